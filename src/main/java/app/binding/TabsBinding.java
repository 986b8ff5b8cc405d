/*
 * Holds one set of fields filled by either of two constructors that take different view types: the
 * first a CoordinatorLayout, SideBar, edit text and image views, the second a native ad binding, a
 * SegmentedControl and text views. Fields are typed Object, View or ViewGroup so both fit, and in
 * both constructors adLayout equals includedBinding and divider equals bottomView.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

public final class TabsBinding {
    public final ConstraintLayout rootLayout;
    /**
     * A MaterialButton from the first constructor and a NativeAdLayoutBinding from the second;
     * check with instanceof before casting.
     */
    public final Object includedBinding;
    public final AppBarLayout appBar;
    /**
     * headerView is a TextInputEditText or a RelativeLayout, and footerView an AppCompatImageView
     * or a MaterialTextView, depending on the constructor.
     */
    public final View headerView;
    public final MaterialButton actionButton;
    public final MaterialTextView titleText;
    public final ViewGroup contentContainer;
    /**
     * An AppCompatImageView from the first constructor, a ConstraintLayout from the second.
     */
    public final View dividerView;
    public final RecyclerView listView;
    /**
     * A LinearLayout from the first constructor, a SegmentedControl from the second.
     */
    public final ViewGroup segmentContainer;
    public final MaterialTextView subtitleText;
    public final View footerView;
    public final View bottomView;
    /**
     * The ad slot and the divider under the names the ad callback and the app-bar listener read.
     */
    public final Object adLayout;
    public final View divider;

    /**
     * contentContainer receives the CoordinatorLayout and bottomView the SideBar, so divider,
     * which copies bottomView, is the SideBar here; headerView is the TextInputEditText.
     */
    public TabsBinding(CoordinatorLayout contentContainer, AppBarLayout appBar, AppCompatImageView dividerView, MaterialButton actionButton, MaterialButton includedBinding, TextInputEditText headerView, AppCompatImageView footerView, ConstraintLayout rootLayout, LinearLayout segmentContainer, RecyclerView listView, SideBar bottomView, MaterialTextView titleText, MaterialTextView subtitleText) {
        this.contentContainer = contentContainer;
        this.appBar = appBar;
        this.dividerView = dividerView;
        this.actionButton = actionButton;
        this.includedBinding = includedBinding;
        this.headerView = headerView;
        this.footerView = footerView;
        this.rootLayout = rootLayout;
        this.segmentContainer = segmentContainer;
        this.listView = listView;
        this.bottomView = bottomView;
        this.adLayout = includedBinding;
        this.divider = bottomView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Fields follow parameter order one to one; adLayout then copies the ad binding and divider
     * copies the bottom View.
     */
    public TabsBinding(ConstraintLayout rootLayout, NativeAdLayoutBinding includedBinding, AppBarLayout appBar, RelativeLayout headerView, MaterialButton actionButton, MaterialTextView titleText, ConstraintLayout contentContainer, ConstraintLayout dividerView, RecyclerView listView, SegmentedControl segmentContainer, MaterialTextView subtitleText, MaterialTextView footerView, View bottomView) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.appBar = appBar;
        this.headerView = headerView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
        this.dividerView = dividerView;
        this.listView = listView;
        this.segmentContainer = segmentContainer;
        this.subtitleText = subtitleText;
        this.footerView = footerView;
        this.bottomView = bottomView;
        this.adLayout = includedBinding;
        this.divider = bottomView;
    }
}
