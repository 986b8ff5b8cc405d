package call.background.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity

/**
 * Rewarded ad of the call backgrounds screen (kind 1): a shown or failed ad is dropped, and a
 * dismissed one is replaced by loading the next.
 */
class InterstitialAdCallback(val activity: CallBackgroundActivity, val kind: Int) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.rewardedAd = null
        activity.isReady = false
        activity.loadRewardedAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        activity.rewardedAd = null
        activity.isReady = false
    }
}
