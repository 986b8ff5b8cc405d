package app.ringtone.adapter

import android.app.Activity
import android.view.View
import app.binding.NativeAdLayoutBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Native ad slot of a list (kind 0 ringtones, 1 photos, 2 videos, 3 call buttons): a failed load
 * stops the shimmer and hides the slot.
 */
class AdLoadListener(val activity: Activity?, val binding: NativeAdLayoutBinding, val kind: Int) : AdListener() {
    constructor(activity: Activity?, binding: NativeAdLayoutBinding) : this(activity, binding, 3)

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
        binding.shimmerLayout.visibility = View.GONE
        binding.adView.visibility = View.GONE
    }
}
