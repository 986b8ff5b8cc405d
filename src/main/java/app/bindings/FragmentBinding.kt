package app.bindings

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Views of a linked-account row of the contact detail screen.
 */
class FragmentBinding(
    val root: ConstraintLayout,
    val icon: AppCompatImageView,
    val label: MaterialTextView,
    val divider: View
)
