package com.torteren.call.dialer.contacts.fake_call

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.torteren.call.dialer.contacts.R

/**
 * Fills the native ad view of the fake-call hub and schedule screens with the ad's headline, body,
 * call to action and icon, hands it the ad, and shows it in place of the loading shimmer.
 */
fun populateNativeAdView(nativeAd: NativeAd, adView: ViewGroup) {
    val view = adView as NativeAdView
    view.headlineView = view.findViewById<TextView>(R.id.headline_text)?.apply { text = nativeAd.headline }
    view.bodyView = view.findViewById<TextView>(R.id.body_text)?.apply { text = nativeAd.body }
    view.callToActionView = view.findViewById<TextView>(R.id.action_button)?.apply { text = nativeAd.callToAction }
    view.iconView = view.findViewById<ImageView>(R.id.icon_image)?.apply { setImageDrawable(nativeAd.icon?.drawable) }
    view.setNativeAd(nativeAd)
    view.visibility = View.VISIBLE
    val adLayout = view.parent as? ViewGroup ?: return
    adLayout.findViewById<View>(R.id.content_layout)?.visibility = View.VISIBLE
    adLayout.findViewById<ShimmerFrameLayout>(R.id.native_ad_detail_shimmer_layout)?.apply {
        stopShimmer()
        visibility = View.GONE
    }
}

/**
 * The same filling for a screen that holds its ad view in a binding (the flash settings' ad card).
 */
fun NativeAd.populateAdsLayout(adView: ViewGroup) = populateNativeAdView(this, adView)
