/*
 * Receives the result of an app-open ad request for its manager. On success it stores the ad and
 * stamps loadTime for the four-hour freshness check. On either outcome it clears isLoadingAd so
 * later loads can start.
 */
package app.ads.appopen

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadCallback(private val manager: AppOpenAdManager) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.isLoadingAd = false
        manager.loadTime = Date().time
    }

    override fun onAdFailedToLoad(err: LoadAdError) {
        manager.isLoadingAd = false
    }
}
