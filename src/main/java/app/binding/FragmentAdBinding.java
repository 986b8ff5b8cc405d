/*
 * Holds references to the views of one screen layout and does no lookup or inflation of its own.
 * The caller finds each view and passes it to the constructor, which stores it in a public final
 * field. getRoot and getHeaderView only return two of those fields, so the holder keeps no state
 * beyond the references it was given.
 */
package app.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of the Home tab (feature cards). DialerSetupFragment looks the views up and passes them in
 * this constructor's order.
 */
public final class FragmentAdBinding {
    /**
     * Top of the bound view hierarchy. getRoot returns it.
     */
    public final CoordinatorLayout root;
    public final NativeAdDetailBinding nativeAdDetail;
    public final AppBarLayout appBarLayout;
    /**
     * payloadCard, callerIdCard and dialerCard are named feature cards, and the remaining cards
     * are told apart only by number.
     */
    public final MaterialCardView payloadCard;
    public final MaterialCardView callerIdCard;
    public final MaterialCardView dialerCard;
    /**
     * The numbered cards are declared and passed in the constructor's order, not in numeric order;
     * for example card2 comes before card4, and card4 before card3.
     */
    public final MaterialCardView card2;
    public final MaterialCardView card4;
    public final MaterialCardView card3;
    public final MaterialCardView card1;
    public final MaterialCardView card5;
    public final MaterialCardView card6;
    public final MaterialCardView card7;
    public final MaterialCardView card8;
    public final MaterialCardView card13;
    public final MaterialCardView card9;
    public final MaterialCardView card10;
    public final MaterialCardView card12;
    public final MaterialCardView card16;
    public final MaterialCardView card14;
    public final MaterialCardView card15;
    public final MaterialCardView card11;
    public final MaterialCardView card17;
    public final MaterialCardView card18;
    public final MaterialToolbar toolbar;
    public final MaterialTextView titleText;
    public final View divider;

    /**
     * Every parameter is positional, and eighteen of them share the type MaterialCardView. Passing
     * card3 where card4 belongs therefore compiles and silently swaps the two cards, so the
     * caller's argument order must follow this list exactly.
     */
    public FragmentAdBinding(CoordinatorLayout root, NativeAdDetailBinding nativeAdDetail, AppBarLayout appBarLayout, MaterialCardView payloadCard, MaterialCardView callerIdCard, MaterialCardView dialerCard, MaterialCardView card2, MaterialCardView card4, MaterialCardView card3, MaterialCardView card1, MaterialCardView card5, MaterialCardView card6, MaterialCardView card7, MaterialCardView card8, MaterialCardView card13, MaterialCardView card9, MaterialCardView card10, MaterialCardView card12, MaterialCardView card16, MaterialCardView card14, MaterialCardView card15, MaterialCardView card11, MaterialCardView card17, MaterialCardView card18, MaterialToolbar toolbar, MaterialTextView titleText, View divider) {
        // Each assignment copies the reference as given, and no null check is made here.
        this.root = root;
        this.nativeAdDetail = nativeAdDetail;
        this.appBarLayout = appBarLayout;
        this.payloadCard = payloadCard;
        this.callerIdCard = callerIdCard;
        this.dialerCard = dialerCard;
        this.card2 = card2;
        this.card4 = card4;
        this.card3 = card3;
        this.card1 = card1;
        this.card5 = card5;
        this.card6 = card6;
        this.card7 = card7;
        this.card8 = card8;
        this.card13 = card13;
        this.card9 = card9;
        this.card10 = card10;
        this.card12 = card12;
        this.card16 = card16;
        this.card14 = card14;
        this.card15 = card15;
        this.card11 = card11;
        this.card17 = card17;
        this.card18 = card18;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.divider = divider;
    }

    /**
     * Returns the coordinator layout passed in as root, the parent of the app bar and the cards.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * The toolbar, whose background the app-bar offset listener changes as the bar collapses.
     */
    public MaterialToolbar getHeaderView() {
        // Returns the same object as the public toolbar field.
        return toolbar;
    }
}
