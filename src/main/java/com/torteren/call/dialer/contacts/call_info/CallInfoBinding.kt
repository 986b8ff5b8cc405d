/*
 * Builds typed references to the views of activity_call_info. inflate creates the layout and bind
 * resolves each id through the find helper, which throws with the resource name of the first
 * missing view. BannerBinding wraps the included ad layout, so callers reach the ad container and
 * shimmer through includedBinding.
 */
package com.torteren.call.dialer.contacts.call_info

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

/** A required child view; the first missing one is reported by its resource name. */
private fun <T : View> View.find(id: Int): T = findViewById(id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** The views of activity_call_info (the after-call screen). */
class CallInfoBinding(
    val root: ConstraintLayout,
    val includedBinding: BannerBinding,
    val titleText: MaterialTextView,
    val closeButton: AppCompatImageView,
    val openAppButton: AppCompatImageView,
    val nameText: MaterialTextView,
    val numberText: MaterialTextView,
    val statusText: MaterialTextView,
    val durationText: MaterialTextView,
    val callButton: View,
    val messageButton: View,
    val whatsappButton: View,
    val detailButton: View,
    val addContactButton: View,
    val copyButton: View,
    val shareButton: View,
    val favouriteText: MaterialTextView,
    val blockNumberText: MaterialTextView,
    val blockText: MaterialTextView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView
) {

    /** The banner slot: shimmer while the ad loads, then the ad in adContainer. */
    class BannerBinding(val adLayout: FrameLayout, val adContainer: FrameLayout, val shimmerLayout: ShimmerFrameLayout) {
        companion object {
            /**
             * The root passed in must be a FrameLayout, or the cast throws ClassCastException.
             */
            fun bind(root: View): BannerBinding = BannerBinding(
                root as FrameLayout, root.find(R.id.call_info_ad_container), root.find(R.id.call_info_shimmer_layout)
            )
        }
    }

    companion object {
        /**
         * The layout is inflated with no parent and not attached, and it is placed later by
         * setContentView.
         */
        fun inflate(inflater: LayoutInflater): CallInfoBinding =
            bind(inflater.inflate(R.layout.activity_call_info, null, false))

        /**
         * Arguments are positional and must follow the constructor's order. Each find call infers
         * its view type from the parameter type, so an id bound to a view of another class throws
         * ClassCastException.
         */
        fun bind(root: View): CallInfoBinding = CallInfoBinding(
            root as ConstraintLayout, BannerBinding.bind(root.find(R.id.call_info_ad_layout)),
            root.find(R.id.call_info_title_text), root.find(R.id.call_info_close_button),
            root.find(R.id.call_info_open_app_button), root.find(R.id.call_info_name_text),
            root.find(R.id.call_info_number_text), root.find(R.id.call_info_status_text),
            root.find(R.id.call_info_duration_text), root.find(R.id.call_info_call_button),
            root.find(R.id.call_info_message_button), root.find(R.id.call_info_whatsapp_button),
            root.find(R.id.call_info_detail_button), root.find(R.id.call_info_add_contact_button),
            root.find(R.id.call_info_copy_button), root.find(R.id.call_info_share_button),
            root.find(R.id.call_info_favourite_text), root.find(R.id.call_info_block_number_text),
            root.find(R.id.call_info_block_text), root.find(R.id.call_info_progress_bar),
            root.find(R.id.call_info_recycler_view)
        )
    }
}
