/*
 * Shows a non-cancelable bottom sheet confirming that an action finished, with the integer success
 * type from the arguments picking the message. onCreateView inflates the layout and builds binding
 * from its required child views. onViewCreated then either loads a native ad into the embedded ad
 * block, with a shimmer while loading, or goes straight to updateSuccessView, which starts a
 * looping animation and shows a completed-state message. The host context becomes the close
 * listener on resume and is told of dismissal, and any held native ad is destroyed with the
 * fragment.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.ProviderFactory
import app.binding.NativeAdDetailBinding
import app.dialer.BottomSheetShowListener
import androidx.viewbinding.ViewBindings as ViewLookup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import ads.ActivityAdListener
import ringtone.ui.NativeAdCallbackDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

class SuccessDialogFragment : f_2() {
    /**
     * Set in onCreateView from the inflated layout; because it is lateinit, reading it before then
     * throws.
     */
    lateinit var binding: ProviderFactory
    /**
     * Assigned from the host context in onResume and called from onDismiss; it stays null if the
     * sheet is dismissed before it ever resumed.
     */
    var dismissListener: OnDialogCloseListener? = null
    /**
     * Destroyed and cleared in onDestroy before the base class tears down.
     */
    var nativeAd: NativeAd? = null
    /**
     * Types 1 to 7 each have a message; any other value, including null, leaves the text as
     * inflated.
     */
    var successType: Int? = 1

    override fun getTheme(): Int = 2132017166

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 2132017175)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get success type from arguments
        successType = arguments?.getInt("success_type", 1)

        // Update UI based on success type
        val messageResId = when (successType) {
            1 -> R.string.success_background
            2 -> R.string.success_ringtone
            5 -> R.string.success_call_button
            6 -> R.string.success_flash
            3 -> R.string.success_fake_caller
            7 -> R.string.success_speed_dial
            4 -> R.string.success_fake_call_scheduled
            else -> null
        }
        messageResId?.let {
            (binding.executor as MaterialTextView).text = getString(it)
        }

        // The ad path runs only when Preferences.getPayload returns null; otherwise the ad block
        // is hidden and the success view is shown at once.
        if (Preferences.getPayload(activity) == null) {
            activity?.let {
                if (isAdded) {
                    try {
                        val admobAdJson =
                            Preferences.getAdmobAdJsonV1(it)
                        val adUnitId = admobAdJson?.nSuccess
                        // While loading, the shimmer shows and the ad view and content are hidden;
                        // an empty or missing unit id skips loading entirely.
                        if (!adUnitId.isNullOrEmpty()) {
                            (binding.preferences as NativeAdDetailBinding).apply {
                                shimmerLayout.visibility = View.VISIBLE
                                shimmerLayout.startShimmer()
                                adView.visibility = View.GONE
                                contentLayout.visibility = View.GONE
                            }

                            // Load results go to the native-ad dispatcher and the ad listener,
                            // both of which are handed this fragment; video ads start muted.
                            val adLoader = AdLoader.Builder(it, adUnitId)
                                .forNativeAd(NativeAdCallbackDispatcher(12, this, it))
                                .withNativeAdOptions(
                                    NativeAdOptions.Builder()
                                        .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                                        .build()
                                )
                                .withAdListener(ActivityAdListener(this, 17))
                                .build()

                            adLoader.loadAd(AdRequest.Builder().build())
                        } else {
                            (binding.preferences as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                            (binding.preferences as NativeAdDetailBinding).rootLayout.visibility = View.GONE
                            // Passing true leaves the ad root's visibility alone, since it was
                            // just hidden above.
                            updateSuccessView(showAd = true)
                        }
                    } catch (e: Exception) {
                        (binding.preferences as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                        (binding.preferences as NativeAdDetailBinding).rootLayout.visibility = View.GONE
                        // Any exception while reading the ad settings or starting the load falls
                        // back the same way as a missing unit id.
                        updateSuccessView(showAd = true)
                    }
                }
            }
        } else{
            updateSuccessView(false)
        }

        (binding.queue as AppCompatImageView).setOnClickListener {
            // This close image is the only dismiss path set up here, because onStart makes the
            // sheet non-cancelable.
            dismiss()
        }
    }

    /**
     * Does nothing unless the fragment is attached. It hides the queueKey animation, loops the
     * separator animation forever and swaps the message for its completed form; passing false also
     * hides the whole ad block.
     */
    fun updateSuccessView(showAd : Boolean){
        if (isAdded) {
            if (!showAd) {
                (binding.preferences as NativeAdDetailBinding).rootLayout.visibility = View.GONE
            }
            (binding.queueKey as LottieAnimationView).visibility = View.GONE

            (binding.separator as LottieAnimationView).setAnimation(R.raw.coroutine)
            (binding.separator as LottieAnimationView).repeatCount = LottieDrawable.INFINITE
            (binding.separator as LottieAnimationView).playAnimation()

            // Type 2, for example, goes from success_ringtone to ringtone_set; types outside 1 to
            // 7 keep whatever text is already shown.
            when(successType){
                1 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.background_applied)
                }
                2 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.ringtone_set)
                }
                5 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.call_button_applied)
                }
                6 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.flash_enabled)
                }
                3 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.caller_saved)
                }
                7 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.speed_dial_saved)
                }
                4 -> {
                    (binding.executor as MaterialTextView).text = getString(R.string.fake_call_scheduled)
                }
            }
        }
    }

    /**
     * super is not called, so the base classes add nothing to the saved bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // State is not saved
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start so that back presses and outside taps cannot dismiss the sheet.
        dialog?.setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Show-time handling is delegated to BottomSheetShowListener, which receives this
        // fragment.
        dialog.setOnShowListener(
            BottomSheetShowListener(
                this,
                1
            )
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's XML layout params are not resolved against a
        // container here.
        val inflate: View =
            inflater.inflate(R.layout.continuation_confirmation_layout, null as ViewGroup?, false)
        // Each required child must exist; a missing one fails creation with a NullPointerException
        // naming its resource id.
        val findViewById: View? = ViewLookup.findChildViewById(inflate, R.id.nativeAdContainer)
        if (findViewById == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        R.id.nativeAdContainer
                    )
                )
            )
        } else {
            val nativeAdBinding = NativeAdDetailBinding.bind(findViewById)
            val findViewById2: View = ViewLookup.findChildViewById(inflate, R.id.separator)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        inflate.resources.getResourceName(
                            R.id.separator
                        )
                    )
                )
            val findViewById3: View = ViewLookup.findChildViewById(inflate, R.id.queueKey)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        inflate.resources.getResourceName(
                            R.id.queueKey
                        )
                    )
                )
            val queue: View = ViewLookup.findChildViewById(inflate, R.id.queue)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        inflate.resources.getResourceName(
                            R.id.queue
                        )
                    )
                )
            val findViewById4: View = ViewLookup.findChildViewById(inflate, R.id.executor)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        inflate.resources.getResourceName(
                            R.id.executor
                        )
                    )
                )
            // The layout root must be a ConstraintLayout, or this cast throws.
            val constraintLayout = inflate as ConstraintLayout?
            this.binding = ProviderFactory(
                constraintLayout as ConstraintLayout,
                nativeAdBinding,
                findViewById2 as LottieAnimationView,
                findViewById3 as LottieAnimationView,
                queue as AppCompatImageView,
                findViewById4 as MaterialTextView,
                7
            )
            return constraintLayout
        }
    }

    override fun onResume() {
        super.onResume()
        if (getContext() != null) {
            // The host context must implement OnDialogCloseListener; otherwise this cast throws
            // when the sheet resumes.
            this.dismissListener = getContext() as OnDialogCloseListener
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        // The listener is told only after the base class finishes its dismiss handling.
        dismissListener?.onDialogClose()
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }
}
