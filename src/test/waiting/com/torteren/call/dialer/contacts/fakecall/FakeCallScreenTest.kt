package com.torteren.call.dialer.contacts.fakecall

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FakeCallScreenTest {

    /** Schedules a fake call from Mum, lets the alarm fire and opens the screen its notification names. */
    private fun ringFakeCall(): FakeCallScreenActivity {
        val context = RuntimeEnvironment.getApplication()
        Preferences.setFakeCallerName(context, "Mum")
        Preferences.setFakeCallerNumber(context, "555 0100")
        Preferences.setCallButtonType(context, CallButtonsType.DEFAULT)
        FunctionHelper.getFakeRingtoneFile(context).writeText("ID3 tune")
        Preferences.setFakeCallDefaultRingtoneSelect(context, false)
        val setting = Robolectric.buildActivity(FakeCallSettingActivity::class.java).setup().get()
        setting.requireViewById<View>(R.id.schedule_row).performClick()
        val request = shadowOf(setting).nextStartedActivityForResult
        shadowOf(setting).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("value", 10000L))

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        alarms.fireAlarm(alarms.nextScheduledAlarm!!)
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(1009)
        val screen = shadowOf(notification.fullScreenIntent).savedIntent
        return Robolectric.buildActivity(FakeCallScreenActivity::class.java, screen).setup().get()
    }

    /** Job 51: the fake call rings with the chosen ringtone and caller; accepting starts the call timer. */
    @Test
    fun acceptShowsOngoingCall() {
        val screen = ringFakeCall()
        val channel = screen.getSystemService(NotificationManager::class.java)
            .getNotificationChannel(Preferences.getCurrentNotificationChannelIDName(screen))
        assertEquals("com.torteren.call.dialer.contacts.provider", channel.sound.authority)
        assertEquals("Mum", screen.requireViewById<TextView>(R.id.caller_name_text_single).text.toString())
        assertEquals("555 0100", screen.requireViewById<TextView>(R.id.sim_label_text_single).text.toString())

        screen.requireViewById<View>(R.id.answer_button).performClick()

        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.call_timer_single).visibility)
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.end_call_button).visibility)
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.answer_button).visibility)
    }

    /** Declining ends the fake call and takes its notification away. */
    @Test
    fun declineEndsCall() {
        val screen = ringFakeCall()
        screen.requireViewById<View>(R.id.decline_button).performClick()

        assertTrue(screen.isFinishing)
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
