/*
 * Receives the outcome of an interstitial load and stores it on the screen that asked for it,
 * chosen by mode. A failed load leaves the owner's interstitialAd null. A successful load stores
 * the ad and attaches a full-screen callback to it. Load modes do not line up one to one with
 * FullScreenAdCallback modes. Modes 0 to 3 pass through unchanged, and 4 and 5 use separate
 * callback classes. Modes 6 to 8 and the default are each passed on one lower.
 */
package dialer.intro

import ads2.DialerSetupFragment
import call.background.ads.InterstitialAdCallback
import app.ads2.FullScreenAdCallback as CallButtonsAdCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

// mode selects which owner type receives the loaded interstitial
class InterstitialLoadCallback(
    val owner: Any,
    val mode: Int
) : InterstitialAdLoadCallback() {

    /**
     * Overwriting with null also drops any ad the owner still held from an earlier load.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Every mode not listed, negatives included, is treated as FakeCallSettingActivity.
        when (mode) {
            0 -> (owner as IntroOverlayPermissionActivity).interstitialAd = null
            1 -> (owner as DialerSetupFragment).interstitialAd = null
            2 -> (owner as OnBoardActivity).interstitialAd = null
            3 -> (owner as AnnouncerSettingActivity).interstitialAd = null
            4 -> (owner as CallBackgroundActivity).interstitialAd = null
            5 -> (owner as CallButtonsActivity).interstitialAd = null
            6 -> (owner as SpeedDialActivity).interstitialAd = null
            7 -> (owner as SplashActivity).interstitialAd = null
            8 -> (owner as ViewBackgroundActivity).interstitialAd = null
            else -> (owner as FakeCallSettingActivity).interstitialAd = null
        }
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        when (mode) {
            0 -> {
                val activity = owner as IntroOverlayPermissionActivity
                activity.interstitialAd = ad
                // Load modes 0 to 3 map straight to the same FullScreenAdCallback mode.
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 0)
            }
            1 -> {
                val activity = owner as DialerSetupFragment
                activity.interstitialAd = ad
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 1)
            }
            2 -> {
                val activity = owner as OnBoardActivity
                activity.interstitialAd = ad
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 2)
            }
            3 -> {
                val activity = owner as AnnouncerSettingActivity
                activity.interstitialAd = ad
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 3)
            }
            4 -> {
                val activity = owner as CallBackgroundActivity
                activity.interstitialAd = ad
                // CallBackgroundActivity gets its own callback class, with that class's variant 0.
                ad.fullScreenContentCallback = InterstitialAdCallback(activity, 0)
            }
            5 -> {
                val activity = owner as CallButtonsActivity
                activity.interstitialAd = ad
                // CallButtonsActivity also uses a separate callback class; the import alias keeps
                // it apart from this package's FullScreenAdCallback.
                ad.fullScreenContentCallback = CallButtonsAdCallback(activity, 0)
            }
            6 -> {
                val activity = owner as SpeedDialActivity
                activity.interstitialAd = ad
                // Example: load mode 6 becomes callback mode 5, which FullScreenAdCallback also
                // casts to SpeedDialActivity, so both sides reach the same screen.
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 5)
            }
            7 -> {
                val activity = owner as SplashActivity
                activity.interstitialAd = ad
                // Load mode 7 becomes callback mode 6, which FullScreenAdCallback also treats as
                // SplashActivity.
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 6)
            }
            8 -> {
                val activity = owner as ViewBackgroundActivity
                activity.interstitialAd = ad
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 7)
            }
            else -> {
                val activity = owner as FakeCallSettingActivity
                activity.interstitialAd = ad
                // The default becomes callback mode 8, which FullScreenAdCallback's else branch
                // handles as FakeCallSettingActivity.
                ad.fullScreenContentCallback = FullScreenAdCallback(activity, 8)
            }
        }
    }
}
