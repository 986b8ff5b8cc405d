/*
 * Robolectric tests of scheduling a fake call. FakeCallScheduleActivity lists each delay in
 * Constants.fakeCallScheduleTiming and returns the tapped one as the long extra "value".
 * FakeCallSettingActivity turns such a result into an RTC_WAKEUP alarm aimed at FakeCallReceiver.
 * The second test starts the schedule screen from the setting screen's schedule row and feeds the
 * result back by hand, so the two screens meet only through the "value" extra. headingShown checks
 * that each screen's title is visible while its app bar is expanded.
 */
package com.torteren.call.dialer.contacts.fakecall

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.broadcasts.FakeCallReceiver
import com.torteren.call.dialer.contacts.fake_call.FakeCallScheduleActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.helper.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FakeCallScheduleTest {

    /** Job 47: the list shows every delay, and a tapped row is returned as "value". */
    @Test
    fun pickedDelayIsReturned() {
        val activity = Robolectric.buildActivity(FakeCallScheduleActivity::class.java).setup().visible().get()
        val list = activity.requireViewById<RecyclerView>(R.id.schedule_list)
        // Idling lets the list bind its rows before view holders are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Constants.fakeCallScheduleTiming.size, list.adapter!!.itemCount)
        assertTrue(headingShown(activity, "Ring in"))

        // Row 1 is the second delay, and its value, not its position, must come back.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // getLongExtra falls back to 0 when "value" is absent.
        assertEquals(Constants.fakeCallScheduleTiming[1], result.resultIntent.getLongExtra("value", 0))
        assertTrue(activity.isFinishing)
    }

    /** Job 46: a returned delay sets a wake-up alarm for FakeCallReceiver that far ahead. */
    @Test
    fun returnedDelaySetsAlarm() {
        val controller = Robolectric.buildActivity(FakeCallSettingActivity::class.java).setup().visible()
        val activity = controller.get()
        assertTrue(headingShown(activity, "Fake call"))
        activity.requireViewById<android.view.View>(R.id.schedule_row).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FakeCallScheduleActivity::class.java.name, request.intent.component!!.className)

        // The time is read before the result is delivered, so any trigger computed from the clock
        // during receiveResult is at least before + 30000. For example, before = 1,000,000
        // requires a trigger of 1,030,000 or later.
        val before = System.currentTimeMillis()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("value", 30000L))

        val alarm = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertTrue(alarm.triggerAtTime >= before + 30000L)
        // The alarm's PendingIntent must wrap an intent for FakeCallReceiver.
        assertEquals(FakeCallReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    /** The screen's name shows while its bar is open (the bar's title shows only once collapsed; it was blank). */
    private fun headingShown(activity: Activity, heading: String): Boolean {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, heading, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText matches any view whose text contains the heading, ignoring case, so
        // the exact text comparison and isShown narrow the matches to a visible title. Each match
        // is cast to TextView.
        return found.any { it.isShown && (it as TextView).text.toString() == heading }
    }
}
