/*
 * Binds the banner slot from a view that has already been inflated. bind looks up the two required
 * children inside that view, throws if either is missing and otherwise wraps them with the view
 * itself in a new binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.torteren.call.dialer.contacts.R;

/**
 * Views of the banner slot included in the main screen: the banner goes into bannerContainer and
 * the shimmer shows while it loads.
 */
public final class LayoutBannerAdBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout.
     */
    public final ConstraintLayout bannerRoot;
    public final LinearLayout bannerContainer;
    public final ShimmerFrameLayout shimmerLayout;

    public LayoutBannerAdBinding(ConstraintLayout bannerRoot, LinearLayout bannerContainer, ShimmerFrameLayout shimmerLayout) {
        this.bannerRoot = bannerRoot;
        this.bannerContainer = bannerContainer;
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * Lookups run in a fixed order, and id is reassigned before each one. When the container is
     * found but the shimmer is not, id still holds the shimmer's id, and the exception names that
     * view.
     */
    public static LayoutBannerAdBinding bind(View view) {
        int id = R.id.provider_layout;
        LinearLayout bannerContainer = ViewBindings.findChildViewById(view, id);
        if (bannerContainer != null) {
            id = R.id.provider_shimmer_frame_layout_0383;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(view, id);
            if (shimmerLayout != null) {
                // The view passed in must itself be a ConstraintLayout, or this cast throws
                // ClassCastException.
                return new LayoutBannerAdBinding((ConstraintLayout) view, bannerContainer, shimmerLayout);
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
