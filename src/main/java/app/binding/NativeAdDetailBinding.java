/*
 * Resolves the views of a native ad detail layout, both the ad's content views and a shimmer
 * layout, into one object of typed final fields. The static bind searches the given root for
 * eighteen children by ID and casts each to its expected class. It then passes them, with the
 * root, to the constructor in the order it found them. If any lookup returns null, a
 * NullPointerException carrying that ID's resource name is thrown and no binding is created. The
 * root handed to bind must itself be a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.R;

import views.ViewFinder;

public final class NativeAdDetailBinding {
    public final ConstraintLayout rootLayout;
    public final MaterialTextView advertiserText;
    public final MaterialButton actionButton;
    public final NativeAdView adView;
    /**
     * The six divider fields are plain View references, so any view class under those IDs is
     * accepted; only the other children are cast.
     */
    public final View fifthDivider;
    public final View firstDivider;
    public final View fourthDivider;
    /**
     * bind casts R.id.content_layout to LinearLayout, so the layout must declare that view as a
     * LinearLayout or a subclass of it.
     */
    public final LinearLayout contentLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final MaterialTextView bodyText;
    public final View secondDivider;
    public final View sixthDivider;
    public final MaterialTextView priceText;
    public final AppCompatImageView iconImage;
    /**
     * As with every non-divider child, a class mismatch for this ID shows up in bind as a
     * ClassCastException, not as the missing-view exception.
     */
    public final MediaView mediaView;
    public final View thirdDivider;
    public final MaterialTextView headlineText;
    public final MaterialTextView storeText;
    public final RatingBar ratingBar;
    
    /**
     * Parameters follow the lookup order in bind, not the field declaration order. The six View
     * dividers can be swapped with each other, and so can the five MaterialTextView arguments,
     * without a compile error, so callers must keep each one in its position.
     */
    public NativeAdDetailBinding(@NonNull ConstraintLayout view, @NonNull MaterialTextView tvHeadline, @NonNull View firstView, @NonNull AppCompatImageView ivIcon, @NonNull View secondView, @NonNull MaterialTextView tvBody, @NonNull View thirdView, @NonNull MaterialButton btnAction, @NonNull View fourthView, @NonNull MaterialTextView tvAdvertiser, @NonNull View fifthView, @NonNull MediaView mvMedia, @NonNull View sixthView, @NonNull MaterialTextView tvPrice, @NonNull RatingBar rbRating, @NonNull MaterialTextView tvStore, @NonNull NativeAdView adContainer, @NonNull LinearLayout contentLayout, @NonNull ShimmerFrameLayout shimmerLayout) {
        this.rootLayout = view;
        this.headlineText = tvHeadline;
        this.firstDivider = firstView;
        this.iconImage = ivIcon;
        this.secondDivider = secondView;
        this.bodyText = tvBody;
        this.thirdDivider = thirdView;
        this.actionButton = btnAction;
        this.fourthDivider = fourthView;
        this.advertiserText = tvAdvertiser;
        this.fifthDivider = fifthView;
        this.mediaView = mvMedia;
        this.sixthDivider = sixthView;
        this.priceText = tvPrice;
        this.ratingBar = rbRating;
        this.storeText = tvStore;
        this.adView = adContainer;
        this.contentLayout = contentLayout;
        // Every field is final, so each must be assigned exactly once here; adding a view means
        // adding a field, a parameter and an assignment.
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * Resolves eighteen required children in a fixed order, and the first missing one ends the
     * search. id always holds the ID of the current lookup, so the exception below names the view
     * that failed. Several IDs here are the same values NativeAdLayoutBinding.bind looks up with
     * the same cast types: R.id.icon_image to R.id.fifth_divider, R.id.native_ad_detail_ad_view and
     * R.id.native_ad_detail_shimmer_layout. Changing a view's
     * class for one of these IDs means changing the cast in both classes.
     */
    @NonNull
    public static NativeAdDetailBinding bind(@NonNull View root) {
        // The headline is looked up first, so when several views are missing, the reported ID is
        // the earliest one in this sequence, here R.id.headline_text.
        int id = R.id.headline_text;
        MaterialTextView headlineText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
        if (headlineText != null) {
            id = R.id.first_divider;
            // Divider lookups take no cast, so they fail only when no view with the ID exists
            // under root.
            View firstDivider = ViewFinder.findChildViewById(root, id);
            if (firstDivider != null) {
                // Each found view nests the next lookup inside its if. Adding a view means adding
                // a lookup, a constructor argument and one more closing brace below.
                id = R.id.icon_image;
                AppCompatImageView iconImage = (AppCompatImageView) ViewFinder.findChildViewById(root, id);
                if (iconImage != null) {
                    id = R.id.second_divider;
                    View secondDivider = ViewFinder.findChildViewById(root, id);
                    if (secondDivider != null) {
                        id = R.id.body_text;
                        MaterialTextView bodyText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
                        if (bodyText != null) {
                            id = R.id.third_divider;
                            View thirdDivider = ViewFinder.findChildViewById(root, id);
                            if (thirdDivider != null) {
                                id = R.id.action_button;
                                MaterialButton actionButton = (MaterialButton) ViewFinder.findChildViewById(root, id);
                                if (actionButton != null) {
                                    id = R.id.fourth_divider;
                                    View fourthDivider = ViewFinder.findChildViewById(root, id);
                                    if (fourthDivider != null) {
                                        id = R.id.advertiser_text;
                                        MaterialTextView advertiserText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
                                        if (advertiserText != null) {
                                            id = R.id.fifth_divider;
                                            View fifthDivider = ViewFinder.findChildViewById(root, id);
                                            if (fifthDivider != null) {
                                                id = R.id.media_view;
                                                MediaView mediaView = (MediaView) ViewFinder.findChildViewById(root, id);
                                                if (mediaView != null) {
                                                    id = R.id.sixth_divider;
                                                    View sixthDivider = ViewFinder.findChildViewById(root, id);
                                                    if (sixthDivider != null) {
                                                        id = R.id.price_text;
                                                        MaterialTextView priceText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
                                                        if (priceText != null) {
                                                            id = R.id.rating_bar;
                                                            // RatingBar is cast to the framework class, so a
                                                            // layout that uses a subclass of RatingBar still
                                                            // passes the cast.
                                                            RatingBar ratingBar = (RatingBar) ViewFinder.findChildViewById(root, id);
                                                            if (ratingBar != null) {
                                                                id = R.id.store_text;
                                                                MaterialTextView storeText = (MaterialTextView) ViewFinder.findChildViewById(root, id);
                                                                if (storeText != null) {
                                                                    id = R.id.native_ad_detail_ad_view;
                                                                    NativeAdView adView = (NativeAdView) ViewFinder.findChildViewById(root, id);
                                                                    if (adView != null) {
                                                                        id = R.id.content_layout;
                                                                        LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
                                                                        if (contentLayout != null) {
                                                                            id = R.id.native_ad_detail_shimmer_layout;
                                                                            // This is the last lookup; reaching the constructor
                                                                            // means all eighteen lookups returned non-null.
                                                                            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewFinder.findChildViewById(root, id);
                                                                            if (shimmerLayout != null) {
                                                                                // root is cast to ConstraintLayout only here, after
                                                                                // every child is found, so a root of another class
                                                                                // raises ClassCastException rather than the
                                                                                // missing-view exception.
                                                                                NativeAdDetailBinding binding = new NativeAdDetailBinding((ConstraintLayout) root, headlineText, firstDivider, iconImage, secondDivider, bodyText, thirdDivider, actionButton, fourthDivider, advertiserText, fifthDivider, mediaView, sixthDivider, priceText, ratingBar, storeText, adView, contentLayout, shimmerLayout);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored integer ID into its package:type/entry name. For
        // example, if only the rating bar is absent, the message ends in id/rating_bar.
        String missingId = root.getResources().getResourceName(id);
        // The failure is raised as an unchecked exception at bind time, so callers never receive a
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
