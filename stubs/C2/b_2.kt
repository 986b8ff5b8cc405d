// Stand-in for the shortened name C2.b_2: com.google.android.material.dialog.MaterialAlertDialogBuilder
// (v = its AlertParams, i = setPositiveButton, h = setNegativeButton, g = setItems, d = create, e = show).
package C2

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.d_2
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class b_2(context: Context, overrideThemeResId: Int) : MaterialAlertDialogBuilder(context, overrideThemeResId) {
    @JvmField
    val v = d_2()

    fun i(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setPositiveButton(text, listener)

    fun h(text: CharSequence?, listener: DialogInterface.OnClickListener?) = setNegativeButton(text, listener)

    fun g(items: Array<out CharSequence>?, listener: DialogInterface.OnClickListener?) = setItems(items, listener)

    fun d(): AlertDialog = create()

    fun e(): AlertDialog = show()

    override fun create(): AlertDialog {
        v.applyTo(this)
        return super.create()
    }
}
