/*
 * Handles the permission request's three callbacks for ContactListFragment: it shows the rationale
 * dialog, shows the settings dialog, and on success builds the contact list through setupContent.
 * Each callback does nothing once the fragment is no longer added, so no strings are read and no
 * setup runs on a detached fragment.
 */
package app.contacts

import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R

class PermissionResultHandler(val fragment: ContactListFragment) :
    ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {

    override fun onExplainReason(pScope: ExplainScope, pContactnames: List<String>) {
        if (fragment.isAdded) {
            pScope.showRequestReasonDialog(pContactnames, fragment.getString(R.string.permission_denied),
                fragment.getString(R.string.ok))
        }
    }

    /**
     * Setup runs only on success; otherwise the fragment keeps showing its permission container.
     */
    override fun onResult(pIsSuccess: Boolean, pCity: List<String>, pContact: List<String>) {
        if (fragment.isAdded) {
            if (pIsSuccess) {
                fragment.setupContent()
            }
        }
    }

    override fun onForwardToSettings(pScope: ForwardScope, pContactnames: List<String>) {
        if (fragment.isAdded) {
            pScope.showForwardToSettingsDialog(pContactnames, fragment.getString(R.string.allow_permissions_in_settings),
                fragment.getString(R.string.ok))
        }
    }
}
