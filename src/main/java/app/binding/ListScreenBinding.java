package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of the list screen. Every field is final, so one instance always refers to the
 * same inflated views.
 */
public final class ListScreenBinding {
    /**
     * The included layout is kept as its own binding object, so its views are reached through this
     * field rather than directly.
     */
    public final NativeAdLayoutBinding includedBinding;
    public final AppBarLayout appBar;
    public final RelativeLayout emptyContainer;
    public final ConstraintLayout rootLayout;
    public final RecyclerView contactList;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View divider;

    public ListScreenBinding(ConstraintLayout root, NativeAdLayoutBinding includedBinding, AppBarLayout appBar, RelativeLayout emptyContainer, ConstraintLayout rootLayout, RecyclerView contactList, MaterialToolbar toolbar, MaterialTextView titleText, View divider) {
        this.includedBinding = includedBinding;
        this.appBar = appBar;
        this.emptyContainer = emptyContainer;
        this.rootLayout = rootLayout;
        this.contactList = contactList;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.divider = divider;
    }
}
