/*
 * Keeps process-wide banner AdView references in a singleton and handles their loading,
 * pause/resume and teardown. Each load method builds a new AdView for one slot, attaches a
 * listener that logs Firebase Analytics events, and starts a request. Results arrive later through
 * that listener, so a getter can return a view that is still loading. For the two "All" slots, the
 * view's tag is the readiness flag: it is false from creation or after a failure, and true only
 * after onAdLoaded. The pause, resume and destroy methods act only on slots that are non-null.
 */
package com.torteren.call.dialer.contacts.helper

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.analytics.FirebaseAnalytics

object BannerAdUtils {
    // Current banner ad references
    private var admobBannerAdView: AdView? = null
    private var admobBannerAdHigh: AdView? = null
    private var admobBannerAdMedium: AdView? = null
    private var admobBannerAdAllSmall: AdView? = null
    private var admobBannerAdAllLarge: AdView? = null

    // Load timestamps
    private var admobBannerAdAllSmallLoadTime: Long = 0
    /**
     * Epoch milliseconds of the last successful AllLarge load, written in onAdLoaded. It stays 0
     * until a load succeeds.
     */
    private var admobBannerAdAllLargeLoadTime: Long = 0
    private var admobBannerAdHighLoadTime: Long = 0
    private var admobBannerAdHMediumLoadTime: Long = 0
    /**
     * Releases the plain banner slot. No tag is reset here because loadAdmobBannerAd never sets
     * one.
     */
    fun destroyBannerAd() {
        admobBannerAdView?.destroy()
        admobBannerAdView = null
    }

    /**
     * Returns null after a failed load or a destroy. Otherwise the view's tag is true only once
     * onAdLoaded has run, so callers can check it before showing the view.
     */
    fun getBannerAdAllSmall(): AdView? {
        return admobBannerAdAllSmall
    }

    fun getBannerAdAllLarge(): AdView? {
        return admobBannerAdAllLarge
    }
    fun destroyBannerAdAllSmall() {
        // The tag is reset before destroy so that any holder of this view that checks the tag sees
        // it as not ready.
        admobBannerAdAllSmall?.setTag(false)
        admobBannerAdAllSmall?.destroy()
        admobBannerAdAllSmall = null
    }

    fun destroyBannerAdAllLarge() {
        admobBannerAdAllLarge?.setTag(false)
        admobBannerAdAllLarge?.destroy()
        admobBannerAdAllLarge = null
    }

    fun destroyBannerAdHigh() {
        admobBannerAdHigh?.setTag(false)
        admobBannerAdHigh?.destroy()
        admobBannerAdHigh = null
    }

    fun destroyBannerAdMedium() {
        admobBannerAdMedium?.setTag(false)
        admobBannerAdMedium?.destroy()
        admobBannerAdMedium = null
    }



    fun getBannerAd(): AdView? {
        return admobBannerAdView
    }


    /**
     * Uses null-safe calls across all five slots, so it can run whether or not any banner was
     * loaded.
     */
    fun pauseBannerAd() {
        admobBannerAdView?.pause()
        admobBannerAdHigh?.pause()
        admobBannerAdMedium?.pause()
        admobBannerAdAllSmall?.pause()
        admobBannerAdAllLarge?.pause()
    }

    fun resumeBannerAd() {
        admobBannerAdView?.resume()
        admobBannerAdHigh?.resume()
        admobBannerAdMedium?.resume()
        admobBannerAdAllSmall?.resume()
        admobBannerAdAllLarge?.resume()
    }

    /**
     * Replaces the plain banner slot with a new portrait inline adaptive view and starts loading
     * it. The view that was in the slot is not destroyed here. A null context or a null or empty
     * unit id clears the slot and makes no request.
     */
    fun loadAdmobBannerAd(context: Context?, adUnitId: String?) {
        // Analytics is resolved before the guard. With a null context it is null, and every later
        // analytics?.logEvent call is skipped.
        val analytics: FirebaseAnalytics? = context?.let { FirebaseAnalytics.getInstance(it) }
        if (adUnitId.isNullOrEmpty() || context == null) {
            admobBannerAdView = null

            return
        }

        admobBannerAdView = AdView(context).apply {
                setAdSize(AdSize.getPortraitInlineAdaptiveBannerAdSize(context, -1))
            setAdUnitId(adUnitId)
            adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // The identity check keeps a newer view if another load replaced the slot
                    // before this request failed. Example: load view A, then load view B; when A
                    // fails, the slot holds B, so B stays in place.
                    if (admobBannerAdView === this@apply) admobBannerAdView = null
                    // The event name and the parameter key are the same string, and the value is
                    // "true".
                    analytics?.logEvent("callback_admob_ad_failed", Bundle().apply {
                        putString("callback_admob_ad_failed", "true")
                    })
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    analytics?.logEvent("callback_admob_ad_loaded", Bundle().apply {
                        putString("callback_admob_ad_loaded", "true")
                    })
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    analytics?.logEvent("callback_admob_ad_clicked", Bundle().apply {
                        putString("callback_admob_ad_clicked", "true")
                    })
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    analytics?.logEvent("callback_admob_ad_impression", Bundle().apply {
                        putString("callback_admob_ad_impression", "true")
                    })
                }
            }
        }

        // Load the ad
        admobBannerAdView?.loadAd(AdRequest.Builder().build())
    }


    /**
     * Follows the same flow as loadAdmobBannerAd, except that the caller supplies adSize and the
     * view's tag tracks whether it is ready.
     */
    fun loadAdmobBannerAdAllSmall(context: Context?, adUnitId: String?, adSize: AdSize) {
        val analytics: FirebaseAnalytics? = context?.let { FirebaseAnalytics.getInstance(it) }
        if (adUnitId.isNullOrEmpty() || context == null) {
            admobBannerAdAllSmall?.setTag(false)
            admobBannerAdAllSmall = null

            return
        }


        admobBannerAdAllSmall = AdView(context).apply {
            // The tag starts false so that callers of getBannerAdAllSmall do not treat a view that
            // is still loading as ready.
            setTag(false)
            setAdSize(adSize)
            setAdUnitId(adUnitId)

            adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // The tag is cleared on this view even if it is no longer in the slot, so a
                    // reference a caller kept also reads as not ready.
                    this@apply.setTag(false)
                    if (admobBannerAdAllSmall === this@apply) admobBannerAdAllSmall = null
                    // The Small and Large slots log the same "_all" event names, so these events
                    // do not tell the two slots apart.
                    analytics?.logEvent("callback_admob_ad_failed_all", Bundle().apply {
                        putString("callback_admob_ad_failed_all", "true")
                    })
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    this@apply.setTag(true)
                    // Stores the time of this load in admobBannerAdAllSmallLoadTime. A later
                    // successful load overwrites it.
                    admobBannerAdAllSmallLoadTime = System.currentTimeMillis()
                    analytics?.logEvent("callback_admob_ad_loaded_all", Bundle().apply {
                        putString("callback_admob_ad_loaded_all", "true")
                    })
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    analytics?.logEvent("callback_admob_ad_clicked_all", Bundle().apply {
                        putString("callback_admob_ad_clicked_all", "true")
                    })
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    analytics?.logEvent("callback_admob_ad_impression_all", Bundle().apply {
                        putString("callback_admob_ad_impression_all", "true")
                    })
                }
            }
        }

        // Load the ad
        admobBannerAdAllSmall?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Works like loadAdmobBannerAdAllSmall but uses the portrait inline adaptive size, the same
     * size as the plain banner, in place of a caller-supplied size.
     */
    fun loadAdmobBannerAdAllLarge(context: Context?, adUnitId: String?) {
        val analytics: FirebaseAnalytics? = context?.let { FirebaseAnalytics.getInstance(it) }
        if (adUnitId.isNullOrEmpty() || context == null) {
            admobBannerAdAllLarge?.setTag(false)
            admobBannerAdAllLarge = null

            return
        }


        admobBannerAdAllLarge = AdView(context).apply {
            // Starts not ready until onAdLoaded sets the tag to true.
            setTag(false)
            setAdSize(AdSize.getPortraitInlineAdaptiveBannerAdSize(context, -1))
            setAdUnitId(adUnitId)

            adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    this@apply.setTag(false)
                    // The same identity guard as the other slots keeps a replacement view from
                    // being cleared by a stale failure.
                    if (admobBannerAdAllLarge === this@apply) admobBannerAdAllLarge = null
                    analytics?.logEvent("callback_admob_ad_failed_all", Bundle().apply {
                        putString("callback_admob_ad_failed_all", "true")
                    })
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    this@apply.setTag(true)
                    // Written on every successful load, so it holds the time of the latest one.
                    admobBannerAdAllLargeLoadTime = System.currentTimeMillis()
                    analytics?.logEvent("callback_admob_ad_loaded_all", Bundle().apply {
                        putString("callback_admob_ad_loaded_all", "true")
                    })
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    analytics?.logEvent("callback_admob_ad_clicked_all", Bundle().apply {
                        putString("callback_admob_ad_clicked_all", "true")
                    })
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    analytics?.logEvent("callback_admob_ad_impression_all", Bundle().apply {
                        putString("callback_admob_ad_impression_all", "true")
                    })
                }
            }
        }

        // Load the ad
        admobBannerAdAllLarge?.loadAd(AdRequest.Builder().build())
    }
}
