package app.callui

import android.content.DialogInterface

/**
 * Dismissing button ("not now", "cancel") of the app's alert dialogs; kind names the dialog.
 */
class ButtonClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
