/*
 * One click listener serves four buttons of the Contacts tab, and the branch it takes is fixed by
 * kind at construction. Each click first checks that the fragment is still added, because the
 * branches use its context, its binding or its activity. A kind outside 0 to 2 falls through to
 * clearing the search text.
 */
package app.contacts

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import com.permissionx.guolindev.PermissionX

/**
 * Buttons of the Contacts tab. kind 0 asks for the contacts permissions, 1 opens the new-contact
 * screen, 2 puts the cursor in the search field and 3 clears the search.
 */
class ActionClickListener(val fragment: ContactListFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A click that arrives after the fragment has detached is ignored. Without this check,
        // requireContext in kind 2 would throw IllegalStateException.
        if (!fragment.isAdded) return
        when (kind) {
            0 -> {
                // One handler instance receives the explain-reason, forward-to-settings and result
                // callbacks of the same request.
                val handler = PermissionResultHandler(fragment)
                PermissionX.init(fragment).permissions(READ_CONTACTS, WRITE_CONTACTS)
                    .onExplainRequestReason(handler)
                    .onForwardToSettings(handler)
                    .request(handler)
            }
            // ACTION_INSERT on the contacts URI opens the system's new-contact editor.
            1 -> fragment.startActivity(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI))
            2 -> {
                // headerView is the search field in this binding.
                val search = fragment.binding.headerView
                // Focus comes first because the soft keyboard is shown for the view that has
                // focus. showSoftInput with SHOW_IMPLICIT is a request that the system may
                // decline.
                search.requestFocus()
                fragment.requireContext().getSystemService<InputMethodManager>()
                    ?.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> fragment.binding.headerView.setText("")
        }
    }
}
