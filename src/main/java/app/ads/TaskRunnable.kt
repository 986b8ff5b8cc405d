/*
 * Wraps one deferred action in a Runnable. The action is chosen by kind only when run() is called,
 * and target is cast to the type that branch needs. Kind 0 saves a ProviderFactory queue back to
 * SharedPreferences in the format that restoreQueue reads. Kinds 20 and 21 load a page of
 * backgrounds for a fragment: they call its API URL directly, or, when no URL is set, they first
 * fetch Firebase Remote Config and pass the result to a ConfigCompleteListener. The other kinds
 * forward a single call to the target.
 */
package app.ads

import app.calladapter.CallButtonAdapter
import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.util.Log
import android.util.Patterns
import androidx.fragment.app.FragmentActivity
import app.photos.BackgroundFragment
import app.photos.PhotoGridRefreshCallback
import app.photos.ShimmerAdCallbackAlt
import app.photos.VideoRewardFragment
import com.github.appintro.AppIntroBase
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.OverlayPermissionManager
import com.torteren.call.dialer.contacts.helper.ToneGeneratorHelper
import com.torteren.call.dialer.contacts.splash.SplashActivity
import app.dialer.DialerFragment
import functions.ProviderFunction
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.util.ArrayDeque

/**
 * Runs one of several deferred actions chosen by kind. The type of target must match the branch
 * for that kind, or run() throws ClassCastException. The ProviderFunction constructor always sets
 * kind 5. Any kind not listed does nothing.
 */
public class TaskRunnable : Runnable {
    /**
     * Chooses the branch in run() and is fixed at construction.
     */
    val kind: Int
    /**
     * The object that the chosen branch casts and acts on.
     */
    val target: Any

    constructor(block: ProviderFunction) {
        kind = 5
        target = block
    }

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun run() {
        when (kind) {
            0 -> {
                val factory = target as ProviderFactory
                // Holds the deque's lock for the whole iteration, the same lock restoreQueue
                // takes, so no other code that holds this lock can change the deque mid-save.
                synchronized(factory.queue) {
                    val editor = (factory.preferences as SharedPreferences).edit()
                    val key = factory.queueKey as String
                    val builder = StringBuilder()
                    // Writes each entry followed by the separator. Example: [a, b] becomes a,b,
                    // and an empty deque becomes an empty string, which restoreQueue reads back as
                    // an empty queue.
                    for (s in factory.queue as ArrayDeque<String>) {
                        builder.append(s)
                        builder.append(factory.separator as String)
                    }
                    // Unlike apply(), commit() writes to storage synchronously on the thread that
                    // runs this task.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            4 -> {
                // Nothing happens when the fragment has no tone generator.
                val toneGenerator = (target as DialerFragment).toneGenerator
                toneGenerator?.stopTone()
            }
            5 -> {
                (target as ProviderFunction).invoke()
            }
            6 -> {
                val application = target as ContactApplication
                JobSchedulerHelper.scheduleBackgroundJob(application.applicationContext)
            }
            15 -> SwitchButton.runDeferred(target as SwitchButton)
            16 -> OverlayPermissionManager.runDeferred(target as OverlayPermissionManager)
            17 -> ToneGeneratorHelper.runDeferred(target as ToneGeneratorHelper)
            20 -> {
                val fragment = target as BackgroundFragment
                // Clears the loading flag before the next request, whether or not a request then
                // starts.
                fragment.isLoading = false
                val baseUrl = fragment.apiUrl
                // A null or empty API URL routes to a Remote Config fetch. The
                // ConfigCompleteListener built with kind 14 handles the result.
                if (baseUrl == null || baseUrl.isEmpty()) {
                    val config = FirebaseRemoteConfig.getInstance()
                    val settings = FirebaseRemoteConfigSettings.Builder()
                    // Fetched values count as fresh for 3600 seconds, one hour, before another
                    // fetch goes to the server.
                    settings.setMinimumFetchIntervalInSeconds(3600L)
                    config.setConfigSettingsAsync(settings.build())
                    val activity: FragmentActivity? = fragment.activity
                    // A fragment with no activity skips the fetch. The listener is tied to that
                    // activity, so it is removed when the activity stops.
                    if (activity != null) {
                        config.fetch().addOnCompleteListener(
                            activity,
                            ConfigCompleteListener(
                                activity,
                                config,
                                fragment,
                                14
                            )
                        )
                    }
                } else {
                    val url = fragment.apiUrl
                    // The request runs only for a URL that Patterns.WEB_URL accepts. Otherwise
                    // nothing loads and the flag stays false.
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                        // Asks for the fragment's current page asynchronously, and
                        // PhotoGridRefreshCallback receives the response.
                        val retrofit = ApiClient.Companion.getRetrofit(url)
                        retrofit.create(APIService::class.java)
                            .getPhotoBackgrounds(fragment.page)
                            .enqueue(PhotoGridRefreshCallback(fragment))
                    }
                }
            }
            // Same flow as kind 20 for VideoRewardFragment, using listener kind 15,
            // getVideoBackgrounds and ShimmerAdCallbackAlt.
            21 -> {
                val fragment = target as VideoRewardFragment
                fragment.isLoading = false
                val baseUrl = fragment.apiUrl
                if (baseUrl == null || baseUrl.isEmpty()) {
                    val config = FirebaseRemoteConfig.getInstance()
                    val settings = FirebaseRemoteConfigSettings.Builder()
                    settings.setMinimumFetchIntervalInSeconds(3600L)
                    config.setConfigSettingsAsync(settings.build())
                    val activity: FragmentActivity? = fragment.activity
                    if (activity != null) {
                        config.fetch().addOnCompleteListener(
                            activity,
                            ConfigCompleteListener(
                                activity,
                                config,
                                fragment,
                                15
                            )
                        )
                    }
                } else {
                    val url = fragment.apiUrl
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                        val retrofit = ApiClient.Companion.getRetrofit(url)
                        retrofit.create(APIService::class.java)
                            .getVideoBackgrounds(fragment.page)
                            .enqueue(ShimmerAdCallbackAlt(fragment))
                    }
                }
            }
            // Tells the adapter's observers that any item may have changed, so every bound item is
            // rebound.
            22 -> (target as CallButtonAdapter).notifyDataSetChanged()
            23 -> {
                val activity = target as SplashActivity
                activity.navigateNext()
            }
        }
    }
}
