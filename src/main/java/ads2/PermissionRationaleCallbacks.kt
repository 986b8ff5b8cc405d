package ads2

import callback.DeleteCallback
import callback.DeleteCompletionListener
import com.torteren.call.dialer.contacts.R
import permission.PermissionScope

/**
 * Shows permission rationale dialogs. Both methods skip the dialog when the fragment is detached,
 * because its strings need an attached context.
 */
class PermissionRationaleCallbacks(
    val fragment: DialerSetupFragment,
    val kind: Int
) : DeleteCallback, DeleteCompletionListener {
    override fun showPermissionRationale(scope: PermissionScope, forceOpenSettings: List<String?>?) {
        when (fragment.isAdded) {
            true -> {
                scope.showRationaleDialog(
                    fragment.getString(R.string.MISC_PERMISSIONS_Title),
                    fragment.getString(
                        R.string.MISC_PERMISSIONS_Text
                    ), fragment.getString(R.string.MISC_PERMISSIONS_Settings),  forceOpenSettings)
            }
        }
    }

    /**
     * Same as above, but with the "missing" title and a list of permissions.
     */
    override fun showPermissionRationaleList(
        scope: PermissionScope,
        forceOpenList: ArrayList<String?>?
    ) {
        when (fragment.isAdded) {
            true -> {
                scope.showRationaleDialogList(
                    fragment.getString(R.string.missing),
                    fragment.getString(
                        R.string.MISC_PERMISSIONS_Text
                    ), fragment.getString(R.string.MISC_PERMISSIONS_Settings), forceOpenList)
            }
        }
    }
}
