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

/** The views of activity_call_info (the after-call screen), looked up once. */
class CallInfoBinding(val root: ConstraintLayout) {
    val includedBinding = BannerBinding(root.findViewById<FrameLayout>(R.id.call_info_ad_layout)!!)
    val titleText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_title_text)!!
    val closeButton: AppCompatImageView = root.findViewById<AppCompatImageView>(R.id.call_info_close_button)!!
    val openAppButton: AppCompatImageView = root.findViewById<AppCompatImageView>(R.id.call_info_open_app_button)!!
    val nameText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_name_text)!!
    val numberText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_number_text)!!
    val statusText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_status_text)!!
    val durationText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_duration_text)!!
    val callButton: View = root.findViewById<View>(R.id.call_info_call_button)!!
    val messageButton: View = root.findViewById<View>(R.id.call_info_message_button)!!
    val whatsappButton: View = root.findViewById<View>(R.id.call_info_whatsapp_button)!!
    val detailButton: View = root.findViewById<View>(R.id.call_info_detail_button)!!
    val addContactButton: View = root.findViewById<View>(R.id.call_info_add_contact_button)!!
    val copyButton: View = root.findViewById<View>(R.id.call_info_copy_button)!!
    val shareButton: View = root.findViewById<View>(R.id.call_info_share_button)!!
    val favouriteText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_favourite_text)!!
    val blockNumberText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_block_number_text)!!
    val blockText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.call_info_block_text)!!
    val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.call_info_progress_bar)!!
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.call_info_recycler_view)!!

    /** The banner slot: shimmer while the ad loads, then the ad in adContainer. */
    class BannerBinding(val adLayout: FrameLayout) {
        val adContainer: FrameLayout = adLayout.findViewById<FrameLayout>(R.id.call_info_ad_container)!!
        val shimmerLayout: ShimmerFrameLayout = adLayout.findViewById<ShimmerFrameLayout>(R.id.call_info_shimmer_layout)!!
    }

    companion object {
        fun inflate(inflater: LayoutInflater): CallInfoBinding =
            CallInfoBinding(inflater.inflate(R.layout.activity_call_info, null, false) as ConstraintLayout)
    }
}
