package app.splash

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.logEvent
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.splash.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * If consent from an earlier session already allows ads, initSdks can run both at the end of this
 * function and again in the gather callback.
 */
fun runSplashConsent2(activity: SplashActivity) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)

    activity.googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(activity.applicationContext)

    // A consent error is only logged. canRequestAds is still checked afterwards.
    activity.googleMobileAdsConsentManager.gatherConsent(activity) { consentError ->
        if (consentError != null) {
            // Consent not obtained in current session.
            firebaseAnalytics.logEvent("consent_not_granted") {
                param("reason", consentError.message)
                // Analytics numeric params take a Long.
                param("code", consentError.errorCode.toLong())
            }
        }

        if (activity.googleMobileAdsConsentManager.canRequestAds) {
            firebaseAnalytics.logEvent("consent_granted") {
                param("granted", "true")
            }

            activity.initSdks()
        } else {
            firebaseAnalytics.logEvent("consent_not_granted") {
                param("reason", "can_not_request_ads")
            }
        }
    }

    // Consent from an earlier session may already allow ad requests
    if (activity.googleMobileAdsConsentManager.canRequestAds) {
        val bundle = Bundle()
        bundle.putString("granted", "true")
        firebaseAnalytics.logEvent("consent_granted", bundle)

        activity.initSdks()
    }
}

/**
 * The block DispatchingAction 8 launches on the splash's lifecycle scope once Remote Config is
 * stored: it runs the consent step. The continuation argument is unused.
 */
class SplashConsentLambda(
    private val activity: SplashActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runSplashConsent2(activity)
    }
}
