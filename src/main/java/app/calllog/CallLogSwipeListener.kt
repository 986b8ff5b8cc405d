/*
 * Handles permission prompts and swipe-menu clicks for RecentCallsFragment. Each callback checks
 * owner.isAdded first, because it can arrive after the fragment has left its activity. A grant of
 * all requested permissions loads the fragment's content through initContent. A delete swipe
 * removes from the system call log every row id held by the record at the swiped position, if
 * WRITE_CALL_LOG is granted.
 */
package app.calllog

import android.Manifest
import android.content.pm.PackageManager
import android.provider.CallLog
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.listeners.RecyclerTouchListener

class CallLogSwipeListener(val owner: RecentCallsFragment) :
    ExplainReasonCallback, ForwardToSettingsCallback,RequestCallback,
    RecyclerTouchListener.OnSwipeOptionsClickListener {
    override fun onExplainReason(pickiePermissionRequest: ExplainScope, list: List<String>) {
        if (owner.isAdded) {
            pickiePermissionRequest.showRequestReasonDialog(
                list,
                owner.getString(R.string.dialog_permission_message),
                owner.getString(R.string.ok)
            )
        } }

    /**
     * PermissionX passes true here only when every requested permission was granted, so a partial
     * grant leaves the content unloaded.
     */
    override fun onResult(permission_granted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (owner.isAdded) {
            if (permission_granted) {
                owner.initContent()
            }
        } }

    override fun onForwardToSettings(
        pickiePermissionRequest: ForwardScope, list: List<String>,
    ) {
        if (owner.isAdded) {
            pickiePermissionRequest.showForwardToSettingsDialog(
                list,
                owner.getString(R.string.phone_read_state_denied_msg),
                owner.getString(R.string.ok)
            )
        } }

    override fun onSwipeOptionClicked(viewID: Int, position: Int) {
        // Clicks on any other swipe option view are ignored.
        if (viewID == R.id.delete_log_item) {
            if (!owner.isAdded) return
            try {
                // Without WRITE_CALL_LOG the swipe only shows a toast, and nothing is deleted.
                if (ContextCompat.checkSelfPermission(
                        owner.requireActivity(),
                        Manifest.permission.WRITE_CALL_LOG
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        owner.activity,
                        owner.getString(R.string.no_permisson_delete_log),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // A null records list, record, ids or activity makes the delete skip silently, and
                // a failing lookup lands in the catch below.
                val recentModel = owner.records?.get(position)
                // One record can group several call log entries, so each id gets its own delete
                // matching the _ID = ? clause. For ids 17 and 18, two deletes run.
                recentModel?.ids?.forEach { id ->
                    owner.activity?.contentResolver?.delete(
                        CallLog.Calls.CONTENT_URI,
                        CallLog.Calls._ID.toString() + " = ?",
                        arrayOf(id)
                    )
                }
            } catch (e: Exception) {
                // Any failure, such as a SecurityException from the resolver, shows the same
                // missing-permission message as the check above.
                Toast.makeText(
                    owner.activity,
                    owner.getString(R.string.no_permisson_delete_log),
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
            }
        }
    } }
