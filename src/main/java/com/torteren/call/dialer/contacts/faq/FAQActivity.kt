/*
 * Builds a FAQ screen whose expandable list of questions and answers comes from string-array
 * resources, with an optional native ad above it. onCreate inflates the layout, and each required
 * child view must be present or a NullPointerException naming its resource is thrown. The found
 * views go into the binding, and only then are the insets, app bar offset, scrolling and click
 * handlers attached. A native ad is requested only when Preferences holds no payload and the ad
 * unit id is non-empty; otherwise the ad container is hidden. onDestroy destroys whatever ad
 * nativeAd holds and clears the field.
 */
package com.torteren.call.dialer.contacts.faq

import app.ads.CallbackDispatcher
import app.ads.CallbackDispatcher2 as InsetsListener
import ads.ActivityAdListener
import ads.DispatchingClickListener
import ads.OffsetChangeHandler
import androidx.core.view.ViewCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.datepicker.c_2
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.helper.Preferences
import androidx.activity.enableEdgeToEdge
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import t6.ViewFinder
import app.binding.NativeAdLayoutBinding

class FAQActivity : AppCompatActivity() {
    companion object {
        const val ZERO = 0
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned in onCreate before any listener or ad code reads it, so reading it earlier would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var binding: c_2

    /**
     * Only read and cleared in this class, in onDestroy.
     */
    var nativeAd: NativeAd? = null

    var groupTitles: Array<String> = arrayOf()
    /**
     * Both this and groupTitles start empty and are replaced in onCreate before being handed to
     * FaqAdapter.
     */
    var childItems = ArrayList<Array<String>>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        // Inflated with no parent and without attaching, because the root is set as the content
        // view by hand further down.
        val view = layoutInflater.inflate(2131558448, null, false)

        // A required child view that is missing fails with its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup either yields the view or throws. Some views are fetched only to confirm
        // they exist and are never kept.
        val adLayout = ViewFinder.findChildViewById(view, 2131361869) ?: throw missingView(2131361869)
        val nativeAdBinding = NativeAdLayoutBinding.bind(adLayout)
        val appBar = ViewFinder.findChildViewById(view, 2131361905) as AppBarLayout?
            ?: throw missingView(2131361905)
        val headerLayout = ViewFinder.findChildViewById(view, 2131361919) as RelativeLayout?
            ?: throw missingView(2131361919)
        ViewFinder.findChildViewById(view, 2131362028) as CollapsingToolbarLayout?
            ?: throw missingView(2131362028)
        ViewFinder.findChildViewById(view, 2131362046) as CoordinatorLayout?
            ?: throw missingView(2131362046)
        val faqList = ViewFinder.findChildViewById(view, 2131362141) as ExpandableListView?
            ?: throw missingView(2131362141)
        ViewFinder.findChildViewById(view, 2131362229) as AppCompatImageView?
            ?: throw missingView(2131362229)
        // The root is cast without a null check, so the layout's root must be a ConstraintLayout.
        // The same object fills two binding arguments.
        val rootLayout = view as ConstraintLayout
        val toolbar = ViewFinder.findChildViewById(view, 2131362937) as MaterialToolbar?
            ?: throw missingView(2131362937)
        ViewFinder.findChildViewById(view, 2131362938) as MaterialTextView?
            ?: throw missingView(2131362938)
        val titleText = ViewFinder.findChildViewById(view, 2131362939) as MaterialTextView?
            ?: throw missingView(2131362939)
        val dividerView = ViewFinder.findChildViewById(view, 2131363028) ?: throw missingView(2131363028)

        binding = c_2(rootLayout, nativeAdBinding, appBar, headerLayout, faqList, rootLayout, toolbar, titleText, dividerView)
        // The content view is set only after every required view has been found, so a missing view
        // stops the screen before anything is shown.
        setContentView(rootLayout)

        ViewCompat.setOnApplyWindowInsetsListener(binding.e as ConstraintLayout, InsetsListener(4))

        (binding.b as AppBarLayout).addOnOffsetChangedListener(OffsetChangeHandler(this, 0))

        // Lets the list pass nested scroll events to scrolling parents such as the coordinator
        // holding the app bar.
        ViewCompat.setNestedScrollingEnabled(binding.d as ExpandableListView, true)
        (binding.c as RelativeLayout).setOnClickListener(DispatchingClickListener(this, 0))

        // When a payload is stored, no ad is requested and the ad area is hidden right away.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val nHelp: String? = Preferences.getAdmobAdJsonV1(this)?.nHelp

                // A null or empty unit id hides the ad area. Otherwise the shimmer placeholder is
                // shown and the ad view stays hidden while loading.
                if(!nHelp.isNullOrEmpty()) {
                    ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).visibility = View.VISIBLE
                    ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).startShimmer()
                    ((binding.a as NativeAdLayoutBinding).adView as NativeAdView).visibility = View.GONE


                    // The ad is set to start muted and is requested with a default AdRequest.
                    // Loaded-ad and failure callbacks go to handlers that receive this activity.
                    AdLoader.Builder(this, nHelp)
                        .forNativeAd(CallbackDispatcher(2, this, this))
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                                .build()
                        )
                        .withAdListener(ActivityAdListener(this, 0))?.build()?.loadAd(AdRequest.Builder().build())
                }
                else {
                    ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    (binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }
        } else {
            (binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
        }

        // set faq text dynamically
        groupTitles = resources.getStringArray(2130903047)


        // Nine answer arrays in a fixed order, copied into an ArrayList to match the field's type.
        childItems = arrayOf(
            resources.getStringArray(2130903043),
            resources.getStringArray(2130903044),
            resources.getStringArray(2130903045),
            resources.getStringArray(2130903046),
            resources.getStringArray(2130903052),
            resources.getStringArray(2130903053),
            resources.getStringArray(2130903054),
            resources.getStringArray(2130903055),
            resources.getStringArray(2130903056)
        ).toCollection(ArrayList())

        // The list shows nothing until this adapter is set, which happens only after both arrays
        // are filled.
        val adapter = FaqAdapter(this, groupTitles, childItems)
        (binding.d as ExpandableListView).setAdapter(adapter)
    }

    override fun onDestroy() {
        // Release the native ad, if one was loaded.
        nativeAd?.destroy()
        // Cleared so that no later code can reach an ad that has already been destroyed.
        nativeAd = null
        // The ad is released before the superclass teardown runs.
        super.onDestroy()
    }
}
