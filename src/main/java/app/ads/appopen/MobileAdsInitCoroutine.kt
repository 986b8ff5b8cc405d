/*
 * Suspends the caller until the mobile ads SDK reports that initialization is complete, and hands
 * AdsInitCompleteListener the continuation to resume. If initialize itself throws, the
 * continuation is resumed here instead, so that path does not leave the caller waiting.
 */
package app.ads.appopen

import com.google.android.gms.ads.MobileAds
import com.torteren.call.dialer.contacts.ContactApplication
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun initMobileAds(
    application: ContactApplication,
    openAdDisplay: Boolean,
    payload: String?,
    appOpenId: String?,
) {
    val context = application.applicationContext
    suspendCancellableCoroutine<Unit> { continuation ->
        try {
            MobileAds.initialize(
                context,
                AdsInitCompleteListener(
                    payload = payload,
                    openAdDisplay = openAdDisplay,
                    application = application,
                    continuation = continuation,
                    appOpenId = appOpenId,
                ),
            )
        } catch (_: Exception) {
            continuation.resume(Unit, ThrowableIgnorer.IGNORING_ALT)
        }
    }
}
