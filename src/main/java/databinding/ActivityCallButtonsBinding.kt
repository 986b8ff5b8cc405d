/*
 * A holder with no inflate or bind of its own; every field is lateinit and starts unset. Reading a
 * field before the activity assigns it throws UninitializedPropertyAccessException, so each field
 * must be assigned before first use.
 */
package databinding

import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView

/**
 * Views of the call-button styles screen (activity_call_buttons), filled in by CallButtonsActivity
 * after each required view was found.
 */
class ActivityCallButtonsBinding {
    lateinit var rootView: CoordinatorLayout
    lateinit var appBar: AppBarLayout
    lateinit var backLayout: RelativeLayout
    /**
     * A second CoordinatorLayout, separate from rootView; both must be assigned.
     */
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var recyclerView: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout
    lateinit var toolbar: MaterialToolbar
    lateinit var toolbarTitle: MaterialTextView
    lateinit var dividerView: View
}
