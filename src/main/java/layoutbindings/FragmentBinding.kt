package layoutbindings

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView

/** Views of item_language: the flag text, the check mark and the language name. */
class FragmentBinding(
    val rootLayout: ConstraintLayout,
    val codeText: MaterialTextView,
    val checkIcon: AppCompatImageView,
    val nameText: MaterialTextView,
)
