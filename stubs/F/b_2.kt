// Stand-in for the shortened name F.b_2: androidx.core.content.ContextCompat.
package F

import android.content.Context
import androidx.core.content.ContextCompat

object b_2 {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
