package app.call.info

import android.Manifest
import android.content.Intent
import android.view.View
import com.permissionx.guolindev.PermissionX
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity

/**
 * Buttons of the Favourites tab. kind 0 and 2 pick a contact to add as a favourite (the result
 * comes back under request code 12345); kind 1 asks for the contacts permissions and shows the
 * list once they are granted.
 */
class FavoritesClickListener(val fragment: FavoritesFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!fragment.isAdded) return
        when (kind) {
            1 -> PermissionX.init(fragment)
                .permissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                .onExplainRequestReason(StarredSwipeListener(fragment, 1))
                .onForwardToSettings(StarredSwipeListener(fragment, 0))
                .request(StarredSwipeListener(fragment, 2))
            else -> {
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(Intent(fragment.activity, ContactPickerActivity::class.java), 12345)
            }
        }
    }
}
