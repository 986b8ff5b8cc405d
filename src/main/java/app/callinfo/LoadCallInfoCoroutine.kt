/*
 * Loads recent calls for the call-info screen and stores the first entry's duration and a readable
 * call-type label on the activity. It then switches to the main thread to show the list, or only
 * hides the progress bar when the list is null or empty.
 */
package app.callinfo

import android.provider.CallLog
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCallInfo(activity: CallInfoActivity) {
    val recentCallLog = CallInfoActivity.loadRecentCalls(activity)

    if (!recentCallLog.isNullOrEmpty()) {
        // A label is derived only when the activity already holds a call type; otherwise, and for
        // any unlisted type code, the unknown label is used.
        val callType = if (activity.callType != null) {
            recentCallLog.firstOrNull()?.let {
                when (it.callType) {
                    CallLog.Calls.MISSED_TYPE -> activity.getString(R.string.callType_missed)
                    CallLog.Calls.OUTGOING_TYPE -> activity.getString(R.string.callType_outgoing)
                    CallLog.Calls.INCOMING_TYPE -> activity.getString(R.string.callType_incoming)
                    CallLog.Calls.REJECTED_TYPE -> activity.getString(R.string.callType_declined)
                    else -> activity.getString(R.string.callType_unknown)
                }
            } ?: activity.getString(R.string.callType_unknown)
        } else {
            activity.getString(R.string.callType_unknown)
        }
        activity.callDuration = recentCallLog.firstOrNull()?.callDuration
        activity.callType = callType
        withContext(Dispatchers.Main) {
            showContacts(
                recentCallLog = recentCallLog,
                activity = activity
            )
        }
    } else {
        withContext(Dispatchers.Main) {
            hideLoading(activity)
        }
    }
}
