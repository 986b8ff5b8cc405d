/*
 * Robolectric tests of FullHistoryActivity over two calls written into the installed provider, one
 * incoming and one missed. The list must show both, and the footer must narrow it to missed calls.
 * Deleting a row, either directly or by swiping it aside and tapping its view_call_history view,
 * must remove that call from the call log.
 */
package com.torteren.call.dialer.contacts.contacts

import android.provider.CallLog
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.main.swipeAsideAndTap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FullHistoryActivityTest {
    /**
     * Runs the main looper fifty times with 10 ms pauses, so loader results from other threads
     * have about half a second to arrive.
     */
    private fun idle() = repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    @Test
    fun callsAreListedFilteredAndDeleted() {
        PhoneData.install()
        PhoneData.addCall("5550100", CallLog.Calls.INCOMING_TYPE, 1000L)
        PhoneData.addCall("5550101", CallLog.Calls.MISSED_TYPE, 2000L)
        val activity = Robolectric.buildActivity(FullHistoryActivity::class.java).setup().get()
        idle()
        assertEquals(2, activity.adapter!!.itemCount)

        // The footer switches to missed calls only.
        activity.binding.footerView.performClick()
        idle()
        assertEquals(1, activity.adapter!!.itemCount)

        // After the filter, the one row left is the missed call, and deleting it empties the list.
        activity.deleteCallLog(activity.adapter!!.getItem(0))
        idle()
        assertEquals(0, activity.adapter!!.itemCount)
    }

    @Test
    fun swipedAsideCallIsDeleted() {
        PhoneData.install()
        PhoneData.addCall("5550100", CallLog.Calls.INCOMING_TYPE, 1000L)
        PhoneData.addCall("5550101", CallLog.Calls.MISSED_TYPE, 2000L)
        val activity = Robolectric.buildActivity(FullHistoryActivity::class.java).setup().get()
        idle()
        assertEquals(2, activity.adapter!!.itemCount)

        // The number at row 0 is read first, since the test does not fix which call the list shows
        // on top.
        val number = activity.adapter!!.getItem(0)!!.let { it.getString(it.getColumnIndex(CallLog.Calls.NUMBER)) }
        swipeAsideAndTap(activity.binding.listView, 0, R.id.view_call_history)
        val numbers = activity.contentResolver.query(CallLog.Calls.CONTENT_URI, arrayOf(CallLog.Calls.NUMBER), null, null, null)!!
            .use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }
        // Subtracting the swiped number from the pair leaves the other one, which must be the only
        // number left in the call log.
        assertEquals(listOf("5550100", "5550101") - number, numbers)
    }
}
