package com.torteren.call.dialer.contacts.intro

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

/** Views of activity_intro: title with its link, page indicator, pager, Next button and banner. */
class ActivityIntroBinding(
    val root: ConstraintLayout,
    val titleText: MaterialTextView,
    val tabLayout: TabLayout,
    val pager: ViewPager2,
    val nextButton: MaterialButton,
    val permissions: IntroBannerBinding,
) {
    /** The banner area under the name the shared banner-ad listener (ActivityAdListener) uses. */
    val includedBinding: IntroBannerBinding
        get() = permissions

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityIntroBinding {
            val root = inflater.inflate(R.layout.activity_intro, null, false) as ConstraintLayout
            return ActivityIntroBinding(
                root,
                require(root, R.id.intro_title),
                require(root, R.id.intro_tabs),
                require(root, R.id.intro_pager),
                require(root, R.id.intro_next),
                IntroBannerBinding.bind(require(root, R.id.intro_banner)),
            )
        }

        internal fun <T : View> require(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}

/** The banner area: bannerContainer holds the shimmer shown while loading and the ad's frame. */
class IntroBannerBinding(
    val bannerContainer: FrameLayout,
    val bannerShimmer: ShimmerFrameLayout,
    val permissionsFrame: FrameLayout,
) {
    // The same views under the names the shared banner-ad listener uses.
    val adLayout: FrameLayout
        get() = bannerContainer
    val shimmerLayout: ShimmerFrameLayout
        get() = bannerShimmer
    val adContainer: FrameLayout
        get() = permissionsFrame

    companion object {
        fun bind(view: View): IntroBannerBinding = IntroBannerBinding(
            view as FrameLayout,
            ActivityIntroBinding.require(view, R.id.intro_banner_shimmer),
            ActivityIntroBinding.require(view, R.id.intro_banner_frame),
        )
    }
}
