package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of one e-mail / phone row (layout_contact_item): queueKey is the block icon, separator the
 * value text, queue the type label and executor the divider. kind names the layout it was built for.
 */
class GenericBinding(
    val root: ConstraintLayout,
    val queueKey: Any,
    val separator: Any,
    val queue: Any,
    val executor: Any,
    val kind: Int
)
