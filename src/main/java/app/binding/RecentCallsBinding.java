/*
 * Builds the Recents tab's binding by inflating fragment_recent_calls. inflate looks up nine child
 * views through a table of ids and stops with a NullPointerException on the first id that is not
 * found. It then casts each view to the type of the matching constructor parameter. The
 * constructor itself only stores the references it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

/**
 * Views of the Recents tab, under the field names RecentCallsFragment uses: recentList is the call
 * list, recentEmpty the empty state, recentPermissionLayout the permission prompt with
 * recentPermissionTitle and recentPermissionButton, appBar the app bar, recentSegments the
 * all/missed selector, recentDeleteMode the delete-mode switch and recentClearAll the clear-all
 * action.
 */
public final class RecentCallsBinding {
    /**
     * The inflated layout root, cast to CoordinatorLayout in inflate.
     */
    public final CoordinatorLayout root;
    public final RecyclerView recentList;
    public final LinearLayout recentEmpty;
    public final ConstraintLayout recentPermissionLayout;
    public final MaterialTextView recentPermissionTitle;
    public final MaterialButton recentPermissionButton;
    public final AppBarLayout appBar;
    public final SegmentedControl recentSegments;
    public final AppCompatImageView recentDeleteMode;
    public final AppCompatImageView recentClearAll;

    /**
     * The argument order matches the order of the ids array in inflate, after root.
     */
    public RecentCallsBinding(CoordinatorLayout root, RecyclerView recentList, LinearLayout recentEmpty, ConstraintLayout recentPermissionLayout,
                              MaterialTextView recentPermissionTitle, MaterialButton recentPermissionButton, AppBarLayout appBar,
                              SegmentedControl recentSegments, AppCompatImageView recentDeleteMode, AppCompatImageView recentClearAll) {
        this.root = root;
        this.recentList = recentList;
        this.recentEmpty = recentEmpty;
        this.recentPermissionLayout = recentPermissionLayout;
        this.recentPermissionTitle = recentPermissionTitle;
        this.recentPermissionButton = recentPermissionButton;
        this.appBar = appBar;
        this.recentSegments = recentSegments;
        this.recentDeleteMode = recentDeleteMode;
        this.recentClearAll = recentClearAll;
    }

    /**
     * Returns the coordinator layout that inflate cast from the inflated view.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Each call inflates a new copy of the layout, so it returns a new binding with its own views.
     */
    public static RecentCallsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true and a non-null parent, LayoutInflater.inflate returns the
        // parent rather than the layout's root. The lookups and the CoordinatorLayout cast then
        // apply to the parent.
        View view = inflater.inflate(R.layout.fragment_recent_calls, parent, attachToParent);
        // The position of each id here is the index read back from views at the return. Adding a
        // view means adding its id and its cast at the same position in both places.
        int[] ids = {R.id.recent_list, R.id.recent_empty, R.id.recent_permission_layout, R.id.recent_permission_title,
                R.id.recent_permission_button, R.id.app_bar, R.id.recent_segments, R.id.recent_delete_mode,
                R.id.recent_clear_all};
        View[] views = new View[ids.length];
        // The check runs id by id, so only the first missing view is reported. A layout that lacks
        // both recent_list and recent_empty names only recent_list.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Each index is cast to the type expected at that position. A view of another class under
        // one of these ids fails here with ClassCastException.
        return new RecentCallsBinding((CoordinatorLayout) view, (RecyclerView) views[0], (LinearLayout) views[1],
                (ConstraintLayout) views[2], (MaterialTextView) views[3], (MaterialButton) views[4], (AppBarLayout) views[5],
                (SegmentedControl) views[6], (AppCompatImageView) views[7], (AppCompatImageView) views[8]);
    }
}
