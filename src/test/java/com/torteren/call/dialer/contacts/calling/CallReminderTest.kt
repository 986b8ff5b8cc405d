/*
 * Sends the broadcast that the call reminder delivers to RemindCallReceiver and inspects the
 * notification posted with id 1002 on the "Remind calls" channel. The title holds the caller's
 * name and the text holds the number. Its actions are PendingIntents for
 * NotificationActionClickService carrying the action name and the number. The second test posts
 * two reminders under the same id and checks that the remaining notification and both of its
 * actions refer to the later number.
 */
package com.torteren.call.dialer.contacts.calling

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.torteren.call.dialer.contacts.broadcasts.RemindCallReceiver
import com.torteren.call.dialer.contacts.services.NotificationActionClickService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 28: the "remind me later" alarm's broadcast reaches RemindCallReceiver, which posts the reminder. */
@RunWith(RobolectricTestRunner::class)
class CallReminderTest {

    @Test
    fun reminderBroadcastPostsTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        // What the alarm set by the call screen sends: the receiver by name, the caller's number
        // and the name as the call screen shows it (a CharSequence).
        val name: CharSequence = "Ann Lee"
        // The intent names the receiver explicitly, and NAME is declared as a CharSequence so it
        // is stored as a CharSequence extra rather than a String.
        app.sendBroadcast(Intent(app, RemindCallReceiver::class.java).putExtra("NUMBER", "5551234").putExtra("NAME", name))
        // Delivers the broadcast and runs the receiver before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()

        val manager = app.getSystemService(NotificationManager::class.java)!!
        // The reminder is looked up by its notification id, 1002.
        val reminder = shadowOf(manager).getNotification(1002)
        assertNotNull(manager.getNotificationChannel("Remind calls"))
        assertEquals("Remind calls", reminder.channelId)
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("Ann Lee"))
        assertEquals("5551234", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The first action is the call-back action; its saved intent shows what the service will
        // receive.
        val callBack = shadowOf(reminder.actions[0].actionIntent).savedIntent
        assertEquals(NotificationActionClickService::class.java.name, callBack.component?.className)
        assertEquals("CALL_BACK", callBack.action)
        assertEquals("5551234", callBack.getStringExtra("number"))
    }

    @Test
    fun aSecondReminderCallsAndTextsItsOwnNumber() {
        val app = RuntimeEnvironment.getApplication()
        // Both reminders use id 1002, so the second one replaces the first.
        for (number in listOf("5551234", "5559876")) {
            app.sendBroadcast(Intent(app, RemindCallReceiver::class.java).putExtra("NUMBER", number).putExtra("NAME", "Ann Lee" as CharSequence))
            shadowOf(Looper.getMainLooper()).idle()
        }
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1002)
        assertEquals("5559876", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val actions = reminder.actions.map { shadowOf(it.actionIntent).savedIntent }
        // Both actions, call back and SMS, must carry the second number, with none left from the
        // first reminder.
        assertEquals(listOf("CALL_BACK" to "5559876", "SMS" to "5559876"), actions.map { it.action to it.getStringExtra("number") })
    }
}
