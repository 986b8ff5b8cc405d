package app.blocker

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * Closes [dialog]: the negative button of an alert, or a cancel button inside a custom dialog
 * layout. [kind] only tells the screens' uses apart; every kind closes.
 */
class DialogDismissListener(
    private val dialog: Dialog?,
    private val kind: Int,
) : DialogInterface.OnClickListener, View.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
