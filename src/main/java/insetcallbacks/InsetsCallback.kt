package insetcallbacks

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Edge-to-edge screens: pads the view by the system bars so nothing is drawn under them. kind
 * names the screen it was made for.
 */
class InsetsCallback(val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(left = insets.left, top = insets.top, right = insets.right, bottom = insets.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
