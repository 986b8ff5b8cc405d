/*
 * Runs one of six actions chosen by id and returns its result through the ProviderFunction invoke
 * contract. Some ids hand back a value (an iterator, a Callable result, a DAO), while others do
 * work and return Unit. The ad branch reads stored preferences and may start an asynchronous
 * interstitial load; the splash branch starts a coroutine on the activity's lifecycle scope.
 */
package app.dispatch

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.torteren.call.dialer.contacts.db.ApplicationDatabase_Impl
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import app.provider.ProviderFunction
import app.splash.SplashConsentLambda
import dialer.intro.InterstitialLoadCallback
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each instance runs one of several unrelated actions chosen by id. The target must have the type
 * that id casts it to, or invoke throws ClassCastException. Any other id does nothing.
 */
class DispatchingAction(
    @JvmField val target: Any?,
    @JvmField val id: Int
) : ProviderFunction {
    override fun invoke(): Any? {
        when (id) {
            1 -> {
                // Returns an iterator over the array's elements instead of running anything.
                return (target as Array<*>).iterator()
            }
            3 -> {
                val activity = target as OnBoardActivity
                // The value is null when no ad JSON is stored, which the empty check below also
                // rejects.
                val overLayId =
                    Preferences.getAdmobAdJsonV1(activity.applicationContext)?.iOverlay
                // Loads only when an overlay id exists and no payload is stored.
                if (!overLayId.isNullOrEmpty() && Preferences.getPayload(activity.applicationContext) == null) {
                    // Skips loading if an ad is already held or the stored last-shown time is not
                    // earlier than the current clock.
                    if (activity.interstitialAd == null && Preferences.getLastAdShownTime(activity.applicationContext) < System.currentTimeMillis()) {
                        // This call returns at once, and the result goes to the callback built
                        // with the activity and code 2.
                        InterstitialAd.load(
                            activity.applicationContext,
                            overLayId,
                            AdRequest.Builder().build(),
                            InterstitialLoadCallback(activity, 2)
                        )
                    }
                }
                return Unit
            }
            4 -> {
                (target as Runnable).run()
                return Unit
            }
            5 -> {
                val callable = target as Callable<*>
                // Any exception thrown by call() propagates out of invoke.
                return callable.call()
            }
            7 -> {
                val db = target as ApplicationDatabase_Impl
                return db.quickResponseDao()
            }
            8 -> {
                val activity = target as SplashActivity
                // The coroutine runs on the main thread and is cancelled with the activity's
                // lifecycle.
                activity.lifecycleScope.launch(Dispatchers.Main, block = SplashConsentLambda(activity, null))
                return Unit
            }
        }
        return Unit
    }
}
