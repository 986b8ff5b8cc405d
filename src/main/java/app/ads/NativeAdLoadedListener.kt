package app.ads

import android.app.Activity
import android.view.View
import app.binding.NativeAdLayoutBinding
import app.calladapter.CallButtonAdapter
import app.ringtone.adapter.RingtoneAdapter
import app.ui.adapter.PhotoBackgroundAdapter
import app.ui.adapter.VideoBackgroundAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Native ad slot of a list (kind 11 ringtones, 12 photos, 13 videos, 14 call buttons): the loaded
 * ad is kept by the adapter, so later binds start no new load, and is shown in the slot.
 */
class NativeAdLoadedListener(
    val activity: Activity?,
    val adapter: Any,
    val binding: NativeAdLayoutBinding,
    val kind: Int
) : NativeAd.OnNativeAdLoadedListener {
    constructor(activity: Activity?, adapter: CallButtonAdapter, binding: NativeAdLayoutBinding) :
        this(activity, adapter, binding, 14)

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // An ad that arrives after the screen went away is released at once.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            nativeAd.destroy()
            return
        }
        when (kind) {
            11 -> (adapter as RingtoneAdapter).nativeAd = nativeAd
            12 -> (adapter as PhotoBackgroundAdapter).nativeAd = nativeAd
            13 -> (adapter as VideoBackgroundAdapter).nativeAd = nativeAd
            else -> (adapter as CallButtonAdapter).nativeAd = nativeAd
        }
        val adView = binding.adView as NativeAdView
        binding.titleText.text = nativeAd.headline
        binding.bodyText.text = nativeAd.body
        binding.actionButton.text = nativeAd.callToAction
        adView.headlineView = binding.titleText
        adView.bodyView = binding.bodyText
        adView.callToActionView = binding.actionButton
        adView.setNativeAd(nativeAd)
        (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
        binding.shimmerLayout.visibility = View.GONE
        adView.visibility = View.VISIBLE
    }
}
