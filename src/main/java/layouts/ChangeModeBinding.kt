/*
 * Gathers the mode screen's views in lateinit fields that are set one by one from outside. Nothing
 * is looked up or checked in this class. Reading a field before it is set throws
 * UninitializedPropertyAccessException.
 */
package layouts

import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NativeAdDetailBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/**
 * Views of the mode screen (activity_change_mode), filled in by ChangeModeActivity after each
 * required view was found.
 */
class ChangeModeBinding {
    /**
     * Holds the included ad layout's own binding rather than a plain view, so its inner views are
     * reachable through it.
     */
    lateinit var nativeAdLayout: NativeAdDetailBinding
    lateinit var appBarLayout: AppBarLayout
    lateinit var changeModeLayout: RelativeLayout
    lateinit var headerText: MaterialTextView
    lateinit var adCardView: MaterialCardView
    lateinit var root: CoordinatorLayout
    lateinit var recyclerView: RecyclerView
    lateinit var toolbar: MaterialToolbar
    lateinit var titleText: MaterialTextView
    lateinit var spacerView: View
}
