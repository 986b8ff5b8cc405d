/*
 * Posts the app's notifications through NotificationHelper and presses their action buttons the
 * way the system would. The intent inside each button's PendingIntent must target
 * NotificationActionClickService, whose handler then runs on a separate thread while the test
 * thread keeps draining the main looper. Each test then checks the activity the service started
 * and that the notification was cancelled. The missed-call test first adds a missed call to the
 * call log and makes the app the default dialer.
 */
package com.torteren.call.dialer.contacts.calling

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.provider.CallLog
import android.telecom.TelecomManager
import com.torteren.call.dialer.contacts.choose_sim.ChooseSIMActivity
import com.torteren.call.dialer.contacts.contacts.PhoneData
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.services.NotificationActionClickService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 22: notification buttons (missed call, fake call), handled by NotificationActionClickService. */
@RunWith(RobolectricTestRunner::class)
class NotificationActionTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A tap on the button: the system starts the service with the intent the button holds. */
    private fun tap(action: Notification.Action) {
        // The intent held inside the button's PendingIntent, which is what the system would
        // deliver to the service.
        val request = shadowOf(action.actionIntent).savedIntent
        assertEquals(NotificationActionClickService::class.java.name, request.component?.className)
        val service = Robolectric.buildIntentService(NotificationActionClickService::class.java, request).create().get()
        val handle = NotificationActionClickService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            .apply { isAccessible = true }
        // The service's worker thread: some actions wait there for work they hand to the main thread.
        val worker = Thread { handle.invoke(service, request) }.apply { start() }
        // The loop alternates between draining the main looper and short sleeps until the handler
        // returns. A handler that waits for main-thread work would never finish if the test thread
        // simply joined the worker.
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun callBackAndMessageButtons() {
        PhoneData.install()
        // A missed call from 5551234, timed now.
        PhoneData.addCall("5551234", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis())
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        NotificationHelper.updateMissedCallNotification(1, "5551234", app)
        // The first button, call back, starts ChooseSIMActivity with the number under
        // contactNumber and cancels notification 1.
        tap(notifications.getNotification(1).actions[0])
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(ChooseSIMActivity::class.java.name, chooser.component?.className)
        assertEquals("5551234", chooser.getStringExtra("contactNumber"))
        assertNull(notifications.getNotification(1))

        // Posted again because the previous tap cancelled it.
        NotificationHelper.updateMissedCallNotification(1, "5551234", app)
        // The second button starts an ACTION_SENDTO intent with an sms: URI for the same number,
        // and also cancels the notification.
        tap(notifications.getNotification(1).actions[1])
        val message = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, message.action)
        assertEquals("sms:5551234", message.dataString)
        assertNull(notifications.getNotification(1))
    }

    @Test
    fun fakeCallAnswerButton() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        NotificationHelper.createAcceptDeclineFakeNotification("Ann Lee", "5551234", app)
        // The second button of the fake-call notification answers: it opens the fake call screen
        // and cancels notification 1009.
        tap(notifications.getNotification(1009).actions[1])
        assertEquals(FakeCallScreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertNull(notifications.getNotification(1009))
    }
}
