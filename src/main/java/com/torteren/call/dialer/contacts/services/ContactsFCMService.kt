/*
 * Turns incoming push messages into a single tappable notification that opens MainActivity. The
 * data payload's "type" value picks the branch, and the type is copied into the launch intent so
 * the activity can react to it. Only four plain types and a version-gated "update" type produce a
 * notification; anything else, or a message with no "type" key, is silently dropped.
 * onMessageReceived decides and fills the intent, then showNotification builds and posts it.
 */
package com.torteren.call.dialer.contacts.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.main.MainActivity

class ContactsFCMService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val map = message.data
        val intent = Intent(applicationContext, MainActivity::class.java)
        val str3 = "type"
        // Title and message are read before branching and may be null; they are passed on as-is to
        // the notification.
        val title = map["title"]
        val str4 = "message"
        val message = map[str4]
        // Each of the four plain branches does the same thing: it copies only the "type" extra and
        // notifies, so MainActivity receives no title or message for them.
        if (map.containsKey(str3)) {
            if (map[str3]?.equals("general") == true) {
                intent.putExtra(str3, map[str3])
                showNotification(title, message, intent)
                return
            } else if (map[str3]?.equals("ringtone") == true) {
                intent.putExtra(str3, map[str3])
                showNotification(title, message, intent)
                return
            } else if (map[str3]?.equals("background") == true) {
                intent.putExtra(str3, map[str3])
                showNotification(title, message, intent)
                return
            } else if (map[str3]?.equals("call_button") == true) {
                intent.putExtra(str3, map[str3])
                showNotification(title, message, intent)
                return
            } else if (map[str3]?.equals("update") == true && map.containsKey("current_version")) {
                try {
                    val str6 = map["current_version"]
                    if (str6 != null) {
                        // Only versions above 14 notify: "15" shows, "14" does not. A non-numeric
                        // value such as "abc" makes toInt throw, which is caught below, so no
                        // notification is posted.
                        if (str6.toInt() > 14) {
                            intent.putExtra(str3, map[str3])
                            // Unlike the other types, the update intent also carries the version,
                            // title, message and package name for the activity to use.
                            intent.putExtra("current_version", map["current_version"])
                            intent.putExtra("title", map["title"])
                            intent.putExtra("message", map["message"])
                            intent.putExtra("package_name", map["package_name"])
                            showNotification(title, message, intent)
                            return
                        }
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Builds the notification on the "Notification" channel, with expandable big text, auto-cancel
     * on tap and a back stack containing the given intent.
     */
    fun showNotification(title: String?, desc: String?, intent: Intent) {
        val notificationManager = applicationContext.getSystemService("notification") as NotificationManager
        // Channels exist only from API 26, so older devices skip creation and rely on the
        // builder's channel id alone.
        if (Build.VERSION.SDK_INT >= 26) {
            val createDefaultNotificationChannel =
                NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(createDefaultNotificationChannel)
        }
        val supportNotificationBuilder = NotificationCompat.Builder(applicationContext, "Notification")
        supportNotificationBuilder.setChannelId("Notification")
        supportNotificationBuilder.setSmallIcon(R.drawable.ic_notification_call_log)
        supportNotificationBuilder.setContentTitle(title)
        supportNotificationBuilder.setContentText(desc)
        val supportNotificationBuilderStyle = NotificationCompat.BigTextStyle()
        supportNotificationBuilderStyle.bigText(desc)
        supportNotificationBuilder.setStyle(supportNotificationBuilderStyle)
        supportNotificationBuilder.setAutoCancel(true)
        val taskStackBuilder = TaskStackBuilder.create(applicationContext)
        taskStackBuilder.addNextIntent(intent)
        val requestCode = 0
        val flags = 201326592
        val pendingIntent = taskStackBuilder.getPendingIntent(requestCode, flags)
        supportNotificationBuilder.setContentIntent(pendingIntent)
        // Every notification uses id 1, so a newer push replaces the one already shown instead of
        // stacking.
        notificationManager.notify(1, supportNotificationBuilder.build())
    }
}
