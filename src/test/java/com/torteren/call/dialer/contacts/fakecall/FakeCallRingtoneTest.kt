/*
 * Robolectric tests of the fake-call ringtone screens. Choosing the default item in
 * FakeCallRingtoneActivity must set the default-ringtone flag and swap the selected and unselected
 * icons. In night mode, the native ad's body text must reach a contrast ratio above 4.5 against
 * the ad's background colour. copyRingtone on FakeCallChooseRingtoneActivity must copy a device
 * file into the fake ringtone file, clear the default flag and finish the screen.
 */
package com.torteren.call.dialer.contacts.fakecall

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import org.robolectric.annotation.Config
import android.view.View
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.MusicEntity
import app.fakecall.listeners.copyRingtone
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FakeCallRingtoneTest {

    /** Job 49: choosing the default ringtone stores it and moves the check mark. */
    @Test
    fun defaultRingtoneIsChosen() {
        val activity = Robolectric.buildActivity(FakeCallRingtoneActivity::class.java).setup().get()
        // The flag is cleared first, so the click has to turn it on; if it were already true, the
        // assertion would pass without the click doing anything.
        Preferences.setFakeCallDefaultRingtoneSelect(activity, false)
        activity.requireViewById<View>(R.id.default_item).performClick()

        assertEquals(true, Preferences.isFakeCallDefaultRingtoneSelect(activity))
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.selected_icon).visibility)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.unselected_icon).visibility)
    }

    /** Job 57: in dark mode the screen's native ad reads on its own white; its black texts stood on the dark page. */
    @Test
    @Config(qualifiers = "night")
    fun nativeAdReadsInDarkMode() {
        val activity = Robolectric.buildActivity(FakeCallRingtoneActivity::class.java).setup().get()
        // Idling runs work posted during setup, so the ad view's visibility and colours are
        // settled before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = activity.requireViewById<View>(R.id.native_ad_detail_ad_view)
        assertEquals(View.VISIBLE, ad.visibility)
        val body = activity.requireViewById<TextView>(R.id.body_text)
        // calculateContrast gives the WCAG contrast ratio, and 4.5 is the level that standard sets
        // for normal-sized text. The ad's background must be a plain ColorDrawable, or the cast
        // fails.
        assertTrue(ColorUtils.calculateContrast(body.currentTextColor, (ad.background as ColorDrawable).color) > 4.5)
    }

    /** Job 50: a chosen device audio file is copied in as the fake-call ringtone. */
    @Test
    fun deviceAudioIsCopied() {
        val activity = Robolectric.buildActivity(FakeCallChooseRingtoneActivity::class.java).setup().get()
        // The source is a small text file in the cache dir, and its text is compared with the
        // copy's afterwards.
        val source = File(activity.cacheDir, "song.mp3").apply { writeText("ID3 tune") }
        val song = MusicEntity().apply { musicTitle = "Song"; musicUri = Uri.fromFile(source) }

        // The copy runs on the IO dispatcher and reports back on the main looper.
        activity.lifecycleScope.launch { activity.copyRingtone(song) }
        val mainLooper = shadowOf(Looper.getMainLooper())
        // Up to 200 rounds of 10 ms sleeps and main-looper idling wait about two seconds. The
        // rounds do nothing once the activity is finishing, which marks the copy as done.
        repeat(200) {
            if (!activity.isFinishing) {
                Thread.sleep(10)
                mainLooper.idle()
            }
        }

        // getFakeRingtoneFile names the file the copy is read back from.
        assertEquals("ID3 tune", FunctionHelper.getFakeRingtoneFile(activity).readText())
        // A copied file replaces the default ringtone, so the flag must read false.
        assertFalse(Preferences.isFakeCallDefaultRingtoneSelect(activity)!!)
        assertTrue(activity.isFinishing)
    }
}
