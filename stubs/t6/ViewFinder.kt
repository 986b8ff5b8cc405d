// Stand-in for the shortened name t6.ViewFinder: androidx.viewbinding.ViewBindings.
package t6

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewFinder {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
