/*
 * Builds a screen of tappable cards under a collapsing app bar, with a native ad slot and an
 * interstitial ad. onCreateView looks up each required child view by id and builds a
 * FragmentAdBinding. onViewCreated then fades the toolbar as the app bar scrolls, starts a native
 * ad load whose callback stores the ad in nativeAd and calls bindNativeAd, shows or hides cards by
 * caller-ID role and flash support, and attaches click listeners. onResume refreshes the payload
 * card and may start an interstitial load, which showInterstitialAd later displays.
 * onActivityResult hides a card when its request succeeds, and onDestroy releases the native ad.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences

import com.bumptech.glide.load.engine.DiskCacheStrategy

import t6.ViewFinder
import ads2.SettingsMenuClickListener as FragmentClickListener
import ads2.FragmentClickListener as FragmentViewClickListener
import app.binding.FragmentAdBinding
import app.binding.NativeAdDetailBinding
import dialer.intro.InterstitialLoadCallback
import app.viewmodel.FavoritesViewModel

class DialerSetupFragment : Fragment() {

    /**
     * Assigned only in onCreateView. onResume checks isInitialized before using it, but the other
     * methods use it directly and would throw if called before the view exists.
     */
    lateinit var binding: FragmentAdBinding

    /**
     * Read by onResume, which loads only while this is null, and by showInterstitialAd, which
     * shows only when it is non-null. Nothing in this class assigns it, and showing does not clear
     * it.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * The ad currently bound to the layout. The load callback destroys the previous ad before
     * replacing it, and onDestroy destroys and clears it.
     */
    var nativeAd: NativeAd? = null

    private val viewModel: FavoritesViewModel by activityViewModels()
    /**
     * Matched in onActivityResult to tell the caller-ID result (123) from the dialer result (321).
     */
    val callerIdRequestCode = 123
    val dialerRequestCode = 321

    /**
     * Connects the ad view's asset slots to the layout, fills each slot from nativeAd and reveals
     * the ad. It returns at once when the fragment is not attached. Each optional asset follows
     * one rule: present shows and fills its view, and null hides it. INVISIBLE keeps the space,
     * while a missing icon uses GONE. If nativeAd is null the slots are still assigned and the
     * optional views hidden, but setNativeAd is never called and the shimmer keeps running.
     */
    fun bindNativeAd() {


        if(this.isAdded.not())
            return

        // A local snapshot, so every read below sees the same ad even if the property is replaced
        // meanwhile.
        val nativeAd = nativeAd

        val adView = binding.nativeAdDetail.adView

        // Slots must be registered before setNativeAd, so the ads SDK knows which view shows which
        // asset for clicks and impressions.
        adView.callToActionView = binding.nativeAdDetail.actionButton
        adView.headlineView = binding.nativeAdDetail.headlineText
        adView.bodyView = binding.nativeAdDetail.bodyText
        adView.iconView = binding.nativeAdDetail.iconImage
        adView.priceView = binding.nativeAdDetail.priceText
        adView.storeView = binding.nativeAdDetail.storeText
        adView.starRatingView = binding.nativeAdDetail.ratingBar
        adView.advertiserView = binding.nativeAdDetail.advertiserText
        adView.mediaView = binding.nativeAdDetail.mediaView

        val headlineView = binding.nativeAdDetail.headlineText

        headlineView.text = nativeAd?.headline

        nativeAd?.body?.let {
            binding.nativeAdDetail.bodyText.visibility = View.VISIBLE
            binding.nativeAdDetail.bodyText.text = it
        } ?: binding.nativeAdDetail.bodyText.run {
            visibility = View.INVISIBLE
        }

        nativeAd?.callToAction?.let {
            binding.nativeAdDetail.actionButton.visibility = View.VISIBLE
            binding.nativeAdDetail.actionButton.text = it
        } ?: binding.nativeAdDetail.actionButton.run {
            visibility = View.INVISIBLE
        }

        binding.nativeAdDetail.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        // Glide starts only while the fragment is attached. The icon view is made visible even
        // when that load is skipped.
        nativeAd?.icon?.let {
            if(this.isAdded) {
                Glide.with(binding.nativeAdDetail.iconImage)
                    .load(it.drawable)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.nativeAdDetail.iconImage)
            }
            binding.nativeAdDetail.iconImage.visibility = View.VISIBLE
        } ?: binding.nativeAdDetail.iconImage.run { visibility = View.GONE }

        nativeAd?.price?.let {
            binding.nativeAdDetail.priceText.visibility = View.VISIBLE
            binding.nativeAdDetail.priceText.text = it
        } ?: binding.nativeAdDetail.priceText.run { visibility = View.INVISIBLE }

        nativeAd?.store?.let {
            binding.nativeAdDetail.storeText.visibility = View.VISIBLE
            binding.nativeAdDetail.storeText.text = it
        } ?: binding.nativeAdDetail.storeText.run { visibility = View.INVISIBLE }

        // starRating is a Double, and NaN counts as no rating. For example, 4.5 sets the bar to
        // 4.5f. The 5f fallback applies only if the second read of the property comes back null.
        nativeAd?.starRating?.let {
            if (it.isNaN()) {
                binding.nativeAdDetail.ratingBar.visibility = View.INVISIBLE
            } else {
                binding.nativeAdDetail.ratingBar.rating = (nativeAd?.starRating?.toFloat() ?: 5f)
                binding.nativeAdDetail.ratingBar.visibility = View.VISIBLE
            }
        } ?: binding.nativeAdDetail.ratingBar.run {
            visibility = View.INVISIBLE
        }

        nativeAd?.advertiser?.let {
            binding.nativeAdDetail.advertiserText.text = it
            binding.nativeAdDetail.advertiserText.visibility = View.VISIBLE
        } ?: binding.nativeAdDetail.advertiserText.run { visibility = View.INVISIBLE }

        // Runs only with a real ad. It registers the ad, swaps the shimmer and the content
        // placeholder for the ad view, and stops the shimmer animation.
        nativeAd?.let {
            adView.setNativeAd(it)

            binding.nativeAdDetail.shimmerLayout.visibility = View.GONE
            binding.nativeAdDetail.contentLayout.visibility = View.GONE
            binding.nativeAdDetail.adView.visibility = View.VISIBLE
            binding.nativeAdDetail.shimmerLayout.stopShimmer()
        }
    }

    /**
     * Shows the interstitial on the host activity and stores the current time plus the load cap as
     * the last-shown time. For example, a cap of 60 s at time T stores T + 60000 ms, so onResume
     * loads no new ad until that instant passes. The time is stored even when activity is null and
     * nothing was shown.
     */
    fun showInterstitialAd(context: Context) {
        if (interstitialAd != null) {
            // Show the ad if it's ready.
            interstitialAd?.apply {
                activity?.let { show(it) }
            }
            Preferences.setLastAdShownTime(context, Preferences.getADLoadCapSeconds(activity)*1000 + System.currentTimeMillis())
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK acts. It hides the card that asked for the role and logs an analytics
        // event whose name matches its single bundle key. Other results, or other codes, leave
        // everything unchanged.
        if (requestCode == callerIdRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                binding.callerIdCard.visibility = View.GONE
                activity?.let { FirebaseAnalytics.getInstance(it) }?.run {
                    val bundle = Bundle()
                    bundle.putString("accept_default_caller_id", "true")
                    logEvent("accept_default_caller_id", bundle)
                }
            }
        } else if (requestCode == dialerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                binding.dialerCard.visibility = View.GONE
                activity?.let { FirebaseAnalytics.getInstance(it) }?.run {
                    val bundle = Bundle()
                    bundle.putString("accept_default_dialer", "true")
                    logEvent("accept_default_dialer", bundle)
                }
            }
        }
    }

    /**
     * Inflates the layout and requires every listed child id before building the binding. Some ids
     * are only checked for presence and never passed to the binding. A view that exists but has
     * another type fails its cast with ClassCastException, not the named error below.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(2131558505, container, false)
        // Holds the id of the latest lookup. When a lookup returns null, this names the view that
        // failed.
        var missingId = 0

        // Looks up a required child view and remembers its id for the error below
        fun find(id: Int): View? {
            missingId = id
            return ViewFinder.findChildViewById(view, id)
        }

        // Any return@lookup leaves this block at the first missing view and falls through to the
        // throw. The success path returns from onCreateView inside the block.
        run lookup@{
            val nativeAdRoot = find(2131361868) ?: return@lookup
            val nativeAdDetail = NativeAdDetailBinding.bind(nativeAdRoot)
            val appBarLayout = find(2131361905) as AppBarLayout? ?: return@lookup
            val payloadCard = find(2131361980) as MaterialCardView? ?: return@lookup
            val callerIdCard = find(2131361984) as MaterialCardView? ?: return@lookup
            val dialerCard = find(2131361985) as MaterialCardView? ?: return@lookup
            for (id in intArrayOf(2131362028, 2131362233, 2131362235, 2131362237, 2131362240, 2131362241,
                    2131362246, 2131362247, 2131362258, 2131362261, 2131362262, 2131362264, 2131362265,
                    2131362268, 2131362275, 2131362291, 2131362296, 2131362299, 2131362300, 2131362303,
                    2131362304, 2131362306, 2131362307, 2131362308, 2131362312, 2131362389)) {
                find(id) ?: return@lookup
            }
            val card2 = find(2131362392) as MaterialCardView? ?: return@lookup
            val card4 = find(2131362393) as MaterialCardView? ?: return@lookup
            val card3 = find(2131362394) as MaterialCardView? ?: return@lookup
            val card1 = find(2131362397) as MaterialCardView? ?: return@lookup
            val card5 = find(2131362398) as MaterialCardView? ?: return@lookup
            val card6 = find(2131362399) as MaterialCardView? ?: return@lookup
            val card7 = find(2131362406) as MaterialCardView? ?: return@lookup
            val card8 = find(2131362407) as MaterialCardView? ?: return@lookup
            val card13 = find(2131362408) as MaterialCardView? ?: return@lookup
            val card9 = find(2131362409) as MaterialCardView? ?: return@lookup
            val card10 = find(2131362410) as MaterialCardView? ?: return@lookup
            val card12 = find(2131362413) as MaterialCardView? ?: return@lookup
            val card16 = find(2131362416) as MaterialCardView? ?: return@lookup
            val card14 = find(2131362419) as MaterialCardView? ?: return@lookup
            val card15 = find(2131362420) as MaterialCardView? ?: return@lookup
            val card11 = find(2131362421) as MaterialCardView? ?: return@lookup
            val card17 = find(2131362428) as MaterialCardView? ?: return@lookup
            val card18 = find(2131362442) as MaterialCardView? ?: return@lookup
            for (id in intArrayOf(2131362538, 2131362833, 2131362874, 2131362875, 2131362900, 2131362776,
                    2131362904, 2131362905, 2131362906, 2131362907, 2131362908, 2131362909, 2131362780,
                    2131362781, 2131362911, 2131362912, 2131362913, 2131362914, 2131362915, 2131362916,
                    2131362917, 2131362918, 2131362919, 2131362920, 2131362923, 2131362924)) {
                find(id) ?: return@lookup
            }
            val toolbar = find(2131362937) as MaterialToolbar? ?: return@lookup
            find(2131362938) ?: return@lookup
            val toolbarTitle = find(2131362939) as MaterialTextView? ?: return@lookup
            val bottomView = find(2131363028) ?: return@lookup
            // The binding's root must be the inflated CoordinatorLayout. Any other root type makes
            // this cast throw.
            binding = FragmentAdBinding(view as CoordinatorLayout, nativeAdDetail, appBarLayout, payloadCard,
                callerIdCard, dialerCard, card2, card4, card3, card1, card5, card6, card7, card8, card13,
                card9, card10, card12, card16, card14, card15, card11, card17, card18, toolbar,
                toolbarTitle, bottomView)
            return binding.root
        }
        // Reached only after a failed lookup. getResourceName turns the recorded id into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Destroys the ad to release the SDK's resources before the fragment goes away. Clearing the
     * field means a later bindNativeAd call binds nothing.
     */
    override fun onDestroy() {
        nativeAd?.run {
            destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    /**
     * The payload card is visible only while getPayload returns null. The same condition, plus a
     * non-empty iSetting, gates the interstitial load.
     */
    override fun onResume() {
        super.onResume()

        if (this::binding.isInitialized) {
            binding.payloadCard.visibility =
                if (Preferences.getPayload(activity)== null) View.VISIBLE else View.GONE
        }

        activity?.run {
            val adID = Preferences.getAdmobAdJsonV1(this)?.iSetting
            if (!adID.isNullOrEmpty() && Preferences.getPayload(this) == null) {
                // Loads only when no ad is held and the stored time is already past. Because
                // showInterstitialAd stores a future time, each show waits out the cap before the
                // next load.
                if (interstitialAd == null && (Preferences.getLastAdShownTime(this) < System.currentTimeMillis())) {
                    // The load is passed to InterstitialLoadCallback with this fragment and the
                    // number 1.
                    InterstitialAd.load(this, adID, AdRequest.Builder().build(),
                        InterstitialLoadCallback(this@DialerSetupFragment, 1))
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Deliberately saves nothing, not even the default state
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // verticalOffset runs from 0 when expanded down to -totalScrollRange when collapsed, so
        // alpha rises from 0 to 1. For example, a range of 200 with an offset of -50 gives alpha
        // 0.25.
        binding.appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val availableScrollRange = appBarLayout.totalScrollRange
            val appearProgress = (-verticalOffset).toFloat() / availableScrollRange.toFloat()
            binding.toolbar.alpha = appearProgress
        }



        // With a payload stored, the whole ad block is hidden and no native load starts.
        if(Preferences.getPayload(activity) != null) {
            binding.nativeAdDetail.rootLayout.visibility = View.GONE
        } else {
            if (activity != null && this.isAdded ) {
                try {
                    if (this.isAdded.not()) return
                    // nSetting supplies the native ad unit id. If it is null or empty, the block
                    // is hidden in the else branch.
                    val adID = Preferences.getAdmobAdJsonV1(activity!!)?.nSetting
                    if (!adID.isNullOrEmpty()) {
                        // Shows the shimmer placeholder and hides the ad and content views until
                        // the callback or the failure listener runs.
                        binding.nativeAdDetail.shimmerLayout.visibility = View.VISIBLE
                        binding.nativeAdDetail.shimmerLayout.startShimmer()
                        binding.nativeAdDetail.adView.visibility = View.GONE
                        binding.nativeAdDetail.contentLayout.visibility = View.GONE
                        AdLoader.Builder(activity!!, adID).apply {
                            // The callback can arrive after the fragment was removed; the ad is
                            // then destroyed unbound.
                            forNativeAd { ad: NativeAd? ->
                                if(this@DialerSetupFragment.isAdded.not()) {
                                    ad?.destroy()
                                    return@forNativeAd
                                }

                                // Destroys any earlier ad before storing the new one, so only one
                                // native ad is held at a time.
                                nativeAd?.destroy()
                                nativeAd = ad

                                bindNativeAd()
                            }
                            // Video assets in the native ad start muted.
                            val videoOptions = VideoOptions.Builder()
                                .setStartMuted(true)
                                .build()

                            val adOptions = NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build()

                            withNativeAdOptions(adOptions)
                        }.withAdListener(object : AdListener() {
                            // On a load failure the shimmer stops and the whole ad block is
                            // hidden, the same end state as having no ad unit.
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                binding.nativeAdDetail.shimmerLayout.stopShimmer()
                                binding.nativeAdDetail.rootLayout.visibility = View.GONE
                            }
                        }).build().loadAd(AdRequest.Builder().build())
                    } else {
                        binding.nativeAdDetail.shimmerLayout.stopShimmer()
                        binding.nativeAdDetail.rootLayout.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // An exception anywhere in the setup also hides the block rather than leaving
                    // the shimmer running.
                    binding.nativeAdDetail.shimmerLayout.stopShimmer()
                    binding.nativeAdDetail.rootLayout.visibility = View.GONE
                }
            }
        }

        // The dialer card always starts hidden here. onActivityResult also hides it after a
        // successful dialer request.
        binding.dialerCard.visibility = View.GONE

        // The caller-ID card shows only on Android 10 (Q) and later, and only when
        // isDefaultCallerId is not true. A null result is treated as not default. Its click
        // listener uses action 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (FunctionHelper.isDefaultCallerId(activity) == true) {
                binding.callerIdCard.visibility = View.GONE
            } else{
                binding.callerIdCard.visibility = View.VISIBLE

                binding.callerIdCard.setOnClickListener(FragmentClickListener(this, 9))
            }
        } else {
            binding.callerIdCard.visibility = View.GONE
        }


        // Cards use two listener types. The one that also takes the root view gets numbers 0–3,
        // and the other gets numbers 0–15, each used once in this method.
        binding.card1.setOnClickListener(FragmentViewClickListener(this, view, 0))

        binding.card9.setOnClickListener(FragmentClickListener(this, 1))

        // Check whether the device has a usable flash
        try {

                // A missing camera service or an empty camera id list hides the flash card.
                val cameraManager = context?.getSystemService(Context.CAMERA_SERVICE) as CameraManager?

                if (cameraManager?.cameraIdList.isNullOrEmpty()){
                    binding.card8.visibility = View.GONE
                }
                else{
                    // Only the first camera is checked. If reading its characteristics fails, the
                    // result becomes null and then false, which hides the card.
                    val cameraId = cameraManager?.cameraIdList?.firstOrNull()
                    val characteristics = cameraId?.let {
                        try {
                            cameraManager.getCameraCharacteristics(
                                it
                            )
                        } catch (e: Exception) {
                            null
                        }
                    }
                    val isFlashAvailable =
                        if (characteristics != null) characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false else false

                    // Both the camera's FLASH_INFO_AVAILABLE and the package manager's flash
                    // feature must be true. If either is false, the card is hidden.
                    binding.card8.visibility = if (isFlashAvailable && (activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) == true)) View.VISIBLE else View.GONE
                }
        }catch (e: Exception){
            binding.card8.visibility = View.GONE
        }

        // The listener is attached even when the card was hidden above.
        binding.card8.setOnClickListener(FragmentClickListener(this, 2))

        binding.payloadCard.setOnClickListener(FragmentClickListener(this, 3))

        binding.card14.setOnClickListener(FragmentClickListener(this, 4))

        binding.card13.setOnClickListener(FragmentClickListener(this, 5))

        binding.card12.setOnClickListener(FragmentClickListener(this, 6))
        binding.card7.setOnClickListener(FragmentViewClickListener(this, view, 1))
        binding.card16.setOnClickListener(FragmentClickListener(this, 7))
        binding.card4.setOnClickListener(FragmentViewClickListener(this, view, 2))

        // card2 is always forced visible, whatever the layout declares.
        binding.card2.visibility = View.VISIBLE


        binding.card2.setOnClickListener(FragmentClickListener(this, 8))
        binding.card6.setOnClickListener(FragmentViewClickListener(this, view, 3))
        binding.card11.setOnClickListener(FragmentClickListener(this, 10))
        binding.card5.setOnClickListener(FragmentClickListener(this, 11))
        binding.card15.setOnClickListener(FragmentClickListener(this, 12))
        binding.card3.setOnClickListener(FragmentClickListener(this, 13))
        binding.card17.setOnClickListener(FragmentClickListener(this, 14))
        binding.card18.setOnClickListener(FragmentClickListener(this, 15))
        binding.card10.setOnClickListener(FragmentClickListener(this, 0))
        // The view model is scoped to the host activity, so the state set here is shared with the
        // activity's other fragments.
        viewModel.updateState(true)
    }
}
