/*
 * Holds references to the contacts screen's views in final fields, each set once by the
 * constructor; the class looks nothing up itself. Two pairs of fields share one view: coordinator
 * and root hold the same CoordinatorLayout, and toolbarTitle and titleText hold the same text
 * view.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar;

public final class ContactsScreenBinding {
    public final CoordinatorLayout coordinator;
    public final AppBarLayout appBar;
    public final CoordinatorLayout root;
    public final AppCompatImageView countText;
    public final MaterialButton menuButton;
    public final MaterialButton cancelButton;
    public final TextInputEditText nameInput;
    public final FloatingActionButton saveButton;
    public final AppCompatImageView actionIcon;
    public final ConstraintLayout contentLayout;
    public final CoordinatorLayout listCoordinator;
    public final LinearLayout emptyLayout;
    public final RecyclerView contactList;
    public final SideBar sideBar;
    public final MaterialTextView toolbarTitle;
    /**
     * The collapsed-bar title under the name the app-bar listener reads.
     */
    public final MaterialTextView titleText;
    public final MaterialTextView headerTitle;

    /**
     * Fields are filled by position, not by parameter name: backButton goes to countText,
     * saveButton to menuButton, addFab to saveButton, menuButton to actionIcon and countText to
     * headerTitle, so a caller must pass each view in the slot of the field that will read it.
     * Example: the view passed fourth is read back as menuButton.
     */
    public ContactsScreenBinding(CoordinatorLayout coordinator, AppBarLayout appBar, AppCompatImageView backButton, MaterialButton saveButton, MaterialButton cancelButton, TextInputEditText nameInput, FloatingActionButton addFab, AppCompatImageView menuButton, ConstraintLayout contentLayout, CoordinatorLayout listCoordinator, LinearLayout emptyLayout, RecyclerView contactList, SideBar sideBar, MaterialTextView emptyText, MaterialTextView countText) {
        this.coordinator = coordinator;
        this.root = coordinator;
        this.appBar = appBar;
        this.countText = backButton;
        this.menuButton = saveButton;
        this.cancelButton = cancelButton;
        this.nameInput = nameInput;
        this.saveButton = addFab;
        this.actionIcon = menuButton;
        this.contentLayout = contentLayout;
        this.listCoordinator = listCoordinator;
        this.emptyLayout = emptyLayout;
        this.contactList = contactList;
        this.sideBar = sideBar;
        // emptyText fills both toolbarTitle and titleText, so text set through either name shows
        // through the other.
        this.toolbarTitle = emptyText;
        this.titleText = emptyText;
        this.headerTitle = countText;
    }
}
