package bindings

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NativeAdLayoutBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

/**
 * Views of the start-tab screen (activity_dialer_setting); the root is also the content layout.
 */
class DialerSettingBinding(
    val root: ConstraintLayout,
    val nativeAdLayout: NativeAdLayoutBinding,
    val appBar: AppBarLayout,
    val backRow: RelativeLayout,
    val contentLayout: ConstraintLayout,
    val option3Text: MaterialTextView,
    val option1Text: MaterialTextView,
    val option4Text: MaterialTextView,
    val option5Text: MaterialTextView,
    val option2Text: MaterialTextView,
    val toolbar: MaterialToolbar,
    val headerText: MaterialTextView,
    val bottomView: View
)
