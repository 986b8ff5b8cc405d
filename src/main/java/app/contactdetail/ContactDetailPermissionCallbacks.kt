/*
 * Routes the outcome of a PermissionX request back to the contact detail screen and supplies the
 * texts for its two follow-up dialogs. One object serves as result, explain-reason and
 * forward-to-settings callback. The library decides when each is called, and only onResult decides
 * whether the screen loads its data or closes.
 */
package app.contactdetail

import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity

class ContactDetailPermissionCallbacks(private val activity: ContactDetailActivity) :
    ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {

    override fun onResult(
        completed: Boolean,
        accounts: List<String>,
        selectedAccounts: List<String>
    ) {
        // An incomplete grant closes the screen instead of loading it; neither list is read.
        if (completed) {
            activity.loadContactData()
        } else {
            activity.finish()
        }
    }

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        scope.showRequestReasonDialog(
            list,
            activity.getString(R.string.txt_permission_cont_grant),
            activity.getString(R.string.txt_perm_info),
            activity.getString(R.string.txt_cancel)
        )
    }

    /**
     * Uses the phone-permission message, unlike the contacts message shown when explaining the
     * reason.
     */
    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        scope.showForwardToSettingsDialog(
            list,
            activity.getString(R.string.txt_permission_phone_grant),
            activity.getString(R.string.txt_perm_info),
            activity.getString(R.string.txt_cancel)
        )
    }
}
