package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.content.Context
import android.provider.CallLog

/**
 * Reads the unread missed calls for the missed-call notification and clears that notification.
 */
class CallLogNotificationsHelper private constructor(private val context: Context) {

    /** One unread missed call of the call log. */
    class NewCall(val dateMs: Long)

    /**
     * The missed calls still marked new (NEW = 1), newest first; null without READ_CALL_LOG or
     * when the call log can't be read.
     */
    fun getNewMissedCalls(): List<NewCall>? {
        if (!FunctionHelper.hasPermission(context, Manifest.permission.READ_CALL_LOG)) return null
        return try {
            context.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(CallLog.Calls.DATE),
                "${CallLog.Calls.NEW} = 1 AND ${CallLog.Calls.TYPE} = ?",
                arrayOf(CallLog.Calls.MISSED_TYPE.toString()),
                CallLog.Calls.DEFAULT_SORT_ORDER
            )?.use { cursor ->
                val calls = ArrayList<NewCall>(cursor.count)
                while (cursor.moveToNext()) {
                    calls.add(NewCall(cursor.getLong(0)))
                }
                calls
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        fun getInstance(context: Context): CallLogNotificationsHelper? =
            CallLogNotificationsHelper(context.applicationContext)

        /**
         * Marks the new missed calls old and read and removes missed-call notification 1, off the
         * main thread. Nothing happens without a context.
         */
        fun removeMissedCallNotifications(context: Context?) {
            if (context != null) {
                NotificationHelper.clearMissedCalls(context.applicationContext)
            }
        }
    }
}
