package app.callui

import android.content.DialogInterface

/**
 * Negative ("Cancel" / "Not now") button of the app's dialogs: it only closes the dialog. kind
 * names the dialog it was made for.
 */
class ButtonClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
