/*
 * Background handler for missed-call notification actions, which does nothing unless the app holds
 * READ_CALL_LOG. An UPDATE action passes the count and number extras on to NotificationHelper to
 * refresh the missed-call notification. A MARK_NEW_MISSED_CALLS_AS_OLD action clears those
 * notifications instead. Null intents, missing actions and unknown actions are ignored.
 */
package com.torteren.call.dialer.contacts.services

import android.app.IntentService
import android.content.Intent
import com.torteren.call.dialer.contacts.helper.CallLogNotificationsHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper

class MissedCallNotificationsService : IntentService(MissedCallNotificationsService::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null && FunctionHelper.hasPermission(applicationContext, "android.permission.READ_CALL_LOG")) {
            val str = intent.action
            if (str != null) {
                if (str == "com.torteren.call.dialer.contacts.services.UPDATE_MISSED_CALL_NOTIFICATIONS") {
                    // A missing count arrives as -1 and the number may be null; both are forwarded
                    // without checking.
                    val intExtra = intent.getIntExtra("MISSED_CALL_COUNT", -1)
                    val str2 = intent.getStringExtra("MISSED_CALL_NUMBER")
                    val applicationContext = applicationContext
                    NotificationHelper.updateMissedCallNotification(intExtra, str2, applicationContext)
                } else if (str == "com.torteren.call.dialer.contacts.services.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD") {
                    CallLogNotificationsHelper.removeMissedCallNotifications(applicationContext)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
