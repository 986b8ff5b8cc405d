package app.ads

import com.google.android.ump.FormError
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity

/**
 * Consent callback of the onboarding wizard (kind 12): once consent is gathered and ads may be
 * requested, the ad SDKs start. The error is not read; without consent nothing follows.
 */
class PermissionResultCallback(private val owner: Any, private val kind: Int) :
    GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener {

    override fun consentGatheringComplete(error: FormError?) {
        val activity = owner as OnBoardActivity
        if (GoogleMobileAdsConsentManager.getInstance(activity.applicationContext).canRequestAds) {
            activity.initializeAds()
        }
    }
}
