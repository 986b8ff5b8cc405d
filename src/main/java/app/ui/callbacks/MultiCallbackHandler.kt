package app.ui.callbacks

import android.database.Cursor
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * kind names the screen that registered the listener; the insets callback pads every screen alike.
 */
class MultiCallbackHandler(private val kind: Int) :
    OnApplyWindowInsetsListener {

    // Pads the screen root so its content stays clear of the system bars.
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bars = insets.getInsets(519)
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unchanged, so they are not marked consumed here.
        return insets
    }
}
