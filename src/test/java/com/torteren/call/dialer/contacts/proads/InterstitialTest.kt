/*
 * Checks the interstitial helper: each load followed by a show records its callbacks, in order,
 * into events. The first test covers an unpaid user and then one with a stored payload. The second
 * test checks that the call-button screen loads its own ad at start. The main looper is idled
 * after each step because the ad callbacks are posted to it.
 */
package com.torteren.call.dialer.contacts.proads

import android.app.Activity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.helper.InterUtils
import com.torteren.call.dialer.contacts.helper.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    /**
     * JUnit creates a new instance per test, so the list starts empty in each test and is shared
     * by both loadAndShow calls within one.
     */
    private val events = mutableListOf<String>()

    private fun loadAndShow(activity: Activity) {
        // The last two lambdas are the load success and failure callbacks, and idling afterwards
        // lets the posted result arrive before the show.
        InterUtils.loadInter(activity, "", "i_setting", true, { events.add("loaded") }, { events.add("failed") })
        ShadowLooper.idleMainLooper()
        // The three callbacks fire on show, on dismiss, and when no ad can be shown.
        InterUtils.showInterstitial(activity, { events.add("shown") }, { events.add("dismissed") }, { events.add("not shown") })
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun unpaidUserGetsTheInterstitialOncePaidUserNever() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        loadAndShow(activity)
        // Only the first two events are checked, so a later dismiss event would not fail the test.
        assertEquals("loaded", events[0])
        assertEquals("shown", events[1])

        // The paid state is written by the test alone, as a purchase would store it.
        events.clear()
        Preferences.setPayload(activity, "paid-in-test")
        loadAndShow(activity)
        // With a payload stored, the load reports failed and the show ends in its dismiss callback
        // rather than in 'not shown'.
        assertEquals(listOf("failed", "dismissed"), events)
    }

    /** The call-button screen loads its own interstitial (i_call_button) when it comes to the front. */
    @Test
    fun callButtonScreenLoadsItsInterstitial() {
        val activity = Robolectric.buildActivity(CallButtonsActivity::class.java).setup().get()
        // setup() carries the screen through onResume, where it starts its load, and idling
        // delivers the result into interstitialAd.
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.interstitialAd)
    }
}
