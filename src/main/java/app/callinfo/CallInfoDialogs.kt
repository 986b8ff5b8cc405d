package app.callinfo

import app.callbacks.DeleteCallback
import app.callbacks.DeleteCompletionListener
import app.permission.PermissionScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity

/**
 * Supplies the delete-call texts for both prompts; the callbacks are passed to the scope
 * unchanged.
 */
class CallInfoDialogs(val activity: CallInfoActivity) :
    DeleteCallback, DeleteCompletionListener {

    override fun showConfirmDialog(scope: PermissionScope, callbacks: List<() -> Unit>) {
        scope.showConfirm(
            activity.getString(R.string.confirm_action),
            activity.getString(R.string.delete_call_message),
            activity.getString(R.string.yes),
            callbacks
        )
    }

    /**
     * Same message and button as the confirm prompt; only the title differs.
     */
    override fun showSelectionDialog(scope: PermissionScope, callbacks: ArrayList<() -> Unit>) {
        scope.showSelection(
            activity.getString(R.string.delete_call_logs),
            activity.getString(R.string.delete_call_message),
            activity.getString(R.string.yes),
            callbacks
        )
    }
}
