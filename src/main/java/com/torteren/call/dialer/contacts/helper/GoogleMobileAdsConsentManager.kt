/*
 * Obtains ad-serving consent through the User Messaging Platform and reports the outcome to one
 * listener callback. A single shared instance, created by getInstance, holds the consent
 * information. gatherConsent first refreshes the consent status, then either reports success at
 * once or shows the consent form when one is required. Callers can read canRequestAds afterwards
 * to decide whether ads may be loaded.
 */
package com.torteren.call.dialer.contacts.helper

import com.google.android.ump.ConsentDebugSettings.Builder as d_2
import com.google.android.ump.ConsentInformation as g_2
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError as i_2
import android.app.Activity
import android.content.Context
import com.google.android.ump.UserMessagingPlatform
import java.util.ArrayList

class GoogleMobileAdsConsentManager
/**
 * Private, so instances come only from getInstance.
 */
private constructor(context: Context) {
    private val consentInformation: g_2 = UserMessagingPlatform.getConsentInformation(context)

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: i_2?)
    }

    // The listener gets null when ads can be requested without a form, the form's error or null
    // after the form flow, or the request's error if the status refresh itself fails.
    fun gatherConsent(
        activity: Activity?,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        // Builds debug settings that register the listed hashed test device ids.
        val debugSettings = d_2(activity)
        debugSettings.setDebugGeography(1)
        @Suppress("UNCHECKED_CAST")
        val testDeviceIds = ArrayList<String>()
        testDeviceIds.add("B1133D8327F58ED20099623AA216F6FD")
        testDeviceIds.add("F3CB91E9C2917B0D633723B3B335AC2C")
        debugSettings.apply { testDeviceIds.forEach { addTestDeviceHashedId(it) } }.build()
        val params = ConsentRequestParameters.Builder().build()
        // The first lambda runs after a successful status update; the trailing lambda handles a
        // failed update.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                val onFormDismissed = { formError: i_2? ->
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError)
                }
                // Consent is read again here so the decision uses the status just refreshed.
                if (UserMessagingPlatform.getConsentInformation(activity).canRequestAds()) {
                    // Ads can already be requested, no form needed
                    onFormDismissed(null)
                } else {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onFormDismissed(it) }
                }
            }
        ) { error -> onConsentGatheringCompleteListener.consentGatheringComplete(error) }
    }

    companion object {
        /** Shows the consent form if one is required and reports its outcome to the listener. */
        fun loadAndShowConsentForm(activity: Activity, listener: OnConsentGatheringCompleteListener) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                listener.consentGatheringComplete(formError)
            }
        }

        /**
         * Volatile, so the unlocked first read in getInstance sees a fully constructed instance.
         */
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Double-checked locking: only the first call builds the manager, and every later call
         * returns that same instance whatever context it passes.
         */
        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
