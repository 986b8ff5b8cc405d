package com.torteren.call.dialer.contacts.contact_screen

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.getSystemService

/**
 * Buttons of the contacts screen. kind 0 asks for the contacts permissions, 1 opens the
 * new-contact screen, 2 puts the cursor in the search field, 3 goes back and 4 clears the search.
 */
class ContactClickAction(val activity: ContactActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                REQUEST_CONTACTS
            )
            1 -> activity.startActivity(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI))
            2 -> {
                val search = activity.binding.nameInput
                search.requestFocus()
                activity.getSystemService<InputMethodManager>()?.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT)
            }
            3 -> activity.finish()
            else -> activity.binding.nameInput.setText("")
        }
    }

    companion object {
        const val REQUEST_CONTACTS = 100
    }
}
