/*
 * Picks the splash screen's ad work from the stored payload and the fromDialer flag. Without a
 * payload it preloads an interstitial and loads a fresh small banner, using the bDialer unit when
 * fromDialer is false and the bIntro unit otherwise. With a payload it stops the shimmer, hides
 * the preferences view and navigates on at once.
 */
package app.splash

import android.view.View
import com.torteren.call.dialer.contacts.helper.AdHelper
import com.torteren.call.dialer.contacts.helper.BannerAdUtils
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.splash.SplashActivity

fun runSplashAd2(activity: SplashActivity) {
    if (Preferences.getPayload(activity.applicationContext) == null) {
        val adsData = Preferences.getAdmobAdJsonV1(activity.applicationContext)

        // When fromDialer is false the interstitial is always preloaded, and navigation isn't
        // triggered here.
        if (!activity.fromDialer) {
            activity.preloadInterstitial()

            if (BannerAdUtils.getBannerAdAllSmall() == null) {
                BannerAdUtils.loadAdmobBannerAdAllSmall(
                    activity.applicationContext,
                    adsData?.bDialer,
                    FunctionHelper.getAdaptiveAdSize(
                        activity,
                        activity.binding.content.queueKey.width
                    )
                )
            } else {
                // An existing small banner is destroyed first so the new load replaces it; both
                // branches size the banner from queueKey's current width.
                BannerAdUtils.destroyBannerAdAllSmall()

                BannerAdUtils.loadAdmobBannerAdAllSmall(
                    activity.applicationContext,
                    adsData?.bDialer,
                    FunctionHelper.getAdaptiveAdSize(
                        activity,
                        activity.binding.content.queueKey.width
                    )
                )
            }
        } else {
            // Here the interstitial is preloaded only when the splash ad preference is on;
            // otherwise the activity navigates at once, though the loads below still start.
            if (Preferences.getSplashAdEnable(activity.applicationContext))
                activity.preloadInterstitial()
            else
                activity.navigateNext()

            // The language screen's native ad is preloaded only when no language has been selected
            // yet.
            if (!Preferences.isLanguageSelected(activity.applicationContext))
                AdHelper.loadNativeAd(activity, adsData?.nLanguage)

            if (BannerAdUtils.getBannerAdAllSmall() == null) {
                BannerAdUtils.loadAdmobBannerAdAllSmall(
                    activity.applicationContext,
                    adsData?.bIntro,
                    FunctionHelper.getAdaptiveAdSize(
                        activity,
                        activity.binding.content.queueKey.width
                    )
                )
            } else {
                BannerAdUtils.destroyBannerAdAllSmall()

                BannerAdUtils.loadAdmobBannerAdAllSmall(
                    activity.applicationContext,
                    adsData?.bIntro,
                    FunctionHelper.getAdaptiveAdSize(
                        activity,
                        activity.binding.content.queueKey.width
                    )
                )
            }
        }
    } else {
        activity.binding.content.queue.stopShimmer()
        activity.binding.content.preferences.visibility = View.GONE

        activity.navigateNext()
    }
}
