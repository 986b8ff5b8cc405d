// Stand-in for the shortened name Q.K_2: androidx.core.view.ViewCompat (m = setOnApplyWindowInsetsListener).
package Q

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

object K_2 {
    @JvmStatic
    fun m(view: View, listener: OnApplyWindowInsetsListener?) = ViewCompat.setOnApplyWindowInsetsListener(view, listener)
}
