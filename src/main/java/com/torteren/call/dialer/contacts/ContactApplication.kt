package com.torteren.call.dialer.contacts

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.TaskRunnable
import app.ads.appopen.AppOpenAdManager
import app.ads.appopen.startupAds
import com.torteren.call.dialer.contacts.helper.Preferences
import kotlinx.coroutines.launch

/**
 * Process entry: applies the stored theme, starts the ad SDKs, schedules the call monitor job,
 * remembers the activity in front, and shows the app-open ad each time the app comes back to the
 * foreground.
 */
class ContactApplication : Application(), Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {
    var currentActivity: Activity? = null
    lateinit var appOpenAdManager: AppOpenAdManager

    override fun onCreate() {
        super<Application>.onCreate()
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager(this)
        // The theme stored by ChangeModeActivity holds from the start: 111 dark, 222 light, 333
        // (or none stored) follows the system.
        AppCompatDelegate.setDefaultNightMode(
            when (Preferences.getThemeType(this)) {
                111 -> AppCompatDelegate.MODE_NIGHT_YES
                222 -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )

        // The SDK setup moves to the IO dispatcher itself, so the main thread is not held up.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            startupAds()
        }
        // The background job is scheduled once the main thread is free.
        Handler(Looper.getMainLooper()).post(TaskRunnable(this, 6))
    }

    /** The whole app came to the foreground: an ad that is ready is shown over the front activity. */
    override fun onStart(owner: LifecycleOwner) {
        currentActivity?.let { appOpenAdManager.showAdIfAvailable(it) }
    }

    override fun onActivityStarted(activity: Activity) {
        // While an ad is showing, the ad's own activity is in front and is not remembered.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
