package app.blocker

import android.content.DialogInterface

/**
 * A cancelled alert (back, outside touch) is dismissed as well. [kind] only tells the screens'
 * uses apart.
 */
class DialogCancelListener(private val kind: Int) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
