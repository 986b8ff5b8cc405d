package com.torteren.call.dialer.contacts.proads

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.FirebaseApp
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.ProvidersFirstRunner
import com.torteren.call.dialer.contacts.helper.Preferences
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 55: the app-open ad is shown over the activity in front when the app comes to the foreground, never for a paid user. */
@RunWith(ProvidersFirstRunner::class)
class AppOpenAdTest {
    private val app = RuntimeEnvironment.getApplication() as ContactApplication

    /** Firebase's provider started the default Firebase app; a new test is a new process. */
    @After
    fun endProcess() {
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun shownOnForegroundAfterStartNotForAPaidUser() {
        // The paid state is written by the test alone, as a purchase would store it.
        Preferences.setPayload(app, "paid-in-test")
        Preferences.setOpenAdDisplay(app, true)
        // The app comes to the foreground when its activity starts (ProcessLifecycleOwner tells the
        // application), and goes to the background 700 ms after it stops.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        fun background() { screen.pause().stop(); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        fun foreground() = screen.restart().resume()
        val manager = app.appOpenAdManager
        background(); foreground(); ShadowLooper.idleMainLooper()
        assertNull(manager.appOpenAd)
        assertFalse(manager.isShowingAd)

        // Unpaid: the first foreground finds no ad and loads one, the next shows it.
        Preferences.setPayload(app, null)
        background(); foreground()
        ShadowLooper.idleMainLooper()
        val ad = manager.appOpenAd
        assertNotNull(ad)
        background(); foreground()
        assertTrue(manager.isShowingAd)
        // The stand-in shows and dismisses it; the app then drops the used ad and loads a fresh one.
        ShadowLooper.idleMainLooper()
        assertFalse(manager.isShowingAd)
        assertNotSame(ad, manager.appOpenAd)
    }
}
