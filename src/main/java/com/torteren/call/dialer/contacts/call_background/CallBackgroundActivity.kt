/*
 * Shows a two-page picker of photo and video backgrounds and routes the user onward from the
 * back-button view. onCreate inflates the layout, confirms each required child view and fills the
 * binding, then wires a ViewPager holding BackgroundFragment and VideoRewardFragment, whose
 * choices arrive through itemSelect and are kept in selectedItem and selectedValue. A tap on the
 * back-button view sends users without a stored payload to the premium screen, and otherwise to
 * cropping or the video preview based on those kept choices. Rewarded ads load in onCreate and on
 * returning to the first page, interstitials in onResume, each only while no payload is stored.
 */
package com.torteren.call.dialer.contacts.call_background

import androidx.core.view.ViewCompat
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.h1
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import dialer.intro.InterstitialLoadCallback
import app.photos.AdapterRefreshSuspendLambda
import app.photos.BackgroundFragment
import app.photos.RefreshSuspendLambda
import app.photos.VideoRewardFragment
import app.ui.adapter.PageAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.interfaces.ItemSelectListener
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import com.torteren.call.dialer.contacts.pro.ProActivity as PremiumPlanActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity as WallpaperVideoActivity
import com.yalantis.ucrop.UCropActivity as CropActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.activity.enableEdgeToEdge
import ringtone.ui.RingtoneAdLoadCallback
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl
import views.ViewFinder

class CallBackgroundActivity : AppCompatActivity(),OnDialogCloseListener,ItemSelectListener {
    /**
     * Assigned only after every required view is found in onCreate; reading it before that throws.
     */
    lateinit var binding: h1
    /**
     * Filled by itemSelect; the back-button tap reads this pair to choose between the crop screen
     * and the video screen.
     */
    var selectedItem: String? = null
    var selectedValue: String? = null
    /**
     * Created in onCreate and null before it, which is why onDialogClose checks both fragments
     * before refreshing them.
     */
    var firstFragment: BackgroundFragment? = null
    var secondFragment: VideoRewardFragment? = null
    /**
     * Overwrites any earlier choice; nothing here clears the pair, so the latest selection from
     * either page wins.
     */
    override fun itemSelect(selectedItem: String, selectedValue: String) {
        this.selectedValue = selectedValue
        this.selectedItem = selectedItem
    }

    /**
     * Checked before loading, so loadRewardedAd requests nothing while an ad is held.
     */
    var rewardedAd: RewardedAd? = null
    /** A premium background offers the watch-ad sheet only while a rewarded ad is loaded. */
    val canWatchAd get() = rewardedAd != null
    var interstitialAd: InterstitialAd? = null
    /**
     * Records whether the app bar was last seen fully expanded, so the offset listener restores
     * the segmented control only once per expansion.
     */
    var isExpanded = false
    var isReady = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(R.layout.activity_call_background, null, false)
        // id of the child view looked up last, named in the error when it is missing
        var missingViewId = R.id.app_bar
        // Each lookup sits inside the previous one's success branch, so the first missing view
        // falls through to the throw at the end of onCreate with its id still in missingViewId.
        val appBar = ViewFinder.findChildViewById(view, R.id.app_bar) as AppBarLayout?
        if (appBar != null) {
            missingViewId = R.id.back_button
            val relativeLayout = ViewFinder.findChildViewById(view, R.id.back_button) as RelativeLayout?
            if (relativeLayout != null) {
                missingViewId = R.id.collapse
                if ((ViewFinder.findChildViewById(view, R.id.collapse) as CollapsingToolbarLayout?) != null) {
                    missingViewId = R.id.count_icon
                    if ((ViewFinder.findChildViewById(view, R.id.count_icon) as AppCompatImageView?) != null) {
                        // The inflated root itself must be a CoordinatorLayout; any other root
                        // type throws a ClassCastException here.
                        val coordinatorLayout = view as CoordinatorLayout
                        missingViewId = R.id.segmented_control
                        val segmentedControl = ViewFinder.findChildViewById(view, R.id.segmented_control) as SegmentedControl?
                        if (segmentedControl != null) {
                            missingViewId = R.id.toolbar
                            if ((ViewFinder.findChildViewById(view, R.id.toolbar) as MaterialToolbar?) != null) {
                                missingViewId = R.id.toolbar_text
                                if ((ViewFinder.findChildViewById(view, R.id.toolbar_text) as MaterialTextView?) != null) {
                                    missingViewId = R.id.divider_view
                                    val childView = ViewFinder.findChildViewById<View>(view, R.id.divider_view)
                                    if (childView != null) {
                                        missingViewId = R.id.view_pager
                                        val viewPager = ViewFinder.findChildViewById(view, R.id.view_pager) as ViewPager?
                                        if (viewPager != null) {
                                            // Built only after all nine lookups succeed; some
                                            // found views are checked for presence but not stored.
                                            val viewBinding = h1()
                                            viewBinding.u = coordinatorLayout
                                            viewBinding.w = appBar
                                            viewBinding.x = relativeLayout
                                            viewBinding.y = coordinatorLayout
                                            viewBinding.z = segmentedControl
                                            viewBinding.v = childView
                                            viewBinding.A = viewPager
                                            binding = viewBinding
                                            setContentView(binding.u as CoordinatorLayout)
                                            // Because edge-to-edge was enabled above, the root is
                                            // padded by the system bar insets; returning the
                                            // insets unconsumed lets children receive them too.
                                            ViewCompat.setOnApplyWindowInsetsListener(
                                                binding.y as CoordinatorLayout
                                            ) { v: View?, insets: WindowInsetsCompat ->
                                                val systemBars: Insets =
                                                    insets.getInsets(
                                                        WindowInsetsCompat.Type.systemBars()
                                                    )
                                                v!!.setPadding(
                                                    systemBars.left,
                                                    systemBars.top,
                                                    systemBars.right,
                                                    systemBars.bottom
                                                )
                                                insets
                                            }
                                            firstFragment = BackgroundFragment()
                                            secondFragment = VideoRewardFragment()
                                            // Fragments and titles are appended in matching order,
                                            // so index 0 is the photos page and index 1 the videos
                                            // page; the two lists must stay aligned.
                                            val adapter = PageAdapter(
                                                supportFragmentManager
                                            )
                                            val photosTitle = getString(R.string.photos)
                                            adapter.fragments.add(firstFragment!!)
                                            adapter.titles.add(photosTitle)
                                            val videosTitle = getString(R.string.videos)
                                            adapter.fragments.add(secondFragment!!)
                                            adapter.titles.add(videosTitle)
                                            (binding.A as ViewPager).setAdapter(adapter)

                                            (binding.x as RelativeLayout).setOnClickListener { view ->
                                                if (Preferences.getPayload(this) == null) {
                                                    // Without a stored payload the tap opens the premium
                                                    // screen and leaves this activity running.
                                                    val intent = Intent(this, PremiumPlanActivity::class.java)
                                                    startActivity(intent)
                                                } else {
                                                    // Both choices present opens the crop screen tagged
                                                    // "Background" and closes this one.
                                                    if (selectedValue != null && selectedItem != null) {
                                                        val toEdit = Intent(this, CropActivity::class.java)
                                                        toEdit.putExtra("screen", "Background")
                                                        toEdit.putExtra("otherSide2", selectedItem)
                                                        toEdit.putExtra("otherSide", selectedValue)
                                                        startActivity(toEdit)
                                                        finish()
                                                    } else {
                                                        // Otherwise the video screen opens: with nothing
                                                        // selected the name falls back to "video16", and
                                                        // with only selectedItem set that item becomes the
                                                        // video name.
                                                        var videoName: String? = selectedItem
                                                        if (selectedItem == null) videoName = "video16"
                                                        val intent = Intent(this, WallpaperVideoActivity::class.java)
                                                        intent.putExtra("videoName", videoName)
                                                        startActivity(intent)
                                                        finish()
                                                    }
                                                }
                                            }
                                            // The first rewarded ad is preloaded here only while
                                            // no payload is stored.
                                            if (Preferences.getPayload(applicationContext) == null) {
                                                loadRewardedAd()
                                            }
                                            (binding.w as AppBarLayout)
                                                .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, verticalOffset: Int ->
                                                    val maxScrollSize = appBarLayout.totalScrollRange
                                                    // Fraction of collapse: with a scroll range of 200
                                                    // and an offset of -100 this gives 0.5, so the
                                                    // control is half transparent and not clickable; at
                                                    // offset 0 it is 0, giving full opacity.
                                                    val seekPosition = (-verticalOffset / maxScrollSize.toFloat())
                                                    segmentedControl.setAlpha(1 - seekPosition)
                                                    // Taps are accepted only when fully expanded, since
                                                    // any negative offset makes the fraction positive.
                                                    segmentedControl.setClickable(seekPosition <= 0)
                                                    // At offset 0 the control is forced back to full
                                                    // opacity and clickable once per transition into the
                                                    // expanded state.
                                                    if (verticalOffset == 0) {
                                                        if (!isExpanded) {
                                                            isExpanded = true
                                                            segmentedControl.setAlpha(1f)
                                                            segmentedControl.setClickable(true)
                                                        }
                                                    } else if (isExpanded) {
                                                        isExpanded = false
                                                    }
                                                })
                                            (binding.z as SegmentedControl).addOnSegmentSelectListener { segmentViewHolder, isSelected, isReselected ->
                                            }
                                            (binding.z as SegmentedControl).setSelectedSegment(0)
                                            (binding.A as ViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                                                // Returning to the photos page reloads a rewarded ad
                                                // if none is held and no payload is stored.
                                                override fun onPageSelected(i: Int) {
                                                    if (i == 0) {
                                                        if (rewardedAd == null) {
                                                            if (Preferences.getPayload(this@CallBackgroundActivity) == null) loadRewardedAd()
                                                        }
                                                    }
                                                }
                                            })
                                            // Leaving here skips the throw that reports a missing
                                            // view.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full entry name of the id last assigned to missingViewId,
        // naming the first view that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingViewId))
    }

    /**
     * Launches a refresh in each existing fragment's lifecycleScope on the main dispatcher; each
     * launch sits in its own try, so a failure in the first does not stop the second. Only
     * exceptions thrown while launching are caught here, not ones raised later inside the running
     * block.
     */
    override fun onDialogClose() {
        if (firstFragment != null) {
            try {
                firstFragment!!.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = RefreshSuspendLambda(firstFragment, null)
                        as suspend CoroutineScope.() -> Unit
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (secondFragment != null) {
            try {
                secondFragment!!.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = AdapterRefreshSuspendLambda(secondFragment, null)
                        as suspend CoroutineScope.() -> Unit
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the reward id from the stored ad settings and skips the request when the id is null or
     * empty or an ad is already held, so repeated calls from onCreate and page changes do not
     * stack requests while one is held.
     */
    fun loadRewardedAd() {
        val backgroundTappedAdmobId = Preferences.getAdmobAdJsonV1(applicationContext)?.reward
        if (backgroundTappedAdmobId != null && !TextUtils.isEmpty(backgroundTappedAdmobId) && rewardedAd == null) {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                this@CallBackgroundActivity,
                backgroundTappedAdmobId,
                adRequest,
                RingtoneAdLoadCallback(this@CallBackgroundActivity, 1)
            )
        }
    }

    /**
     * Does nothing when no interstitial is held; after showing one it stores now plus the cap in
     * milliseconds, for example 60 seconds shown at T stores T+60000, and onResume loads no new
     * interstitial until that time has passed.
     */
    fun showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd != null) {
                interstitialAd!!.show(this@CallBackgroundActivity)
            }
            val currTime = System.currentTimeMillis()
            Preferences.setLastAdShownTime(
                applicationContext,
                currTime + Preferences.getADLoadCapSeconds(applicationContext) * 1000
            )
        }
    }

    /**
     * An interstitial is requested only when its id is present and non-empty, no payload is
     * stored, none is held and the stored cap time is already in the past.
     */
    override fun onResume() {
        super.onResume()
        val interstitialBackgroundTappedAdmobId =
            Preferences.getAdmobAdJsonV1(applicationContext)?.iBackground

        if (interstitialBackgroundTappedAdmobId != null && !interstitialBackgroundTappedAdmobId.isEmpty() && Preferences.getPayload(
                applicationContext
            ) == null && interstitialAd == null && Preferences.getLastAdShownTime(applicationContext) < System.currentTimeMillis()
        ) {
            InterstitialAd.load(
                applicationContext, interstitialBackgroundTappedAdmobId,
                AdRequest.Builder().build(), InterstitialLoadCallback(
                    this@CallBackgroundActivity, 4
                )
            )
        }
    }
}
