/*
 * Holds the application's one cached app-open ad and its state flags. loadAd requests an ad
 * through AppOpenLoadCallback, which stores the ad in appOpenAd and sets loadTime.
 * showAdIfAvailable displays the ad with an AdDismissCallback, which clears the cache and starts
 * the next load. The isLoadingAd flag blocks a second request while one is pending, and
 * isShowingAd blocks a second show.
 */
package app.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.helper.Preferences
import java.util.Date

class AppOpenAdManager(val application: ContactApplication) {
    var appOpenAd: AppOpenAd? = null
    var isLoadingAd = false
    var isShowingAd = false
    var loadTime: Long = 0

    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // Example: an ad loaded five hours ago gives 18,000,000 ms, which is not below 4 ×
        // 3,600,000 = 14,400,000, so the ad counts as stale.
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    val isAdAvailable: Boolean
        get() = appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)

    fun loadAd(context: Context, openAdId: String?) {
        // The guards run in order, and any one of them ends the call before a flag is changed.
        if (isLoadingAd || isAdAvailable) {
            return
        }
        if (Preferences.getPayload(application.applicationContext) != null) {
            return
        }
        if (!Preferences.isOpenAdDisplay(application.applicationContext)) {
            return
        }
        if (application.currentActivity == null) {
            return
        }
        // Set before the asynchronous request. AppOpenLoadCallback clears it on success or
        // failure, and the empty-id branch below clears it directly.
        isLoadingAd = true
        val openAdId = if (openAdId != null) {
            openAdId
        } else {
            // With no explicit id, the id is read from the stored ad config.
            Preferences.getAdmobAdJsonV1(context)?.appOpen
        }
        if (openAdId?.isNotEmpty() == true) {
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                openAdId,
                request,
                AppOpenLoadCallback(this)
            )
        } else {
            isLoadingAd = false
        }
    }

    fun showAdIfAvailable(activity: Activity) {
        val backgroundClickListener: BackgroundClickListener = BackgroundClickListener()

        if (isShowingAd) {
            return
        }
        // A missing or stale ad is not shown. A load is started instead, so a later call can show
        // it.
        if (!isAdAvailable) {
            loadAd(activity, null)
            return
        }
        appOpenAd?.setFullScreenContentCallback(
            AdDismissCallback(
                this,
                backgroundClickListener,
                activity
            )
        )
        // Set before show, so a second call while the ad is on screen returns early.
        isShowingAd = true
        appOpenAd?.show(activity)
    }
}
