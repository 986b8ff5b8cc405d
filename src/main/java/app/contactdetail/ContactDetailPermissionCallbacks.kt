package app.contactdetail

import app.permissions.AccountSelectionCallback
import app.permissions.DeleteCallback
import app.permissions.DeleteCompletionListener
import app.permissions.PermissionScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity

/**
 * Permission outcomes for the contact detail screen. Explanation and settings prompts share the
 * same info and cancel texts.
 */
class ContactDetailPermissionCallbacks(private val activity: ContactDetailActivity) :
    DeleteCallback, DeleteCompletionListener, AccountSelectionCallback {

    override fun onResult(
        completed: Boolean,
        accounts: ArrayList<String>?,
        selectedAccounts: ArrayList<String>?
    ) {
        // Data loads only once the request completed. Otherwise the screen closes, since it cannot
        // show the contact.
        if (completed) {
            activity.loadContactData()
        } else {
            activity.finish()
        }
    }

    /**
     * Shown when permissions need an explanation before asking again.
     */
    override fun onExplainReason(scope: PermissionScope, list: List<String>?) {
        scope.showReasonDialog(
            activity.getString(R.string.txt_permission_cont_grant),
            activity.getString(R.string.txt_perm_info),
            activity.getString(R.string.txt_cancel),
            list
        )
    }

    /**
     * Shown when permissions must be granted from system settings.
     */
    override fun onForwardToSettings(scope: PermissionScope, list: ArrayList<String>?) {
        scope.showForwardToSettingsDialog(
            activity.getString(R.string.txt_permission_phone_grant),
            activity.getString(R.string.txt_perm_info),
            activity.getString(R.string.txt_cancel),
            list
        )
    }
}
