package app.callscreen.ui

import app.callback.DeleteCallback
import app.callback.DeleteCompletionListener
import app.support.util.PermissionScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity

/**
 * Permission callbacks for deleting contacts. Both dialogs share the same message and confirm
 * label and differ only in title.
 */
class CallscreenScopeCallback(private val activity: CallscreenActivity) : DeleteCallback,
    DeleteCompletionListener {
    override fun onRequestReason(scope: PermissionScope, list: List<String>) {
        val index = CallscreenActivity.INITIAL_STATE
        activity.run {
            scope.showReasonDialog(getString(R.string.delete_contacts), getString(R.string.batch_delete_accounts_message), getString(R.string.yes), list)
        }
    }

    /**
     * The permission list is handed to the scope unchanged.
     */
    override fun onRequestSettings(scope: PermissionScope, arrayList: ArrayList<String>) {
        val index = CallscreenActivity.INITIAL_STATE
        activity.run {
            scope.showSettingsDialog(getString(R.string.delete_account_new), getString(R.string.batch_delete_accounts_message), getString(R.string.yes), arrayList)
        }
    }
}
