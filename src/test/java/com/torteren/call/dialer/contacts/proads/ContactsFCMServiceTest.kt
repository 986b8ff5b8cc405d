/*
 * Feeds a data-only push message to the FCM service and checks the notification it posts. The
 * title comes from the message's title field, and the tap intent opens MainActivity with the
 * message type as an extra. The notification is looked up under id 1 in the shadow
 * NotificationManager.
 */
package com.torteren.call.dialer.contacts.proads

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.services.ContactsFCMService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsFCMServiceTest {
    @Test
    fun ringtoneMessagePostsANotificationThatOpensTheMainScreen() {
        val service = Robolectric.buildService(ContactsFCMService::class.java).create().get()
        val data = Bundle().apply {
            putString("type", "ringtone")
            putString("title", "New ringtones")
            putString("message", "Ten new ringtones are waiting.")
        }
        // RemoteMessage is built directly from the Bundle, so the service sees these keys as the
        // message data.
        service.onMessageReceived(RemoteMessage(data))

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If the service posted under any id other than 1, this would return null and the next
        // line would fail.
        val notification = shadowOf(manager).getNotification(1)
        assertEquals("New ringtones", shadowOf(notification).contentTitle)
        // savedIntents holds the intents given to the PendingIntent, and the last one is what a
        // tap would send.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("ringtone", opened.getStringExtra("type"))
    }
}
