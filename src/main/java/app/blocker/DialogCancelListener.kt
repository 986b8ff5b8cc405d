package app.blocker

import android.content.DialogInterface

/**
 * Cancel listener of the app's input and choice dialogs: a cancelled dialog is dismissed and
 * nothing is saved. kind names the dialog it was made for.
 */
class DialogCancelListener(val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
