package com.torteren.call.dialer.contacts.proads

import androidx.appcompat.app.AppCompatActivity
import androidx.startup.AppInitializer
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
        // androidx.startup remembers what it started, so the next test's providers would start nothing.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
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

    /** A load with no app-open id stored does not block the load made once an id is stored. */
    @Test
    fun aLoadWithoutAnIdDoesNotBlockALaterLoad() {
        Preferences.setOpenAdDisplay(app, true)
        Preferences.setAdmobAdJsonV1(app, "{}")
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val manager = app.appOpenAdManager
        manager.loadAd(screen.get(), null)
        ShadowLooper.idleMainLooper()

        Preferences.setAdmobAdJsonV1(app, "{\"app_open\":\"app-open-test\"}")
        manager.loadAd(screen.get(), null)
        ShadowLooper.idleMainLooper()
        val ad = manager.appOpenAd
        // The app goes to the background first, as the other case expects to find it.
        screen.pause().stop().destroy(); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotNull(ad)
    }
}
