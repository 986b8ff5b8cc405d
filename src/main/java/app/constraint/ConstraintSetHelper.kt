package app.constraint

import androidx.constraintlayout.widget.ConstraintSet

/**
 * ConstraintSet with a short form that attaches a view's end to a side of another view.
 */
class ConstraintSetHelper : ConstraintSet() {
    fun connect(viewId: Int, targetId: Int, targetSide: Int) {
        connect(viewId, END, targetId, targetSide)
    }
}
