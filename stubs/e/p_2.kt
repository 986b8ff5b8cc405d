// Stand-in for the shortened name e.p_2: androidx.activity.EdgeToEdge (a = enable).
package e

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

object p_2 {
    @JvmStatic
    fun a(activity: ComponentActivity) = activity.enableEdgeToEdge()
}
