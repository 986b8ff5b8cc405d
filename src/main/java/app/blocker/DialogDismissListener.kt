package app.blocker

import android.app.Dialog
import android.content.DialogInterface

/**
 * "Cancel" button of the app's alert dialogs: it closes the dialog it was given. kind names the
 * dialog it was made for.
 */
class DialogDismissListener(val dialog: Dialog?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
