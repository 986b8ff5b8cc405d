package policyweb

import android.view.View

/** Consumes long presses on the policy page, so no text selection or context menu opens. */
class LongClickBlocker : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
