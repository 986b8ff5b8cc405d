package dialogs

import android.app.Dialog
import android.view.View

/**
 * Click listener of a dialog's own "Cancel" button: it closes the dialog. kind names the dialog it
 * was made for.
 */
class DialogDismissListener(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
