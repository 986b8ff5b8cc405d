/*
 * Robolectric tests of SpeedDialActivity: its title text must be shown, and a contact picked for
 * key four must survive the activity being torn down. The pick test follows the whole path.
 * Tapping an empty key opens a dialog, and its positive button starts ContactPickerActivity for a
 * result. The result carrying a lookup key is fed back by hand, and a new activity then reads the
 * stored number from shared preferences.
 */
package com.torteren.call.dialer.contacts.contacts

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SpeedDialActivityTest {
    @Test
    fun theScreenShowsItsTitle() {
        val activity = Robolectric.buildActivity(SpeedDialActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val views = ArrayList<android.view.View>()
        activity.window.decorView.findViewsWithText(views, activity.getString(R.string.speed_dial), android.view.View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText also finds hidden views, so at least one match must be shown.
        assertTrue(views.any { it.isShown })
    }

    @Test
    fun aPickedContactKeepsItsKeyAfterARestart() {
        PhoneData.install()
        val key = PhoneData.addContact("Alice Smith", "5550100")
        val first = Robolectric.buildActivity(SpeedDialActivity::class.java).setup()

        // Key 4 is empty: its dialog offers to pick a contact.
        first.get().binding.keyFour.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The next activity started for a result must be the picker, and receiveResult below
        // answers with that same intent.
        val pick = shadowOf(first.get()).nextStartedActivityForResult
        assertEquals(ContactPickerActivity::class.java.name, pick.intent.component!!.className)
        // The result carries only the lookup key, so the screen has to resolve it to the contact's
        // number itself, as the checks on the second screen show.
        shadowOf(first.get()).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("lookupkey", key))
        // Destroying the first screen leaves only stored state for the second to read.
        first.pause().stop().destroy()

        // A new screen finds the number on key 4.
        val second = Robolectric.buildActivity(SpeedDialActivity::class.java).setup().get()
        second.binding.keyFour.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        // The message is passed as the assertion text, so a failure shows what the dialog said.
        assertTrue(message, message.contains("5550100"))
        // The number is kept in the private preference file named "preference", under the key
        // speed_dial4 for key four.
        assertEquals("5550100", second.getSharedPreferences("preference", 0).getString("speed_dial4", null))
    }
}
