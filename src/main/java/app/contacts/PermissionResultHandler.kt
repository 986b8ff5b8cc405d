package app.contacts

import app.permissions.AccountSelectionCallback
import app.permissions.DeleteCallback
import app.permissions.DeleteCompletionListener
import app.permissions.scope.PermissionScope
import com.torteren.call.dialer.contacts.R

class PermissionResultHandler(val fragment: ContactListFragment) :
    DeleteCallback, DeleteCompletionListener, AccountSelectionCallback {

    override fun onExplainReason(pScope: PermissionScope, pContactnames: List<String>?) {
        // Each callback does nothing once the fragment is detached, because getString needs an
        // attached context.
        if (fragment.isAdded) {
            pScope.showReasonDialog(fragment.getString(R.string.permission_denied), fragment.getString(R.string.error_occurred),
                fragment.getString(R.string.ok), pContactnames)
        }
    }

    override fun onResult(pIsSuccess: Boolean, pCity: ArrayList<String>?, pContact: ArrayList<String>?) {
        if (fragment.isAdded) {
            // Content is set up only on success; a failed result leaves the current views
            // unchanged.
            if (pIsSuccess) {
                fragment.setupContent()
            }
        }
    }

    override fun onForwardToSettings(pScope: PermissionScope, pContactnames: ArrayList<String>?) {
        if (fragment.isAdded) {
            pScope.showSettingsDialog(fragment.getString(2131951666),
                fragment.getString(R.string.error_occurred), fragment.getString(R.string.ok), pContactnames)
        }
    }
}
