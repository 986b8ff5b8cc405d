package com.torteren.call.dialer.contacts.proads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.helper.Preferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Job 55: the app-open ad is shown over the activity in front when the app comes to the foreground, never for a paid user. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private val app = RuntimeEnvironment.getApplication() as ContactApplication

    // What ProcessLifecycleOwner tells the application when the app comes to the foreground.
    private fun foreground() {
        app.onStart(ProcessLifecycleOwner.get())
    }

    @Test
    fun shownOnForegroundAfterStartNotForAPaidUser() {
        // The paid state is written by the test alone, as a purchase would store it.
        Preferences.setPayload(app, "paid-in-test")
        Preferences.setOpenAdDisplay(app, true)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val manager = app.appOpenAdManager
        repeat(2) { foreground(); ShadowLooper.idleMainLooper() }
        assertNull(manager.appOpenAd)
        assertFalse(manager.isShowingAd)

        // Unpaid: the first foreground finds no ad and loads one, the next shows it.
        Preferences.setPayload(app, null)
        foreground()
        ShadowLooper.idleMainLooper()
        val ad = manager.appOpenAd
        assertNotNull(ad)
        foreground()
        assertTrue(manager.isShowingAd)
        // The stand-in shows and dismisses it; the app then drops the used ad and loads a fresh one.
        ShadowLooper.idleMainLooper()
        assertFalse(manager.isShowingAd)
        assertNotSame(ad, manager.appOpenAd)
    }
}
