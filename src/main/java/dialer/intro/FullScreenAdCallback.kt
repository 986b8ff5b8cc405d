/*
 * Reacts to full-screen ad events for the screen that created it, casting owner to the type that
 * mode names. When an interstitial starts showing, the owner's interstitialAd field is cleared.
 * Mode 4 instead serves a rewarded ad on RingtoneActivity: it keeps the ad while it shows, clears
 * it on dismissal or on a failure to show, and on dismissal starts loading the next one.
 */
package dialer.intro

import ads2.DialerSetupFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

// mode selects which owner type this callback serves
class FullScreenAdCallback(
    val owner: Any,
    val mode: Int
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        when (mode) {
            // The spent rewarded ad is cleared before loadRewardedAd runs, so the field stays null
            // while the next load is pending.
            4 -> {
                val activity = owner as RingtoneActivity
                activity.rewardedAd = null
                activity.loadRewardedAd()
            }
            else -> super.onAdDismissedFullScreenContent()
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (mode) {
            4 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (owner as RingtoneActivity).rewardedAd = null
            }
            else -> super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    override fun onAdShowedFullScreenContent() {
        // Any mode above 7 falls to FakeCallSettingActivity; an owner of the wrong type makes the
        // cast throw ClassCastException.
        when (mode) {
            0 -> (owner as IntroOverlayPermissionActivity).interstitialAd = null
            1 -> (owner as DialerSetupFragment).interstitialAd = null
            2 -> (owner as OnBoardActivity).interstitialAd = null
            3 -> (owner as AnnouncerSettingActivity).interstitialAd = null
            // Mode 4 keeps its rewarded ad here; it is cleared only on dismissal or on a failure
            // to show.
            4 -> {}
            5 -> (owner as SpeedDialActivity).interstitialAd = null
            6 -> (owner as SplashActivity).interstitialAd = null
            7 -> (owner as ViewBackgroundActivity).interstitialAd = null
            else -> (owner as FakeCallSettingActivity).interstitialAd = null
        }
    }
}
