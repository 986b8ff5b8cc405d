/*
 * Follows a missed call from Telecom's broadcast to the notification and into the app. The
 * receiver is invoked directly, the service start it asks for is captured, and that service's
 * intent handler is run through reflection on the test thread so the notification is posted
 * synchronously. The notification's tap intent then opens the main screen, which must show the
 * Recents tab. Permission to read the call log is granted first; afterwards the database client
 * singleton is closed and cleared and the Firebase apps are reset, because the main screen created
 * them.
 */
package com.torteren.call.dialer.contacts.calling

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.telecom.TelecomManager
import app.calllog.RecentCallsFragment
import com.google.firebase.FirebaseApp
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.broadcasts.MissedCallNotificationReceiver
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.main.PhoneData
import com.torteren.call.dialer.contacts.services.MissedCallNotificationsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 23: Telecom's missed-call broadcast ends in the missed-call notification. */
@RunWith(RobolectricTestRunner::class)
class MissedCallTest {

    /** The main screen opens the database client and the Firebase app; a new test is a new process. */
    @After
    fun endProcess() {
        // Closing the database and setting mInstance to null makes the next test's getInstance
        // build a fresh client.
        val client = ApplicationDBClient::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        (client.get(null) as ApplicationDBClient?)?.appDatabase?.close()
        client.set(null, null)
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun missedCallPostsTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        // A count of 1 with one number: a single missed call from 5551234.
        MissedCallNotificationReceiver().onReceive(
            app,
            Intent(TelecomManager.ACTION_SHOW_MISSED_CALLS_NOTIFICATION)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_COUNT, 1)
                .putExtra(TelecomManager.EXTRA_NOTIFICATION_PHONE_NUMBER, "5551234")
        )
        // The receiver only asks for the service to start; Robolectric records that start instead
        // of running the service.
        val request = shadowOf(app).nextStartedService
        assertEquals(MissedCallNotificationsService::class.java.name, request.component?.className)
        val service = Robolectric.buildIntentService(MissedCallNotificationsService::class.java, request).create().get()
        MissedCallNotificationsService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, request)
        // The missed-call notification is looked up under id 1.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertNotNull(notification)

        // Its tap opens the main screen on the Recents tab.
        PhoneData.ready()
        // savedIntent is the intent held inside the PendingIntent, so the activity is built
        // exactly as the tap would start it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        // The tab's fragment attaches after setup returns, so the test waits for it before
        // checking its type.
        PhoneData.waitFor { main.supportFragmentManager.findFragmentById(R.id.mainLayout) != null }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.mainLayout) is RecentCallsFragment)
    }
}
