/*
 * Receives the result of loading a rewarded ad and stores it on the screen that requested it, with
 * the mode picking the screen: 0 for RingtoneActivity, 1 for CallBackgroundActivity, and any other
 * value for CallButtonsActivity. A successful load stores the ad and sets that screen's flag to
 * true. A failure clears the ad and sets the flag to false, so the flag and the ad stay in step.
 */
package ringtone.ui

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity

class RingtoneAdLoadCallback(private val activity: AppCompatActivity, private val mode : Int) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ads : RewardedAd) {
         // The mode must match the activity's real class, or the cast throws ClassCastException.
         when(mode){
             0 -> {

                 (activity as RingtoneActivity).apply {
                     rewardedAd = ads
                     isRewardEarned = true

                 }
             }
             1 -> {
                 (activity as CallBackgroundActivity).apply {
                     rewardedAd = ads
                     isReady = true
                 }
             }
            else -> (activity as CallButtonsActivity).apply {
                rewardedAd = ads
                premiumDialogEnabled = true
            }
         }
    }

    override fun onAdFailedToLoad(adError : LoadAdError) {
        when(mode) {
            0 -> {
                (activity as RingtoneActivity).apply {

                    rewardedAd = null
                    isRewardEarned = false
                }
            }
            1 -> {
                (activity as CallBackgroundActivity).apply {
                    rewardedAd = null
                    isReady = false
                }
            }
            else -> (activity as CallButtonsActivity).apply {
                rewardedAd = null
                premiumDialogEnabled = false
            }
        }
    }
}
