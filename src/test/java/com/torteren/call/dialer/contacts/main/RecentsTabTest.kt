/*
 * Seeds call-log rows through PhoneData, opens the Recents tab of the main screen, and checks the
 * fragment's records list and row views. records fills from a background load, so each test polls
 * with PhoneData.waitFor before reading it. The fragment does not pick up provider changes on its
 * own, so a test that deletes or adds calls afterwards calls reloadContacts. Swipes go through
 * swipeAsideAndTap, and tapped rows are followed into ContactDetailActivity by rebuilding it from
 * the captured intent.
 */
package com.torteren.call.dialer.contacts.main

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.provider.CallLog
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.calllog.RecentCallsFragment
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 15: the Recents tab groups the call log, and an empty call log shows the empty state. */
@RunWith(RobolectricTestRunner::class)
class RecentsTabTest {
    @Test
    fun groupsCallsAndShowsEmptyLog() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100")
        // Two missed calls from one number, 1 and 2 minutes ago, then an incoming call from a
        // second number 3 minutes ago.
        PhoneData.addCall("5550100", CallLog.Calls.MISSED_TYPE, 1)
        PhoneData.addCall("5550100", CallLog.Calls.MISSED_TYPE, 2)
        PhoneData.addCall("5550111", CallLog.Calls.INCOMING_TYPE, 3)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowFour.performClick()
        fun tab() = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? RecentCallsFragment
        // Polls until the background load has filled records; the safe call keeps the condition
        // false while the tab is still being swapped in.
        PhoneData.waitFor { tab()?.records?.isNotEmpty() == true }
        // Two entries (the two missed calls fold into one) and the footer.
        assertEquals(3, tab()!!.records.size)
        // The newest entry, at index 0, is the folded missed-call entry carrying both call ids.
        assertEquals(2, tab()!!.records[0]!!.ids.size)
        // The incoming call's name reads on the row's white.
        PhoneData.waitFor { tab()!!.binding.recentList.findViewHolderForAdapterPosition(1) != null }
        val name = tab()!!.binding.recentList.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.recent_name)!!
        // The name's text colour must reach a contrast ratio of 4.5 against white.
        assertTrue(ColorUtils.calculateContrast(name.currentTextColor, Color.WHITE) > 4.5)
        // In delete mode the rows' delete icons and dates do not cover each other.
        tab()!!.binding.recentDeleteMode.performClick()
        // A condition that is never true makes waitFor run all 100 rounds, a fixed pause for
        // delete mode to rebind the rows.
        PhoneData.waitFor { false }
        val row = tab()!!.binding.recentList.findViewHolderForAdapterPosition(1)!!.itemView
        val delete = Rect().also { row.findViewById<View>(R.id.recent_delete)!!.getHitRect(it) }
        val date = Rect().also { row.findViewById<View>(R.id.recent_date)!!.getHitRect(it) }
        // A non-empty hit rect shows that the delete icon is actually laid out, and intersects
        // must be false for the date beside it.
        assertTrue(!delete.isEmpty && !Rect.intersects(delete, date))

        // A null selection deletes every call-log row.
        activity.contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null)
        // The fragment is told to query again; the empty state is expected only after this new
        // load.
        tab()!!.reloadContacts()
        PhoneData.waitFor { tab()!!.binding.recentEmpty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, tab()!!.binding.recentEmpty.visibility)
    }

    @Test
    fun swipedAsideEntryIsDeleted() {
        PhoneData.ready()
        // No contact is added here, so both numbers are unknown ones.
        PhoneData.addCall("5550100", CallLog.Calls.MISSED_TYPE, 1)
        PhoneData.addCall("5550100", CallLog.Calls.MISSED_TYPE, 2)
        PhoneData.addCall("5550111", CallLog.Calls.INCOMING_TYPE, 3)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowFour.performClick()
        fun tab() = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? RecentCallsFragment
        PhoneData.waitFor { tab()?.records?.isNotEmpty() == true }

        // The first entry holds both missed calls, and both go.
        swipeAsideAndTap(tab()!!.binding.recentList, 0, R.id.delete_log_item)
        // Collects every NUMBER still stored; generateSequence ends at the first null, which comes
        // when moveToNext reports no more rows.
        val numbers = activity.contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.NUMBER), null, null, null)!!
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        // Only the incoming call remains, so swiping the folded entry deleted both of its missed
        // calls.
        assertEquals(listOf("5550111"), numbers)
    }

    @Test
    fun infoIconOpensContactDetailWithTheCalls() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100")
        PhoneData.addCall("5550100", CallLog.Calls.MISSED_TYPE, 1)
        PhoneData.addCall("5550111", CallLog.Calls.INCOMING_TYPE, 3)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowFour.performClick()
        fun tab() = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? RecentCallsFragment
        // Waits until both rows are bound, since the loop taps positions 0 and 1.
        PhoneData.waitFor { tab()?.binding?.recentList?.findViewHolderForAdapterPosition(1) != null }
        // A contact's row, then an unknown number's row.
        for (position in 0..1) {
            // The tap goes to the recent_speed_dial view of the row, which starts the detail
            // screen.
            tab()!!.binding.recentList.findViewHolderForAdapterPosition(position)!!.itemView
                .findViewById<View>(R.id.recent_speed_dial)!!.performClick()
            // peek leaves the intent queued, so nextStartedActivity on the next line can still
            // take it.
            PhoneData.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            val intent = shadowOf(activity).nextStartedActivity
            // The captured intent is used to build the detail activity directly, since starting
            // activities is only recorded under Robolectric.
            val detail = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
            PhoneData.waitFor { detail.binding.firstList.findViewHolderForAdapterPosition(0) != null }
            // Each number has one call, so the detail list holds one item for the contact row and
            // for the unknown number alike.
            assertEquals(1, detail.binding.firstList.adapter!!.itemCount)
        }
    }

    /** Calls that arrive after an empty load show the list again in place of the empty state. */
    @Test
    fun callsAfterAnEmptyLogShowTheList() {
        PhoneData.ready()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowFour.performClick()
        fun tab() = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? RecentCallsFragment
        // With no calls seeded, the first load ends in the empty state.
        PhoneData.waitFor { tab()?.binding?.recentEmpty?.visibility == View.VISIBLE }

        PhoneData.addCall("5550100", CallLog.Calls.MISSED_TYPE, 1)
        // The call is added after that load, so a reload is needed before it can show up.
        tab()!!.reloadContacts()
        PhoneData.waitFor { tab()!!.records.isNotEmpty() }
        assertEquals(View.VISIBLE, tab()!!.binding.recentList.visibility)
        assertEquals(View.GONE, tab()!!.binding.recentEmpty.visibility)
    }
}
