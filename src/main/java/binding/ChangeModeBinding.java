/*
 * Inflates the recent-call row layout and gathers its eight child views, plus the row root, into
 * final fields. inflate checks every required child by id, in a fixed order, before it builds the
 * object. A layout missing any of them therefore fails at once, with the missing view's resource
 * name in the message.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

/**
 * Views of one row of the Recents list. rowLayout is the row itself; the delete option lies
 * behind it and shows when the row is swiped.
 */
public final class ChangeModeBinding {
    public final FrameLayout root;
    public final ConstraintLayout rowLayout;
    public final MaterialTextView nameView;
    public final MaterialTextView dateView;
    public final MaterialTextView accountView;
    public final MaterialTextView simView;
    public final AppCompatImageView callTypeIcon;
    public final AppCompatImageView speedDialIcon;
    public final AppCompatImageView deleteIcon;

    public ChangeModeBinding(FrameLayout root, ConstraintLayout rowLayout, MaterialTextView nameView, MaterialTextView dateView,
                             MaterialTextView accountView, MaterialTextView simView, AppCompatImageView callTypeIcon,
                             AppCompatImageView speedDialIcon, AppCompatImageView deleteIcon) {
        this.root = root;
        this.rowLayout = rowLayout;
        this.nameView = nameView;
        this.dateView = dateView;
        this.accountView = accountView;
        this.simView = simView;
        this.callTypeIcon = callTypeIcon;
        this.speedDialIcon = speedDialIcon;
        this.deleteIcon = deleteIcon;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * With attachToParent true, LayoutInflater returns parent rather than the row, so the root
     * cast then applies to the parent.
     */
    public static ChangeModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_recent_call, parent, attachToParent);
        // ids and the casts below match by index: ids[0] becomes rowLayout, ids[1] nameView, and
        // so on up to ids[7] deleteIcon. Adding or moving an id needs the same change in the
        // constructor call.
        int[] ids = {R.id.bodyText, R.id.recent_name, R.id.recent_date, R.id.recent_account, R.id.recent_sim,
                R.id.recent_call_type, R.id.recent_speed_dial, R.id.recent_delete};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Searches the inflated view's descendants, not the root itself, so every id must
            // belong to a child.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // getResourceName gives the id's full resource name, so the message says which
                // view the layout lacks.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The casts assume each id's view has the declared type; a mismatch in the layout throws
        // ClassCastException here.
        return new ChangeModeBinding((FrameLayout) view, (ConstraintLayout) views[0], (MaterialTextView) views[1],
                (MaterialTextView) views[2], (MaterialTextView) views[3], (MaterialTextView) views[4],
                (AppCompatImageView) views[5], (AppCompatImageView) views[6], (AppCompatImageView) views[7]);
    }
}
