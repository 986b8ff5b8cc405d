/*
 * Shows a non-cancellable onboarding bottom sheet that pages through OnboardingPagerAdapter in a
 * ViewPager2, with a TabLayout kept in step by a TabLayoutMediator. onCreateView checks every
 * required view and builds the binding. onViewCreated then opens the sheet fully, sets the adapter
 * before attaching the mediator, starts a repeating timer and wires the three buttons. The timer
 * lives from onViewCreated until onDestroyView, where it is cancelled.
 */
package app.dialog

import com.google.android.material.tabs.TabLayoutMediator as p_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager as h0_2
import androidx.viewpager2.widget.ViewPager2
import app.ads.IntroBinding
import app.pro.DelayedTask
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import java.util.Timer
import onboarding.OnboardingPagerAdapter
import tabs.TabConfigStrategy
import t6.ViewFinder
import com.google.android.material.bottomsheet.BottomSheetDialog as e_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

class OnboardingDialog : f_2() {

    lateinit var binding: IntroBinding
    var pageIndex = 0
    private var timer: Timer? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogThemeNo)
    }

    /**
     * BottomSheetDialogFragment builds its dialog with getTheme(), so this translucent theme takes
     * effect. setStyle still contributes STYLE_NO_TITLE.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogThemeTranslucent
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val rootView = layoutInflater.inflate(R.layout.intro, null, false)
        // Every required child view is checked in turn; the last id tried is reported when one is missing
        var missingId = R.id.onboarding_lottie_animation_view_006c
        // The animation and the two texts are only checked for presence and are not kept in the
        // binding. The remaining five views are kept.
        if (ViewFinder.findChildViewById(rootView, R.id.onboarding_lottie_animation_view_006c) as LottieAnimationView? != null) {
            missingId = R.id.onboarding_text_0116
            if (ViewFinder.findChildViewById(rootView, R.id.onboarding_text_0116) as MaterialTextView? != null) {
                missingId = R.id.onboarding_text_0117
                if (ViewFinder.findChildViewById(rootView, R.id.onboarding_text_0117) as MaterialTextView? != null) {
                    missingId = R.id.btnGetStart
                    val btnGetStart = ViewFinder.findChildViewById(rootView, R.id.btnGetStart) as MaterialTextView?
                    if (btnGetStart != null) {
                        missingId = R.id.btnNext
                        val btnNext = ViewFinder.findChildViewById(rootView, R.id.btnNext) as MaterialTextView?
                        if (btnNext != null) {
                            missingId = R.id.btnClose
                            val btnClose = ViewFinder.findChildViewById(rootView, R.id.btnClose) as AppCompatImageView?
                            if (btnClose != null) {
                                missingId = R.id.tabLayout
                                val tabLayout = ViewFinder.findChildViewById(rootView, R.id.tabLayout) as TabLayout?
                                if (tabLayout != null) {
                                    missingId = R.id.viewPager
                                    val viewPager = ViewFinder.findChildViewById(rootView, R.id.viewPager) as ViewPager2?
                                    if (viewPager != null) {
                                        binding = IntroBinding(
                                            rootView as ConstraintLayout,
                                            btnGetStart,
                                            btnNext,
                                            btnClose,
                                            tabLayout,
                                            viewPager
                                        )
                                        return binding.root as ConstraintLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps no longer close the sheet; it closes only when code
        // dismisses it.
        if (dialog != null) {
            dialog!!.setCancelable(false)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The base dialog must be an e_2, otherwise this cast throws. A peek height of 5000 opens
        // the sheet fully.
        val bottomSheetDialog = dialog as e_2
        bottomSheetDialog.behavior.peekHeight = 5000

        val viewpager2 = binding.viewPager as ViewPager2
        val activity=activity
        // TabLayoutMediator.attach throws IllegalStateException when the pager has no adapter, so
        // the adapter must be set first. With no attached activity, no adapter is set.
        if (activity != null) {
            viewpager2.setAdapter(OnboardingPagerAdapter (activity as AppCompatActivity))
        }

        // The mediator creates one tab per adapter page and keeps tab selection and pager position
        // in step. It hands each new tab to TabConfigStrategy.
        p_2(
            binding.tabLayout as TabLayout,
            binding.viewPager as ViewPager2,
            TabConfigStrategy(23)
        ).attach()

        // Timer(false) uses its own non-daemon thread. DelayedTask first runs after 4500 ms and
        // then every 4500 ms, off the main thread. The timer is kept in a field and cancelled
        // when the view is destroyed.
        val timer = Timer(false)
        this.timer = timer
        // The buttons wired next share OnboardingClickListener and are told apart by their codes.
        // btnNext gets 0, btnGetStart gets 1 and btnClose gets 2.
        timer.schedule(DelayedTask(this, 1), 4500L, 4500L)
        (binding.btnNext as MaterialTextView).setOnClickListener(OnboardingClickListener(this, 0))
        (binding.btnGetStart as MaterialTextView).setOnClickListener(OnboardingClickListener(this, 1))
        (binding.btnClose as AppCompatImageView).setOnClickListener(OnboardingClickListener(this, 2))


    }

    /**
     * Cancelling here stops further runs of DelayedTask once the view is gone, though a run
     * already under way still finishes. A new timer is created if the view is built again.
     */
    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Adds the sheet with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw. Any IllegalStateException still raised is printed, and the sheet is
     * not shown.
     */
    override fun show(fragmentManager: h0_2, str: String?) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(this, str)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
           e.printStackTrace()
        }
    }


}
