package app.contacts

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls the contact list to a letter's first row. Kind 0 puts that row at the top of the list.
 */
class LetterIndexer(context: Context?, val kind: Int) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int =
        if (kind == 0) SNAP_TO_START else super.getVerticalSnapPreference()
}
