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
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.OverlayPermissionManager
import com.torteren.call.dialer.contacts.helper.ToneGeneratorHelper
import com.torteren.call.dialer.contacts.splash.SplashActivity
import compat.RecreateCallbacks
import compat.ReflectionCache
import coroutines.CoroutineLauncher
import app.dialer.DialerFragment
import emoji.EmojiInitializer
import functions.ProviderFunction
import metadata.EmojiMetadata
import persistence.RegistryHolder
import remoteconfig.ConfigSettings
import scheduling.ThreadHolder
import screen.BackgroundLoader
import screen.RunnableHolder
import support.SideSheetHolder
import support.Tracer
import tasks.PostedTask
import typeface.TypefaceFactory
import util.Helpers
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.util.ArrayDeque

/**
 * Runs one of several deferred actions chosen by kind. The type of target must match the branch
 * for that kind, or run() throws ClassCastException. The ProviderFunction constructor always sets
 * kind 5. Any kind not listed falls to the last branch, which expects a CarouselLayoutManager.
 */
public class TaskRunnable : Runnable {
    val kind: Int
    val target: Any

    constructor(block: ProviderFunction) {
        kind = 5
        target = block
    }

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    // Loads the emoji font and hands the metadata, or the failure, to the pending callback.
    private fun loadEmojiFont() {
        val loader = target as EmojiInitializer
        // Only checks whether a callback is pending, and skips the load if none is. The lock is
        // released before the fetch so other threads are not blocked during font I/O.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.fetchFont()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any non-zero code, including 2, throws here. The catch below then reports it through
            // onFailed.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadata = try {
                // Each section is closed in a finally block, so the trace stays balanced when
                // typeface creation, file mapping or metadata parsing throws. The endSection at 91
                // closes the section opened at 87, and the one at 105 closes this one.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                val fonts = arrayOf(fontInfo)
                Tracer.beginSection("TypefaceCompat.createFromFontInfo")
                val typeface: Typeface? = try {
                    TypefaceFactory.impl.n(context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer: MappedByteBuffer? =
                    com.google.android.play.core.appupdate.b_2.K(loader.context, fontInfo.uri)
                // Both the typeface and the mapped buffer are required. A null for either is
                // reported as a failure, not passed on.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(typeface, com.bumptech.glide.c_2.A(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock because it may have been cleared since the
            // first check. If it was cleared, nobody is notified, but cleanup still runs.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadata)
            }
            loader.cleanup()
        } catch (e: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(e)
            }
            loader.cleanup()
        }
    }

    // Relaunches the activity through its framework thread; false tells the caller to fall back to recreate().
    private fun recreateReflectively(activity: Activity, handler: Handler, method: Method?, sdk: Int): Boolean {
        try {
            val token = ReflectionCache.tokenField.get(activity) ?: return false
            val thread = ReflectionCache.threadField.get(activity) ?: return false
            val application: Application = activity.application
            val callbacks = RecreateCallbacks(activity)
            application.registerActivityLifecycleCallbacks(callbacks)
            handler.post(PostedTask(1, callbacks, token))
            // Only SDK 26 and 27 take the reflective path. Every other level handled here calls
            // recreate() directly.
            val legacy = sdk == 26 || sdk == 27
            try {
                if (legacy) {
                    method!!.invoke(thread, token, null, null, 0, false, null, null, false, false)
                } else {
                    activity.recreate()
                }
            } finally {
                handler.post(PostedTask(2, application, callbacks))
            }
            return true
        } catch (e: Throwable) {
            return false
        }
    }

    override fun run() {
        when (kind) {
            // Writes every item followed by the separator, so ["a","b"] is stored as "a,b,". The
            // trailing separator lets a one-item queue ("a,") pass the separator check in
            // restoreQueue. The lock keeps the snapshot consistent with concurrent queue edits.
            // commit() writes synchronously on the thread running this task.
            0 -> {
                val factory = target as ProviderFactory
                synchronized(factory.queue) {
                    val editor = (factory.preferences as SharedPreferences).edit()
                    val key = factory.queueKey as String
                    val builder = StringBuilder()
                    for (s in factory.queue as ArrayDeque<String>) {
                        builder.append(s)
                        builder.append(factory.separator as String)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
            }
            1 -> {
                val holder = target as IntentTaskHolder
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + holder.intent.action + " finishing."
                )
                // trySetResult does not throw if the task was already completed.
                holder.taskCompletionSource.trySetResult(null)
            }
            2 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val handler: Handler = ReflectionCache.mainHandler
                    val method: Method? = ReflectionCache.legacyRecreateMethod
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else if ((sdk == 26 || sdk == 27) && method == null || (ReflectionCache.stopMethod == null && ReflectionCache.stopMethodCompat == null)) {
                        activity.recreate()
                    } else if (!recreateReflectively(activity, handler, method, sdk)) {
                        activity.recreate()
                    }
                }
            }
            3 -> {
                val holder = target as SideSheetHolder
                // Cleared first so that schedule() can post this holder again while settling
                // continues.
                holder.posted = false
                val behavior = holder.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.continueSettling()) {
                    holder.schedule(holder.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(holder.targetState)
                }
            }
            4 -> {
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
            7 -> {
                val liveData = target as androidx.room.M_2<*>
                val hasActiveObservers = liveData.hasActiveObservers()
                // The flag is set on the first run even when there are no active observers, and in
                // that case nothing is launched. Only one run ever launches.
                if (liveData.d.compareAndSet(false, true) && hasActiveObservers) {
                    CoroutineLauncher.launch(liveData.a.coroutineScope, liveData.g, androidx.room.T_2(liveData, null), 2)
                }
            }
            8 -> loadEmojiFont()
            9 -> {
                val holder = target as ThreadHolder
                val guard = holder.guard
                val action = ActionWrapper(holder, 16)
                (guard as RegistryHolder).runSynchronized(action)
            }
            10 -> AppIntroBase.k(target as AppIntroBase)
            11 -> (target as com.google.android.material.textfield.c_2).t(true)
            12 -> {
                val field = target as com.google.android.material.textfield.j
                val popupShowing = field.h.isPopupShowing
                field.t(popupShowing)
                field.m = popupShowing
            }
            13 -> (target as TextInputLayout).x.requestLayout()
            14 -> (target as com.google.android.material.timepicker.e_2).g()
            15 -> SwitchButton.runDeferred(target as SwitchButton)
            16 -> OverlayPermissionManager.runDeferred(target as OverlayPermissionManager)
            17 -> ToneGeneratorHelper.runDeferred(target as ToneGeneratorHelper)
            18 -> {
                val holder = target as RunnableHolder
                val pending = holder.pending
                // pending is cleared only after it runs. If run() throws, it stays set and would
                // run again next time.
                if (pending != null) {
                    pending.run()
                    holder.pending = null
                }
            }
            19 -> BackgroundLoader.runDeferred(target as BackgroundLoader)
            20 -> {
                val fragment = target as BackgroundFragment
                fragment.isLoading = false
                val baseUrl = fragment.baseUrl
                // With no base URL, remote config is fetched with a 3600-second minimum fetch
                // interval, and the listener carries on from there. If the fragment is detached,
                // nothing is fetched and isLoading stays false.
                if (baseUrl == null || baseUrl.isEmpty()) {
                    val config = Helpers.remoteConfig()
                    val settings = ConfigSettings()
                    settings.fetchIntervalSeconds = 3600L
                    config.applySettings(ConfigSettings(settings))
                    val activity: FragmentActivity? = fragment.activity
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
                    val url = fragment.baseUrl
                    // A URL that fails the WEB_URL pattern means no request is made.
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                        val retrofit = ApiClient.Companion.getRetrofit(url)
                        retrofit.create(APIService::class.java)
                            .getPhotoBackgrounds(fragment.category)
                            .enqueue(PhotoGridRefreshCallback(fragment))
                    }
                }
            }
            21 -> {
                val fragment = target as VideoRewardFragment
                fragment.isLoading = false
                val baseUrl = fragment.baseUrl
                // Same flow as kind 20, but with the video endpoint, its own callback, and
                // listener kind 15.
                if (baseUrl == null || baseUrl.isEmpty()) {
                    val config = Helpers.remoteConfig()
                    val settings = ConfigSettings()
                    settings.fetchIntervalSeconds = 3600L
                    config.applySettings(ConfigSettings(settings))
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
                    val url = fragment.baseUrl
                    if (url != null && Patterns.WEB_URL.matcher(url).matches()) {
                        val retrofit = ApiClient.Companion.getRetrofit(url)
                        retrofit.create(APIService::class.java)
                            .getVideoBackgrounds(fragment.category)
                            .enqueue(ShimmerAdCallbackAlt(fragment))
                    }
                }
            }
            22 -> (target as CallButtonAdapter).notifyDataSetChanged()
            23 -> {
                val activity = target as SplashActivity
                activity.navigateNext()
            }
            else -> (target as CarouselLayoutManager).n0()
        }
    }
}
