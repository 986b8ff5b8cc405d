/*
 * Binds the fake-call schedule screen's views: inflate builds the view tree, fetches each child by
 * resource id and passes them in constructor order to final fields. The native ad area gets its
 * own binding, built from the view found under native_ad_layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

public final class ListScreenBinding {
    public final NativeAdLayoutBinding includedBinding;
    public final AppBarLayout appBar;
    public final RelativeLayout emptyContainer;
    public final ConstraintLayout rootLayout;
    public final RecyclerView contactList;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View divider;
    public final CollapsingToolbarLayout collapsingToolBar;

    /**
     * The root parameter is not stored; rootLayout carries the same view when built through
     * inflate.
     */
    public ListScreenBinding(ConstraintLayout root, NativeAdLayoutBinding includedBinding, AppBarLayout appBar, RelativeLayout emptyContainer, ConstraintLayout rootLayout, RecyclerView contactList, MaterialToolbar toolbar, MaterialTextView titleText, View divider, CollapsingToolbarLayout collapsingToolBar) {
        this.includedBinding = includedBinding;
        this.appBar = appBar;
        this.emptyContainer = emptyContainer;
        this.rootLayout = rootLayout;
        this.contactList = contactList;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.divider = divider;
        this.collapsingToolBar = collapsingToolBar;
    }

    /**
     * Inflates the fake-call schedule screen (activity_fake_call_schedule) and binds its views.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach set to false, the tree comes back detached and its root is
        // the layout's top element, cast here to ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_fake_call_schedule, null, false);
        // Each generic findViewById result is typed by the parameter it fills, so a view of
        // another class throws ClassCastException here; a missing id gives null, which is stored
        // without a check.
        return new ListScreenBinding((ConstraintLayout) root,
                NativeAdLayoutBinding.bind(root.findViewById(R.id.native_ad_layout)),
                root.findViewById(R.id.app_bar), root.findViewById(R.id.empty_container),
                (ConstraintLayout) root, root.findViewById(R.id.schedule_list),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.toolbar_text),
                root.findViewById(R.id.divider_view), root.findViewById(R.id.collapse));
    }
}
