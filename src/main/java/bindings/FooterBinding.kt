package bindings

import android.view.View

/**
 * Views of one row of the fake-call schedule list: the row itself and its time text. [kind] names
 * the layout the row was built from.
 */
class FooterBinding(
    val kind: Int,
    val rootLayout: View,
    val timeText: View,
)
