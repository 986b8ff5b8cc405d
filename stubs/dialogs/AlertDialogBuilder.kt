// Stand-in for the shortened name dialogs.AlertDialogBuilder: androidx.appcompat.app.AlertDialog.Builder, whose
// AlertParams (androidx.appcompat.app.d_2) callers fill directly; create() hands them on to the builder.
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.d_2

open class AlertDialogBuilder(context: Context, themeResId: Int) : AlertDialog.Builder(context, themeResId) {
    @JvmField
    val params = d_2()

    override fun create(): AlertDialog {
        params.applyTo(this)
        return super.create()
    }
}
