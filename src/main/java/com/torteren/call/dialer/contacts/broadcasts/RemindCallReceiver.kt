package com.torteren.call.dialer.contacts.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torteren.call.dialer.contacts.helper.NotificationHelper

/**
 * Fired by the alarm that "remind me later" on the call screen sets (extras NUMBER and NAME):
 * posts the call-reminder notification.
 */
class RemindCallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The call screen puts the name as the text of a view, a CharSequence; the notification
        // reads it as a String.
        intent.putExtra("NAME", intent.getCharSequenceExtra("NAME")?.toString())
        NotificationHelper.showCallReminderNotification(context, intent)
    }
}
