/*
 * Robolectric tests of QuickMessageActivity, whose replies are stored through
 * ApplicationDBClient's Room database. write drives the add dialog, and shownTexts polls until the
 * list has rows and then reads each row's title. The built-in reply test inserts a row with SQL
 * before the screen opens. After each test, endProcess closes the singleton's database and clears
 * its static instance, so the next test builds a fresh client.
 */
package com.torteren.call.dialer.contacts.contacts

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class QuickMessageActivityTest {
    /** The app's database client outlives a test; a new test is a new process. */
    @After
    fun endProcess() {
        // The singleton is held in the private static field mInstance, reached by reflection;
        // get(null) reads it because the field is static.
        val client = ApplicationDBClient::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        (client.get(null) as ApplicationDBClient?)?.appDatabase?.close()
        // Clearing the field makes the next getInstance create a new client, instead of returning
        // one whose database was just closed.
        client.set(null, null)
    }

    private fun write(activity: QuickMessageActivity, text: String): AlertDialog {
        activity.binding.addButton.performClick()
        // The latest dialog shown is the one the add button just opened.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextInputEditText>(R.id.input_text_input_edit_text)!!.setText(text)
        // The dialog is returned so a caller can check whether submit closed it or left an error.
        dialog.findViewById<View>(R.id.submit_button)!!.performClick()
        return dialog
    }

    /** Rows shown once Room has written and the list has been refilled. */
    private fun shownTexts(list: RecyclerView): List<String> {
        // Up to 100 rounds of idling and 20 ms sleeps, about two seconds, wait for the Room write
        // and query to finish on other threads.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            val adapter = list.adapter
            // The loop returns at the first round that sees any rows. Rows are read only after a
            // measure and layout, which a RecyclerView needs before it binds view holders.
            if (adapter != null && adapter.itemCount > 0) {
                list.measure(0, 0); list.layout(0, 0, 1000, 3000)
                return (0 until adapter.itemCount).map {
                    list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleText)!!.text.toString()
                }
            }
            Thread.sleep(20)
        }
        // If no rows appear within the rounds, the result is an empty list, so a containment check
        // fails rather than waiting further.
        return emptyList()
    }

    @Test
    fun aNewReplyIsListed() {
        val activity = Robolectric.buildActivity(QuickMessageActivity::class.java).setup().get()

        write(activity, "On my way")

        assertTrue(shownTexts(activity.binding.recyclerView).contains("On my way"))
    }

    @Test
    fun aBuiltInReplyReadsOnItsRow() {
        val app = RuntimeEnvironment.getApplication()
        // The row is written with value_is_static set to 1 before the activity starts, so it is
        // already present when the screen loads its list.
        ApplicationDBClient.getInstance(app)!!.appDatabase!!.openHelper.writableDatabase
            .execSQL("INSERT INTO table_quick_response (message_text, value_is_static) VALUES ('Call you later', 1)")
        val list = Robolectric.buildActivity(QuickMessageActivity::class.java).setup().get().binding.recyclerView
        assertEquals(listOf("Call you later"), shownTexts(list))
        val text = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.titleText)!!
        // Built-in replies can't be changed, so their text is disabled, yet stays readable.
        assertFalse(text.isEnabled)
        // 0x80 is 128 of 255, so the disabled text colour must be at least half opaque.
        assertTrue(Color.alpha(text.currentTextColor) >= 0x80)
    }

    @Test
    fun anEmptyReplyIsRefused() {
        val activity = Robolectric.buildActivity(QuickMessageActivity::class.java).setup().get()

        // Two spaces count as blank text.
        val dialog = write(activity, "  ")

        // The dialog must stay open with an error on the input layout instead of saving.
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<TextInputLayout>(R.id.input_text_input_layout)!!.error)
    }
}
