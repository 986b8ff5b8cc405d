/*
 * Robolectric tests of FakeCallCallerDetailActivity. Pressing save with a name and number must
 * store both through Preferences and finish the screen. A blank name must instead put an error on
 * the name field, keep the screen open and leave the stored number as it was.
 */
package com.torteren.call.dialer.contacts.fakecall

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FakeCallCallerTest {

    /** Job 48: the typed name and number become the fake caller. */
    @Test
    fun savesCaller() {
        val activity = Robolectric.buildActivity(FakeCallCallerDetailActivity::class.java).setup().get()
        activity.requireViewById<AppCompatEditText>(R.id.fake_caller_name).setText("Mum")
        activity.requireViewById<AppCompatEditText>(R.id.fake_caller_number).setText("+44 20 7946 0000")
        activity.requireViewById<View>(R.id.fake_caller_save).performClick()

        assertEquals("Mum", Preferences.getFakeCallerName(activity))
        assertEquals("+44 20 7946 0000", Preferences.getFakeCallerNumber(activity))
        // Finishing after a save is checked as well as the stored values.
        assertTrue(activity.isFinishing)
    }

    /** An empty name is refused: the field shows an error and nothing is stored. */
    @Test
    fun emptyNameIsRefused() {
        val activity = Robolectric.buildActivity(FakeCallCallerDetailActivity::class.java).setup().get()
        // The number stored before the save attempt is kept, to show that the refused save did not
        // overwrite it with the typed one.
        val storedNumber = Preferences.getFakeCallerNumber(activity)
        val name = activity.requireViewById<AppCompatEditText>(R.id.fake_caller_name)
        // Two spaces are blank, so the name counts as empty.
        name.setText("  ")
        activity.requireViewById<AppCompatEditText>(R.id.fake_caller_number).setText("555")
        activity.requireViewById<View>(R.id.fake_caller_save).performClick()

        assertNotNull(name.error)
        assertFalse(activity.isFinishing)
        assertEquals(storedNumber, Preferences.getFakeCallerNumber(activity))
    }
}
