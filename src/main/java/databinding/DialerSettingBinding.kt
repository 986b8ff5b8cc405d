package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NativeAdLayoutBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * Views of two screens that share one binding class: the call blocker (filled field by field
 * after DialerSettingBinding(0)) and the fake-call ringtone choice (filled by the constructor).
 */
class DialerSettingBinding(val kind: Int) {
    lateinit var rootView: ConstraintLayout
    lateinit var rootContainer: ConstraintLayout
    lateinit var nativeAdLayout: NativeAdLayoutBinding
    lateinit var appBarLayout: AppBarLayout
    lateinit var relativeLayout: RelativeLayout
    lateinit var setDefaultButton: MaterialButton
    lateinit var fragmentContainer: FrameLayout
    lateinit var defaultDialerLayout: ConstraintLayout
    lateinit var learnMoreText: MaterialTextView
    lateinit var toolbar: MaterialToolbar
    lateinit var toolbarTitle: MaterialTextView
    lateinit var dividerView: View

    // Fake-call ringtone screen
    lateinit var backButton: RelativeLayout
    lateinit var unselectedIcon: AppCompatImageView
    lateinit var selectedIcon: AppCompatImageView
    lateinit var contentLayout: ConstraintLayout
    lateinit var ringtoneItem: MaterialTextView
    lateinit var defaultItem: MaterialTextView
    lateinit var spaceView: View

    constructor(
        rootLayout: ConstraintLayout, nativeAdLayout: NativeAdLayoutBinding, appBarLayout: AppBarLayout,
        backButton: RelativeLayout, dividerView: View, unselectedIcon: AppCompatImageView,
        selectedIcon: AppCompatImageView, contentLayout: ConstraintLayout, ringtoneItem: MaterialTextView,
        defaultItem: MaterialTextView, toolbar: MaterialToolbar, toolbarTitle: MaterialTextView, spaceView: View
    ) : this(1) {
        this.rootView = rootLayout
        this.nativeAdLayout = nativeAdLayout
        this.appBarLayout = appBarLayout
        this.backButton = backButton
        this.dividerView = dividerView
        this.unselectedIcon = unselectedIcon
        this.selectedIcon = selectedIcon
        this.contentLayout = contentLayout
        this.ringtoneItem = ringtoneItem
        this.defaultItem = defaultItem
        this.toolbar = toolbar
        this.toolbarTitle = toolbarTitle
        this.spaceView = spaceView
    }
}
