/*
 * Checks where the splash screen sends the user once its delay has passed. On a first launch it
 * goes to the language choice; once language, onboarding and the overlay permission are all in
 * place it goes to the dialer. The main looper is advanced by SPLASH_TIME_MS so the delayed step
 * runs without real waiting.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.content.Intent
import android.os.Looper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun firstLaunchGoesToLanguageChoice() {
        // The launcher as the manifest names it, started as the home screen would.
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails if the manifest has no launcher activity or more than one.
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo.name
        assertEquals(SplashActivity::class.java.name, launcher)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, main).setup().get()
        // Advances the main looper's clock by the splash delay, so the delayed navigation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_MS))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LanguageSelectActivity::class.java.name, next.component?.className)
        // The default is true, so a missing extra fails as well as a true value.
        assertFalse(next.getBooleanExtra("isFromSetting", true))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun finishedFirstRunGoesToTheDialer() {
        val context = RuntimeEnvironment.getApplication()
        // All three first-run conditions are set: language chosen, onboarding done and the overlay
        // allowed.
        Preferences.setLanguageSelected(context, true)
        // commit() writes synchronously, so the value is stored before the splash screen reads it.
        context.getSharedPreferences("preference", 0).edit().putBoolean("on_board", true).commit()
        ShadowSettings.setCanDrawOverlays(true)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_MS))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The dialer is told it was reached through the first-run flow.
        assertTrue(next.getBooleanExtra("isFromIntro", false))
    }
}
