package viewbinding

import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NativeAdLayoutBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

/**
 * Views of the quick-message screen: the list, the add button, the collapsing app bar with its
 * back button, title and divider, and the native ad slot.
 */
class ChangeModeBinding(
    val root: ConstraintLayout,
    val inclAdsView: NativeAdLayoutBinding,
    val appBarLayout: AppBarLayout,
    val backLayout: RelativeLayout,
    val mainLayout: ConstraintLayout,
    val recyclerView: RecyclerView,
    val addButton: MaterialTextView,
    val toolbar: MaterialToolbar,
    val titleText: MaterialTextView,
    val divider: View
) {
    /** The ad slot under the name the ad callback reads. */
    val adLayout get() = inclAdsView
}
