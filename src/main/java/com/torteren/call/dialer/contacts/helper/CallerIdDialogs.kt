package com.torteren.call.dialer.contacts.helper

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torteren.call.dialer.contacts.R

/**
 * Explains why the app should be the default caller ID app. The positive button runs
 * defaultCallerIdClick (which opens the default-apps settings), the negative one skipIdClick.
 */
fun showDefaultCallerIdImpDialogPopUp(context: Context, defaultCallerIdClick: () -> Unit, skipIdClick: () -> Unit) {
    MaterialAlertDialogBuilder(context, R.style.DialogTheme)
        .setTitle(context.getString(R.string.set_as_default_caller_id))
        .setMessage(context.getString(R.string.this_application_is_not_currently_the_default_caller_id_handler))
        .setPositiveButton(context.getString(R.string.change)) { dialog, _ ->
            dialog.dismiss()
            defaultCallerIdClick()
        }
        .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
            skipIdClick()
        }
        .show()
}
