/*
 * Fills a native ad layout binding with the AdMob native ad held in one shared field, then starts
 * loading the next ad into that same field. The private loader builds an AdLoader with video set
 * to start muted. Its success callback stores the new ad unless the activity is finishing, and its
 * failure callback clears the field. displayNativeAd links the asset views to the NativeAdView and
 * shows or hides each one by whether the stored ad has that asset. Because loading is
 * asynchronous, each display shows the ad fetched by an earlier loadNativeAd or displayNativeAd
 * call, so an ad appears on the first display only if loadNativeAd finished before it.
 */
package com.torteren.call.dialer.contacts.helper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.binding.NativeAdDetailBinding
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import u1.o_2

object AdHelper {


    /**
     * Shared by every caller of this object: the load callbacks write it, and displayNativeAd and
     * nativeAd read it, so each display uses whichever ad arrived last.
     */
    private var admobNativeAd: NativeAd? = null

    private fun loadAdmobNativeAd(activity: Activity?, AD_UNIT_ID: String? = null) {
        // A null ad unit ID skips the request entirely and leaves any earlier ad in the field.
        if (AD_UNIT_ID == null) return
        val builder =
            activity?.let { AdLoader.Builder(it, AD_UNIT_ID!!) }

        // If the activity finished while the request was in flight, the new ad is destroyed
        // instead of stored, and the previous ad stays in the field.
        builder?.forNativeAd { unifiedNativeAd ->
            if (activity!!.isFinishing) {
                unifiedNativeAd.destroy()
                return@forNativeAd
            }
            admobNativeAd = unifiedNativeAd
        }
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        builder?.withNativeAdOptions(adOptions)
        // With a null activity both builder and loader are null, so no request is sent.
        val adLoader: AdLoader? = activity?.let {
            builder?.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    if (it.isFinishing) return
                    // Clearing the field means the next display hides the optional assets and
                    // leaves the shimmer as it was.
                    admobNativeAd = null

                }
            })
        }?.build()

        adLoader?.loadAd(AdRequest.Builder().build())

    }

    fun displayNativeAd(adLayoutNative: NativeAdDetailBinding, activity: Activity?, AD_UNIT_ID: String?) {

        val shimmerLayout: ShimmerFrameLayout = adLayoutNative.shimmerLayout
        val adCallToAction: MaterialButton = adLayoutNative.actionButton
        val adBody: TextView = adLayoutNative.bodyText
        val adHeadline: TextView = adLayoutNative.headlineText
        val adAdvertiser: TextView = adLayoutNative.advertiserText
        val adPrice: TextView = adLayoutNative.priceText
        val adStore: TextView = adLayoutNative.storeText

        val adRating: RatingBar = adLayoutNative.ratingBar

        val adIcon: ImageView = adLayoutNative.iconImage
        val adMedia: MediaView = adLayoutNative.mediaView
        val adView: NativeAdView = adLayoutNative.adView

        // Returns before linking any views, so a missing or finishing activity gets neither a
        // display nor a new load request.
        if (activity == null || activity.isFinishing) {
            return
        }
        adView.callToActionView = adCallToAction
        adView.headlineView = adHeadline
        adView.bodyView = adBody
        adView.iconView = adIcon
        adView.priceView = adPrice
        adView.storeView = adStore
        adView.starRatingView = adRating
        adView.advertiserView = adAdvertiser
        adView.mediaView = adMedia


        adHeadline.text = admobNativeAd?.headline

        // Missing text assets use INVISIBLE rather than GONE, so their space in the layout is
        // kept; only a missing icon collapses with GONE.
        if (admobNativeAd?.body == null) {
            adBody.visibility = View.INVISIBLE
        } else {
            adBody.visibility = View.VISIBLE
            adBody.text = admobNativeAd?.body
        }

        adCallToAction.visibility =
            if (admobNativeAd?.callToAction == null) View.INVISIBLE else View.VISIBLE

        if (admobNativeAd?.callToAction != null) {
            adCallToAction.text = admobNativeAd?.callToAction
        }

        adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        if (admobNativeAd?.icon == null) {
            adIcon.visibility = View.GONE
        } else {
            activity.let {
                Glide.with(adIcon).load(admobNativeAd?.icon?.drawable)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(o_2.b)
                    .into(adIcon)
            }
            adIcon.visibility = View.VISIBLE
        }

        if (admobNativeAd?.price == null) {
            adPrice.visibility = View.INVISIBLE
        } else {
            adPrice.visibility = View.VISIBLE
            adPrice.text = admobNativeAd?.price
        }

        if (admobNativeAd?.store == null) {
            adStore.visibility = View.INVISIBLE
        } else {
            adStore.visibility = View.VISIBLE
            adStore.text = admobNativeAd?.store
        }

        // A null or NaN rating hides the bar; otherwise the double rating is converted to a float
        // for the RatingBar.
        if (admobNativeAd?.starRating == null) {
            adRating.visibility = View.INVISIBLE
        } else if (admobNativeAd?.starRating?.isNaN() == true) {
            adRating.visibility = View.INVISIBLE
        } else {
            adRating.rating =
                admobNativeAd?.starRating?.toFloat() ?: 5f
            adRating.visibility = View.VISIBLE
        }

        if (admobNativeAd?.advertiser == null) {
            adAdvertiser.visibility = View.INVISIBLE
        } else {
            adAdvertiser.text = admobNativeAd?.advertiser
            adAdvertiser.visibility = View.VISIBLE
        }
        // The layout switches only when an ad is stored: the shimmer and content layout are hidden
        // and the ad view is shown. With no ad, those views keep their current state.
        if (admobNativeAd != null) {
            adView.setNativeAd(admobNativeAd!!)
            shimmerLayout.visibility = View.GONE
            adLayoutNative.contentLayout.visibility = View.GONE
            adView.visibility = View.VISIBLE
            shimmerLayout.stopShimmer()
        }

        // The ad requested here is only shown by a later display call, never by this one.
        loadAdmobNativeAd(activity, AD_UNIT_ID)
    }


    val nativeAd: NativeAd?
        get() = admobNativeAd

    fun loadNativeAd(activity: Activity?,AD_UNIT_ID:String?) {
        loadAdmobNativeAd(activity, AD_UNIT_ID)
    }


}
