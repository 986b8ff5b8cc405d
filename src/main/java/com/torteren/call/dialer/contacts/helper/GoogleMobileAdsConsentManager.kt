package com.torteren.call.dialer.contacts.helper

import H.d_2
import X2.g_2
import X2.h_2
import X2.i_2
import android.app.Activity
import android.content.Context
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzbm
import com.google.android.gms.internal.consent_sdk.zzbn
import com.google.android.gms.internal.consent_sdk.zzcs
import java.util.ArrayList

class GoogleMobileAdsConsentManager
private constructor(context: Context) {
    private val consentInformation: g_2 = zza.zza(context).zzb()

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: i_2?)
    }

    fun gatherConsent(
        activity: Activity?,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        val debugSettings = d_2(activity)
        debugSettings.a_3 = 1
        @Suppress("UNCHECKED_CAST")
        val testDeviceIds = debugSettings.b as ArrayList<String>
        testDeviceIds.add("B17FEF369931DBB7A32B6D291C68A15D")
        testDeviceIds.add("F3292C99A17B0396AFCC1C651EB63A3C")
        debugSettings.a()
        val params = h_2()
        // On success, the listener is called at once with null if ads are already allowed.
        // Otherwise it is called when the form is dismissed, with that form's error. A failed
        // update passes its error instead.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Both success paths report through this one lambda, with null meaning no error.
                val onFormDismissed = { formError: i_2? ->
                    onConsentGatheringCompleteListener.consentGatheringComplete(formError)
                }
                if (zza.zza(activity).zzb().canRequestAds()) {
                    // Ads can already be requested, no form needed
                    onFormDismissed(null)
                } else {
                    val consentForm = zza.zza(activity).zzc()
                    zzcs.zza()
                    consentForm.zzb(zzbm(activity, onFormDismissed), zzbn(onFormDismissed))
                }
            }
        ) { error -> onConsentGatheringCompleteListener.consentGatheringComplete(error) }
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Double-checked locking on the volatile field builds one instance. Only the first
         * caller's context is used, and later contexts are ignored.
         */
        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
    }
}
