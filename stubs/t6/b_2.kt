// Stand-in for the shortened name t6.b_2, an R8 merge of static helpers: m = ViewBindings.findChildViewById,
// l = androidx.sqlite execSQL, n = androidx.room.util.getColumnIndexOrThrow.
package t6

import android.view.View
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import androidx.viewbinding.ViewBindings

object b_2 {
    @JvmStatic
    fun m(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun l(sql: String, connection: SQLiteConnection) = connection.execSQL(sql)

    @JvmStatic
    fun n(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)
}
