/*
 * Binds the native ad layout's views into typed fields, either by inflating and searching
 * R.layout.layout_native_ad or through a second constructor that takes a different set of views.
 * inflate passes the unattached inflated view to bind. bind searches ten children in a fixed order
 * and throws with the resource name of the first missing ID. The ad and shimmer fields are typed
 * as ViewGroup and several others as View, so both constructors can assign widgets of different
 * classes to the same fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl;

import views.ViewFinder;

public final class NativeAdLayoutBinding {
    public final ConstraintLayout rootLayout;
    public final MaterialButton actionButton;
    /**
     * adView holds a NativeAdView after bind but a RecyclerView after the second constructor, so
     * reading it as a NativeAdView needs a cast.
     */
    public final ViewGroup adView;
    public final View fifthView;
    public final View firstView;
    public final View fourthView;
    /**
     * Likewise, shimmerLayout is a ShimmerFrameLayout after bind but a SegmentedControl after the
     * second constructor.
     */
    public final ViewGroup shimmerLayout;
    /**
     * After bind, bodyText holds the view found under R.id.advertiser_text.
     */
    public final MaterialTextView bodyText;
    public final View secondView;
    public final View thirdView;
    /**
     * After bind, titleText holds the view found under R.id.body_text.
     */
    public final MaterialTextView titleText;
    
    public NativeAdLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull View firstView, @NonNull AppCompatImageView secondView, @NonNull View thirdView, @NonNull MaterialTextView titleText, @NonNull MaterialButton actionButton, @NonNull View fourthView, @NonNull MaterialTextView bodyText, @NonNull View fifthView, @NonNull NativeAdView adView, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.fifthView = fifthView;
        this.adView = adView;
        this.shimmerLayout = shimmerLayout;
        this.bodyText = bodyText;
        this.fourthView = fourthView;
        this.firstView = firstView;
    }

    @NonNull
    public static NativeAdLayoutBinding bind(@NonNull View root) {
        // The first lookup is R.id.first_view. The rest reuse IDs also used by
        // NativeAdDetailBinding, including the ad view and shimmer IDs, so layout_native_ad must
        // contain views with those IDs for bind to succeed.
        int id = R.id.first_view;
        View firstView = ViewFinder.findChildViewById(root, id);
        if (firstView != null) {
            id = R.id.icon_image;
            // The view under R.id.icon_image goes into secondView, which is declared as View, so
            // the field does not keep its AppCompatImageView type.
            AppCompatImageView secondView = (AppCompatImageView) ViewFinder.findChildViewById(root, id);
            if (secondView != null) {
                id = R.id.second_divider;
                View thirdView = ViewFinder.findChildViewById(root, id);
                if (thirdView != null) {
                    id = R.id.body_text;
                    MaterialTextView titleText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
                    if (titleText != null) {
                        id = R.id.action_button;
                        MaterialButton actionButton = (MaterialButton) ViewFinder.findChildViewById(root, id);
                        if (actionButton != null) {
                            id = R.id.fourth_divider;
                            View fourthView = ViewFinder.findChildViewById(root, id);
                            if (fourthView != null) {
                                id = R.id.advertiser_text;
                                MaterialTextView bodyText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
                                if (bodyText != null) {
                                    id = R.id.fifth_divider;
                                    View fifthView = ViewFinder.findChildViewById(root, id);
                                    if (fifthView != null) {
                                        id = R.id.native_ad_detail_ad_view;
                                        NativeAdView adView = (NativeAdView) ViewFinder.findChildViewById(root, id);
                                        if (adView != null) {
                                            id = R.id.native_ad_detail_shimmer_layout;
                                            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewFinder.findChildViewById(root, id);
                                            if (shimmerLayout != null) {
                                                // root is cast only after all ten lookups succeed,
                                                // so it must be a ConstraintLayout; any other root
                                                // class throws ClassCastException.
                                                NativeAdLayoutBinding binding = new NativeAdLayoutBinding((ConstraintLayout) root, firstView, secondView, thirdView, titleText, actionButton, fourthView, bodyText, fifthView, adView, shimmerLayout);
                                                return binding;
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
        // id holds the last ID tried, which is the one that returned null. For example, if the ad
        // view is absent, the message names R.id.native_ad_detail_ad_view.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters, and the caller must
        // add rootLayout to a hierarchy itself.
        View v = inflater.inflate(R.layout.layout_native_ad, parent, false);
        return bind(v);
    }

    public NativeAdLayoutBinding(@NonNull CoordinatorLayout cl, @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnClear, @NonNull MaterialTextView tvResults, @NonNull ConstraintLayout constraintLayout8, @NonNull LinearLayout noResultsLayout, @NonNull RecyclerView rvResults, @NonNull SegmentedControl materialToolbar, @NonNull MaterialTextView toolbarTitle, @NonNull MaterialTextView swResults, View viewSeparator) {
        this.secondView = cl;
        this.thirdView = appBarLayout;
        this.actionButton = btnClear;
        this.titleText = tvResults;
        this.rootLayout = constraintLayout8;
        this.fifthView = noResultsLayout;
        this.adView = rvResults;
        this.shimmerLayout = materialToolbar;
        this.bodyText = toolbarTitle;
        this.fourthView = swResults;
        this.firstView = viewSeparator;
    }

}
