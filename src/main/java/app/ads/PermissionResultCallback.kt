package app.ads

import com.google.android.ump.FormError
import com.permissionx.guolindev.callback.RequestCallback
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity

/**
 * Kind 6: result of the intro's permission request; with every required permission the intro is
 * done, otherwise the dialog lists what is still missing. Kind 12: consent callback of the
 * onboarding wizard; once ads may be requested, the ad SDKs start. The consent error is not read.
 */
class PermissionResultCallback(private val owner: Any, private val kind: Int) :
    GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener, RequestCallback {

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        val activity = owner as IntroActivity
        if (FunctionHelper.haveRequiredPermissions(activity)) {
            activity.completeOnboarding()
        } else {
            activity.showPermissionDialog()
        }
    }

    override fun consentGatheringComplete(error: FormError?) {
        val activity = owner as OnBoardActivity
        if (GoogleMobileAdsConsentManager.getInstance(activity.applicationContext).canRequestAds) {
            activity.initializeAds()
        }
    }
}
