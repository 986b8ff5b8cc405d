package com.torteren.call.dialer.contacts.helper

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** Loads one interstitial and shows it, reporting each outcome to the caller's blocks. */
object InterUtils {
    private var interstitialAd: InterstitialAd? = null

    /**
     * admobAdURL, when not empty, is the unit id to use; otherwise admobAdId is. With a stored
     * payload (Pro), the toggle off or no unit id, nothing loads and onAdFailed runs.
     */
    fun loadInter(
        activity: Activity,
        admobAdURL: String,
        admobAdId: String,
        admobToggle: Boolean,
        onAdLoaded: () -> Unit,
        onAdFailed: () -> Unit,
    ) {
        val adUnitId = admobAdURL.ifEmpty { admobAdId }
        if (Preferences.getPayload(activity.applicationContext) != null || !admobToggle || adUnitId.isEmpty()) {
            onAdFailed()
            return
        }
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd = null
                onAdFailed()
            }
        })
    }

    /** Without a loaded ad the flow goes on as if it had been dismissed. */
    fun showInterstitial(
        activity: Activity,
        onShown: () -> Unit,
        onDismiss: () -> Unit,
        onFailedToShow: (AdError) -> Unit,
    ) {
        val ad = interstitialAd
        if (ad == null) {
            onDismiss()
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // The shown ad is dropped so it is never shown twice.
                interstitialAd = null
                onShown()
            }

            override fun onAdDismissedFullScreenContent() {
                onDismiss()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                interstitialAd = null
                onFailedToShow(adError)
            }
        }
        ad.show(activity)
    }
}
