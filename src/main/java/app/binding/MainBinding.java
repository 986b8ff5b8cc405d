/*
 * Inflates one layout and binds its required children into final fields, failing fast when any is
 * missing. inflate looks up each child by resource id in a fixed order, nesting every further
 * lookup inside the null check of the one before, and records the id being searched in a local
 * before each lookup. Success at every level builds the binding; the first null drops out of the
 * nest to a single NullPointerException naming that id's resource. The banner area is bound
 * through its own LayoutBannerAdBinding as soon as its view is found.
 */
package app.binding;

import t6.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.textview.MaterialTextView;

public final class MainBinding {
    public final ConstraintLayout rootLayout;
    /**
     * Built from the banner container found by the first lookup, not held as a plain view.
     */
    public final LayoutBannerAdBinding includedBinding;
    public final FrameLayout frameContainer;
    public final Group groupContent;
    public final AppCompatImageView iconLeft;
    public final AppCompatImageView iconCenter;
    public final AppCompatImageView iconRight;
    public final AppCompatImageView iconTop;
    public final AppCompatImageView iconBottom;
    public final RelativeLayout panelOne;
    /**
     * When built by inflate this is the root view itself, the same object as rootLayout, not a
     * looked-up child.
     */
    public final ConstraintLayout panelTwo;
    public final RelativeLayout panelThree;
    public final MaterialTextView labelOne;
    public final MaterialTextView labelTwo;
    public final MaterialTextView labelThree;
    public final MaterialTextView labelFour;
    public final MaterialTextView labelFive;
    public final MaterialTextView labelSix;
    public final RelativeLayout rowOne;
    public final RelativeLayout rowTwo;
    public final RelativeLayout rowThree;
    public final RelativeLayout rowFour;
    public final View dividerView;
    public final RelativeLayout footerPanel;

    /**
     * Stores each argument in the field of the same name without checks; inflate reaches this call
     * only after every lookup returned non-null.
     */
    public MainBinding(ConstraintLayout rootLayout, LayoutBannerAdBinding includedBinding, FrameLayout frameContainer, Group groupContent, AppCompatImageView iconLeft, AppCompatImageView iconCenter, AppCompatImageView iconRight, AppCompatImageView iconTop, AppCompatImageView iconBottom, RelativeLayout panelOne, ConstraintLayout panelTwo, RelativeLayout panelThree, MaterialTextView labelOne, MaterialTextView labelTwo, MaterialTextView labelThree, MaterialTextView labelFour, MaterialTextView labelFive, MaterialTextView labelSix, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowThree, RelativeLayout rowFour, View dividerView, RelativeLayout footerPanel) {
        this.rootLayout = rootLayout;
        this.includedBinding = includedBinding;
        this.frameContainer = frameContainer;
        this.groupContent = groupContent;
        this.iconLeft = iconLeft;
        this.iconCenter = iconCenter;
        this.iconRight = iconRight;
        this.iconTop = iconTop;
        this.iconBottom = iconBottom;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.dividerView = dividerView;
        this.footerPanel = footerPanel;
    }

    /**
     * Returns a binding whose view fields are all non-null, or throws; the caller never gets a
     * partly filled binding.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attach false, so the tree is detached and its top element
        // becomes rootLayout.
        View view = inflater.inflate(2131558455, null, false);
        // id of the view currently looked up, reported if it is missing
        int id = 2131361867;
        // Each lookup repeats as a literal the value just stored in id; if the two are edited
        // apart, a failure here would report a different view's name.
        View adView = ViewFinder.findChildViewById(view, 2131361867);
        if (adView != null) {
            // Built right after its view is found; if a later lookup fails, it is discarded with
            // the rest.
            LayoutBannerAdBinding includedBinding = LayoutBannerAdBinding.bind(adView);
            id = 2131362038;
            // Worked example: if this lookup returns null, id already holds 2131362038, control
            // falls to the end, and the exception names that resource.
            FrameLayout frameContainer = (FrameLayout) ViewFinder.findChildViewById(view, 2131362038);
            if (frameContainer != null) {
                id = 2131362187;
                // Casting null is allowed, but a found view of another class throws
                // ClassCastException here rather than the missing-view message.
                Group group = (Group) ViewFinder.findChildViewById(view, 2131362187);
                if (group != null) {
                    id = 2131362314;
                    AppCompatImageView iconLeft = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362314);
                    if (iconLeft != null) {
                        id = 2131362317;
                        AppCompatImageView iconCenter = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362317);
                        if (iconCenter != null) {
                            id = 2131362321;
                            AppCompatImageView iconRight = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362321);
                            if (iconRight != null) {
                                id = 2131362323;
                                AppCompatImageView iconTop = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362323);
                                if (iconTop != null) {
                                    id = 2131362324;
                                    AppCompatImageView iconBottom = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362324);
                                    if (iconBottom != null) {
                                        id = 2131362441;
                                        RelativeLayout panelOne = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362441);
                                        if (panelOne != null) {
                                            // The root is cast only once panelOne is found; a root
                                            // that is not a ConstraintLayout throws
                                            // ClassCastException at this point. The same cast view
                                            // later fills both rootLayout and panelTwo.
                                            ConstraintLayout rootLayout = (ConstraintLayout) view;
                                            id = 2131362460;
                                            // No lookup for panelTwo: the nest goes from panelOne
                                            // straight to panelThree.
                                            RelativeLayout panelThree = (RelativeLayout) ViewFinder.findChildViewById(view, 2131362460);
                                            if (panelThree != null) {
                                                id = 2131362811;
                                                // Six text lookups follow in a row; each failure
                                                // reports its own id, for example a missing
                                                // labelFour reports 2131362881.
                                                MaterialTextView labelOne = (MaterialTextView) ViewFinder.findChildViewById(view, 2131362811);
                                                if (labelOne != null) {
                                                    id = 2131362827;
                                                    MaterialTextView labelTwo = (MaterialTextView) ViewFinder.findChildViewById(view, 2131362827);
                                                    if (labelTwo != null) {
                                                        id = 2131362846;
                                                        MaterialTextView labelThree = (MaterialTextView) ViewFinder.findChildViewById(view, 2131362846);
                                                        if (labelThree != null) {
                                                            id = 2131362881;
                                                            MaterialTextView labelFour = (MaterialTextView) ViewFinder.findChildViewById(view, 2131362881);
                                                            if (labelFour != null) {
                                                                id = 2131362884;
                                                                MaterialTextView labelFive = (MaterialTextView) ViewFinder.findChildViewById(view, 2131362884);
                                                                if (labelFive != null) {
                                                                    id = 2131362901;
                                                                    MaterialTextView labelSix = (MaterialTextView) ViewFinder.findChildViewById(view, 2131362901);
                                                                    if (labelSix != null) {
                                                                        id = 2131363029;
                                                                        // Lookup order fixes which missing view is reported:
                                                                        // if both rowTwo and rowFour are absent, only
                                                                        // rowTwo's id appears, since the nest stops at the
                                                                        // first null.
                                                                        RelativeLayout rowOne = (RelativeLayout) ViewFinder.findChildViewById(view, 2131363029);
                                                                        if (rowOne != null) {
                                                                            id = 2131363031;
                                                                            RelativeLayout rowTwo = (RelativeLayout) ViewFinder.findChildViewById(view, 2131363031);
                                                                            if (rowTwo != null) {
                                                                                id = 2131363032;
                                                                                RelativeLayout rowThree = (RelativeLayout) ViewFinder.findChildViewById(view, 2131363032);
                                                                                if (rowThree != null) {
                                                                                    id = 2131363036;
                                                                                    RelativeLayout rowFour = (RelativeLayout) ViewFinder.findChildViewById(view, 2131363036);
                                                                                    if (rowFour != null) {
                                                                                        id = 2131363037;
                                                                                        // Kept as a plain View with no cast, so any view
                                                                                        // class with this id is accepted.
                                                                                        View dividerView = ViewFinder.findChildViewById(view, 2131363037);
                                                                                        if (dividerView != null) {
                                                                                            id = 2131363038;
                                                                                            // Last lookup; adding another required view means
                                                                                            // one more nested level, with its own id assignment
                                                                                            // before the lookup.
                                                                                            RelativeLayout footerPanel = (RelativeLayout) ViewFinder.findChildViewById(view, 2131363038);
                                                                                            if (footerPanel != null) {
                                                                                                // Reached only when all 22 lookups returned
                                                                                                // non-null; rootLayout is passed twice, as root and
                                                                                                // as panelTwo.
                                                                                                return new MainBinding(rootLayout, includedBinding, frameContainer, group, iconLeft, iconCenter, iconRight, iconTop, iconBottom, panelOne, rootLayout, panelThree, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, rowOne, rowTwo, rowThree, rowFour, dividerView, footerPanel);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, since every fully successful path returns
        // above; id then holds the failed lookup's value, and getResourceName turns it into the
        // package:type/entry form.
        String missingId = view.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers handling a missing view must catch that type;
        // the message is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
