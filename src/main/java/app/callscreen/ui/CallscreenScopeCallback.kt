/*
 * Supplies PermissionX's explain-reason and forward-to-settings callbacks. Each one shows its
 * dialog through the scope it is given, with text read from the activity's resources.
 */
package app.callscreen.ui

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity

/**
 * Permission callbacks for deleting contacts. Both dialogs share the same message and confirm
 * label.
 */
class CallscreenScopeCallback(private val activity: CallscreenActivity) : ExplainReasonCallback,
    ForwardToSettingsCallback {
    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        activity.run {
            // The permission list from PermissionX is passed through unchanged, so the reason
            // dialog covers the same permissions.
            scope.showRequestReasonDialog(list, getString(R.string.batch_delete_accounts_message), getString(R.string.yes))
        }
    }

    /**
     * PermissionX calls this for permissions that can no longer be requested in-app; confirming
     * the dialog sends the user to the app's settings.
     */
    override fun onForwardToSettings(scope: ForwardScope, arrayList: List<String>) {
        activity.run {
            scope.showForwardToSettingsDialog(arrayList, getString(R.string.batch_delete_accounts_message), getString(R.string.yes))
        }
    }
}
