/*
 * Responds to full-screen ad events for CallButtonsActivity by clearing the activity's ad fields,
 * chosen by type.
 */
package app.ads2

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Type 1 handles the rewarded ad, type 0 the interstitial ad.
class FullScreenAdCallback(
    private val activity: CallButtonsActivity,
    private val type: Int
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        // The used rewarded ad is cleared and a new one requested. Then
        // ApplyCurrentButtonCoroutine is passed with the lifecycle scope and main dispatcher to
        // a6.y_2.p, and any exception from that call is printed, not rethrown.
        if (type == 1) {
            activity.rewardedAd = null
            activity.loadRewardedAd()
            try {
                a6.y_2.p(activity.lifecycleScope, Dispatchers.Main, ApplyCurrentButtonCoroutine(activity, null), 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            super.onAdDismissedFullScreenContent()
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (type == 1) {
            super.onAdFailedToShowFullScreenContent(adError)
            activity.rewardedAd = null
        } else {
            super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    override fun onAdShowedFullScreenContent() {
        // The interstitial is cleared as soon as it shows, while rewardedAd is cleared only on
        // dismiss or failure.
        if (type == 0) {
            activity.interstitialAd = null
        }
    }

    private fun resetState() {}
}
