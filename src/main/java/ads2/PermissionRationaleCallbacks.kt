/*
 * Supplies the permission rationale and go-to-settings dialogs for a permission request started
 * from DialerSetupFragment. Both callbacks use the same two string resources and do nothing once
 * the fragment is detached.
 */
package ads2

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.torteren.call.dialer.contacts.R
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

class PermissionRationaleCallbacks(
    val fragment: DialerSetupFragment,
    val kind: Int
) : ExplainReasonCallback, ForwardToSettingsCallback {
    override fun onExplainReason(scope: ExplainScope, forceOpenSettings: List<String>) {
        // Fragment.getString needs an attached fragment, so the dialog is skipped entirely when
        // isAdded is false rather than throwing.
        when (fragment.isAdded) {
            true -> {
                // Passing the permission list back tells the scope which permissions the dialog is
                // re-requesting.
                scope.showRequestReasonDialog(forceOpenSettings,
                    fragment.getString(
                        R.string.MISC_PERMISSIONS_Text
                    ), fragment.getString(R.string.MISC_PERMISSIONS_Settings))
            }
            else -> {}
        }
    }

    /**
     * Same as above, for permissions that are now only granted in the settings.
     */
    override fun onForwardToSettings(
        scope: ForwardScope,
        forceOpenList: List<String>
    ) {
        // The same attached-fragment guard as onExplainReason, because getString would otherwise
        // throw.
        when (fragment.isAdded) {
            true -> {
                scope.showForwardToSettingsDialog(forceOpenList,
                    fragment.getString(
                        R.string.MISC_PERMISSIONS_Text
                    ), fragment.getString(R.string.MISC_PERMISSIONS_Settings))
            }
            else -> {}
        }
    }
}
