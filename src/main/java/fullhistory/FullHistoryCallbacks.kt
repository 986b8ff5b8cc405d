/*
 * Handles the permission flow and swipe actions of the full-history screen, using only the
 * activity passed in. The two dialog callbacks each join a title resource and a shared rationale
 * resource with a newline and pass the incoming list unchanged to the scope's dialog. The result
 * callback starts the activity's content when its flag is true. The swipe handler reads the row's
 * call-log id from the adapter's cursor and deletes that row from the system call log when
 * WRITE_CALL_LOG is granted.
 */
package fullhistory

import android.Manifest
import android.database.Cursor
import android.provider.CallLog
import androidx.core.content.ContextCompat
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.listeners.RecyclerTouchListener

/**
 * One object serves as the activity's permission-rationale, settings, result and swipe-option
 * callback.
 */
class FullHistoryCallbacks(val activity: FullHistoryActivity) :
    ExplainReasonCallback,
    ForwardToSettingsCallback,
    RequestCallback,
    RecyclerTouchListener.OnSwipeOptionsClickListener {

    override fun onExplainReason(
        permissionScope: ExplainScope,
        conversationsToDelete: List<String>
    ) {
        val i = FullHistoryActivity.INITIAL_STATE
        val title = activity.getString(R.string.full_history_delete_calls_request)
        val rationaleTitle =
            activity.getString(R.string.full_history_contacts_delete_permission_rationale_message)
        val okTitle = activity.getString(R.string.full_history_permission_message_ok)
        // The message is "title\nrationale". The rationale and button text match
        // onForwardToSettings, so the two dialogs differ only in their first line.
        permissionScope.showRequestReasonDialog(conversationsToDelete, title + "\n" + rationaleTitle, okTitle)
    }

    override fun onForwardToSettings(
        permissionScope: ForwardScope,
        itemIdsToDelete: List<String>
    ) {
        val i = FullHistoryActivity.INITIAL_STATE
        val title = activity.getString(R.string.full_history_delete_history_request)
        val rationaleTitle =
            activity.getString(R.string.full_history_contacts_delete_permission_rationale_message)
        val okTitle = activity.getString(R.string.full_history_permission_message_ok)
        // This uses a different title resource from onExplainReason but the same rationale and OK
        // text.
        permissionScope.showForwardToSettingsDialog(itemIdsToDelete, title + "\n" + rationaleTitle, okTitle)
    }

    override fun onResult(
        isEmpty: Boolean,
        handledSessionIds: List<String>,
        messageIdsToDelete: List<String>
    ) {
        val i = FullHistoryActivity.INITIAL_STATE
        // The list is set up only when every permission was granted; the granted and denied
        // lists are not used here.
        if (isEmpty) {
            // When the flag is false, nothing is set up and no message is shown.
            activity.initContent()
        }
    }

    override fun onSwipeOptionClicked(itemId: Int, position: Int) {
        val i = FullHistoryActivity.INITIAL_STATE
        // Swipe options with any other id are ignored.
        if (itemId == R.id.view_call_history) {
            try {
                // If the adapter is null, the safe call yields null and the swipe does nothing.
                val cursor: Cursor? = activity.adapter?.getItem(position)

                if (cursor != null) {
                    // If the _ID column is absent, getColumnIndex returns -1 and getString throws,
                    // which the catch below absorbs.
                    val id = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID))
                    // Removes the swiped entry from the system call log when allowed
                    if (ContextCompat.checkSelfPermission(
                            activity.applicationContext,
                            Manifest.permission.WRITE_CALL_LOG
                        ) == 0
                    ) {
                        // The 0 checked above is PackageManager.PERMISSION_GRANTED, so without the
                        // permission the swipe silently does nothing. The id is bound as a
                        // selection argument, and the deleted-row count is discarded.
                        activity.contentResolver?.let {
                            it.delete(
                                CallLog.Calls.CONTENT_URI,
                                CallLog.Calls._ID + "= ?",
                                arrayOf(id)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a SecurityException from the resolver, is only printed,
                // and the user sees no error.
                e.printStackTrace()
            }
        }
    }

}
