/*
 * Routes full-screen ad events to one of two owners, chosen by which constructor built the
 * callback. Kind 0 holds an AppOpenAdManager and the Activity the ad was shown over. When that ad
 * is dismissed or fails to show, it clears the manager's cached ad and showing flag, then asks the
 * manager to load a fresh ad with that activity. Kind 1 holds a mediation adapter and its
 * interstitial listener and forwards open and close events to them. A show failure for kind 1 goes
 * to the base class.
 */
package app.ads.appopen

import android.app.Activity
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener

class AdDismissCallback private constructor(
    val owner: Any,
    val listener: Any,
    val kind: Int
) : FullScreenContentCallback() {

    constructor(
        manager: AppOpenAdManager,
        backgroundClickListener: BackgroundClickListener?,
        activity: Activity
    ) : this(owner = manager, listener = activity, kind = 0)

    constructor(
        adapter: AbstractAdViewAdapter,
        listener: MediationInterstitialListener
    ) : this(owner = adapter, listener = listener, kind = 1)

    override fun onAdDismissedFullScreenContent() {
        if (kind != 0) {
            (listener as MediationInterstitialListener)
                .onAdClosed(owner as AbstractAdViewAdapter)
            return
        }
        val manager = owner as AppOpenAdManager
        // The ad must be cleared first, because loadAd returns early while isAdAvailable is true,
        // and then no reload would start.
        manager.appOpenAd = null
        manager.isShowingAd = false
        manager.loadAd(listener as Activity, null)
    }

    override fun onAdShowedFullScreenContent() {
        if (kind != 0) {
            (listener as MediationInterstitialListener)
                .onAdOpened(owner as AbstractAdViewAdapter)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (kind != 0) {
            super.onAdFailedToShowFullScreenContent(adError)
            return
        }
        val manager = owner as AppOpenAdManager
        manager.appOpenAd = null
        manager.isShowingAd = false
        manager.loadAd(listener as Activity, null)
    }

    private fun reset() {
        // no-op
    }
}
