/*
 * Carries out the actions from call and missed-call notification buttons on the IntentService
 * worker thread. Accept, Decline and their fake variants each run a coroutine on the main
 * dispatcher and block the worker until it finishes. CALL_BACK and SMS clear the missed-call
 * notifications and, when a number extra is present, start a call through the phone-account
 * chooser or open an SMS composer. Notifications 1002 and 1 are removed whether or not a number
 * was supplied. Any exception is printed and swallowed.
 */
package com.torteren.call.dialer.contacts.services

import android.app.IntentService
import android.content.Intent
import app.call.service.AcceptCallCoroutine
import calls.DeclineCallCoroutine
import app.call.service.DeclineFakeCallCoroutine
import app.call.service.FakeCallCoroutine
import com.torteren.call.dialer.contacts.helper.CallLogNotificationsHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class NotificationActionClickService : IntentService(NotificationActionClickService::class.java.name) {

    override fun onHandleIntent(intentC: Intent?) {
        try {
            val action = intentC?.action
            // Comparison is case-sensitive, and a null action simply matches no branch, so nothing
            // happens.
            if (action.equals("Accept", ignoreCase = false)) {
                // runBlocking holds this worker thread until the main-thread coroutine completes,
                // so the next queued intent waits for the call action to finish.
                runBlocking(Dispatchers.Main, AcceptCallCoroutine(this, null) as suspend CoroutineScope.() -> Any?)
            } else if (action.equals("Decline", ignoreCase = false)) {
                runBlocking(Dispatchers.Main, DeclineCallCoroutine(this))
            } else if (action.equals("FakeAccept", ignoreCase = false)) {
                runBlocking(Dispatchers.Main, FakeCallCoroutine(this, null) as suspend CoroutineScope.() -> Any?)
            } else if (action.equals("FakeDecline", ignoreCase = false)) {
                runBlocking(Dispatchers.Main, DeclineFakeCallCoroutine(this, null) as suspend CoroutineScope.() -> Any?)
            } else if (action.equals("CALL_BACK", ignoreCase = false)) {
                // Without a number there is nobody to call back, so the notifications are only
                // dismissed.
                if (intentC == null || !intentC.hasExtra("number")) {
                    NotificationHelper.removeNotificationFromID(applicationContext, 1002)
                    NotificationHelper.removeNotificationFromID(applicationContext, 1)
                } else {
                    CallLogNotificationsHelper.removeMissedCallNotifications(applicationContext)
                    val applicationContext = applicationContext
                    val intent = intentC
                    val str = "number"
                    // The chooser receives the number extra as-is, and the notifications are
                    // dismissed only after it has been started.
                    FunctionHelper.startPhoneAccountChooseActivity(applicationContext, intent.getStringExtra(str))
                    NotificationHelper.removeNotificationFromID(applicationContext, 1002)
                    NotificationHelper.removeNotificationFromID(applicationContext, 1)
                }
            } else if (action.equals("SMS", ignoreCase = false)) {
                // This returns early instead of using else, but the result is the same:
                // notifications dismissed, no SMS started.
                if (intentC == null || !intentC.hasExtra("number")) {
                    NotificationHelper.removeNotificationFromID(applicationContext, 1002)
                    NotificationHelper.removeNotificationFromID(applicationContext, 1)
                    return
                }
                CallLogNotificationsHelper.removeMissedCallNotifications(applicationContext)
                val stringExtra = intentC.getStringExtra("number")
                if (stringExtra != null) {
                    val sendSmsIntent = FunctionHelper.getSendSmsIntent(stringExtra)
                    // The composer is started from a service context, so explicit launch flags are
                    // set before startActivityWithErrorToast.
                    sendSmsIntent.setFlags(268435456)
                    FunctionHelper.startActivityWithErrorToast(applicationContext, sendSmsIntent)
                }
                // Dismissal happens even when the number extra is present but null, in which case
                // no composer is opened.
                NotificationHelper.removeNotificationFromID(applicationContext, 1002)
                NotificationHelper.removeNotificationFromID(applicationContext, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
