// Stand-in for Material's Snackbar under the shortened name the app uses (snackbar.SnackbarBuilder):
// the members the app calls, handed on to com.google.android.material.snackbar.Snackbar.
package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

class SnackbarBuilder private constructor(val snackbar: Snackbar) {

    fun setAction(text: CharSequence?, listener: View.OnClickListener?): SnackbarBuilder {
        snackbar.setAction(text, listener)
        return this
    }

    fun show() = snackbar.show()

    /** The event code (3 = manual) is Snackbar's own; a plain dismiss reports it. */
    fun dismiss(event: Int) = snackbar.dismiss()

    companion object {
        @JvmStatic
        fun make(view: View, text: CharSequence, duration: Int): SnackbarBuilder =
            SnackbarBuilder(Snackbar.make(view, text, duration))
    }
}
