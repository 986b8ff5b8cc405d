/*
 * Inflates dialog_permission_groups without a parent, so the layout params on the root in XML are
 * not applied, and resolves its four Group helpers by ID. Visibility set on a Group reaches every
 * view it references.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBindings
import com.torteren.call.dialer.contacts.R

/** Views of dialog_permission_groups: one row group per permission area. */
class ModalSelectMediumView(
    val root: ConstraintLayout,
    val permissionsPhoneGroup: Group,
    val permissionsCallLogsGroup: Group,
    val permissionsContactsGroup: Group,
    val permissionNotificationGroup: Group,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ModalSelectMediumView {
            val root = inflater.inflate(R.layout.dialog_permission_groups, null, false) as ConstraintLayout
            // findChildViewById searches the root's children, not the root itself. A missing ID
            // throws NullPointerException naming the resource, and a view of another type under
            // that ID throws ClassCastException.
            fun group(id: Int): Group = ViewBindings.findChildViewById<View>(root, id) as Group?
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ModalSelectMediumView(
                root,
                group(R.id.permissions_phone_group),
                group(R.id.permissions_call_logs_group),
                group(R.id.permissions_contacts_group),
                group(R.id.permission_notification_group),
            )
        }
    }
}
