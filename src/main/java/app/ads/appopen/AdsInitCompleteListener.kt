/*
 * Runs once the ads SDK finishes initializing. If no payload is stored and app-open ads are
 * enabled, it loads an app-open ad over the current activity, and in every case it then resumes
 * the suspended caller.
 */
package app.ads.appopen

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.torteren.call.dialer.contacts.ContactApplication
import kotlinx.coroutines.CancellableContinuation

internal class AdsInitCompleteListener(
    private val payload: String?,
    private val openAdDisplay: Boolean,
    private val application: ContactApplication,
    private val continuation: CancellableContinuation<Unit>,
    private val appOpenId: String?,
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        try {
            if (payload == null && openAdDisplay) {
                val activity = application.currentActivity
                // A missing, finishing or destroyed activity is skipped, so no load starts.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                } else {
                    application.appOpenAdManager.loadAd(activity, appOpenId)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // Resuming in finally lets the waiting coroutine continue even when loading throws.
            // The handler ignores a cancellation that came first.
            continuation.resume(Unit, ThrowableIgnorer.IGNORING)
        }
    }
}
