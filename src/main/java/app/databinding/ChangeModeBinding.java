/*
 * Holds ten views of one screen as public final fields, each set once by the constructor from the
 * argument in the matching position. Nothing here inflates or looks views up, so the caller owns
 * the lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the Favourites tab. FavoritesFragment looks the views up and passes them in this
 * constructor's order.
 */
public final class ChangeModeBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBarLayout;
    public final MaterialButton actionButton;
    public final MaterialButton permissionButton;
    public final AppCompatImageView actionImage;
    public final ConstraintLayout permissionLayout;
    public final LinearLayout emptyView;
    public final RecyclerView recyclerView;
    public final MaterialTextView titleText;
    /**
     * Typed as plain View, so any view can fill this slot.
     */
    public final View divider;

    /**
     * All parameters are positional, and two of them are MaterialButtons side by side, so swapping
     * actionButton and permissionButton compiles and runs but wires the wrong views.
     */
    public ChangeModeBinding(CoordinatorLayout root, AppBarLayout appBarLayout, MaterialButton actionButton,
                             MaterialButton permissionButton, AppCompatImageView actionImage, ConstraintLayout permissionLayout,
                             LinearLayout emptyView, RecyclerView recyclerView, MaterialTextView titleText, View divider) {
        // Each argument is stored as given, with no check, so a null argument stays null in its
        // field.
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.actionButton = actionButton;
        this.permissionButton = permissionButton;
        this.actionImage = actionImage;
        this.permissionLayout = permissionLayout;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.divider = divider;
    }

    /**
     * Returns the same layout as the public root field, for callers that use the getter form.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
