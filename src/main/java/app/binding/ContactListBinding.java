/*
 * Stores each view passed to its constructor in a final public field and looks nothing up itself;
 * getRoot() returns the same coordinator as the root field. Because several parameters share a
 * type, the argument order at the call site is the only thing tying a view to its field.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar;

/**
 * Views of the Contacts tab. ContactListFragment looks the views up and passes them in this
 * constructor's order: contentContainer is the permission prompt with its button includedBinding,
 * headerView the search field with clearIcon, footerView the add-contact icon, segmentContainer
 * the empty state and bottomView the letter side bar.
 */
public final class ContactListBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    /**
     * clearIcon (third argument) and footerView (seventh) are both AppCompatImageView, so swapping
     * them in the call compiles and silently exchanges the views.
     */
    public final AppCompatImageView clearIcon;
    /**
     * actionButton (fourth) and includedBinding (fifth) share the MaterialButton type and sit side
     * by side, so the same caution holds.
     */
    public final MaterialButton actionButton;
    public final MaterialButton includedBinding;
    public final TextInputEditText headerView;
    public final AppCompatImageView footerView;
    public final ConstraintLayout contentContainer;
    public final LinearLayout segmentContainer;
    public final RecyclerView listView;
    public final SideBar bottomView;
    /**
     * titleText and subtitleText, the last two arguments, are both MaterialTextView and are told
     * apart by position alone.
     */
    public final MaterialTextView titleText;
    public final MaterialTextView subtitleText;

    /**
     * No argument is checked for null; a null passed here stays in its field until the first use.
     */
    public ContactListBinding(CoordinatorLayout root, AppBarLayout appBar, AppCompatImageView clearIcon, MaterialButton actionButton,
                              MaterialButton includedBinding, TextInputEditText headerView, AppCompatImageView footerView,
                              ConstraintLayout contentContainer, LinearLayout segmentContainer, RecyclerView listView,
                              SideBar bottomView, MaterialTextView titleText, MaterialTextView subtitleText) {
        this.root = root;
        this.appBar = appBar;
        this.clearIcon = clearIcon;
        this.actionButton = actionButton;
        this.includedBinding = includedBinding;
        this.headerView = headerView;
        this.footerView = footerView;
        this.contentContainer = contentContainer;
        this.segmentContainer = segmentContainer;
        this.listView = listView;
        this.bottomView = bottomView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
