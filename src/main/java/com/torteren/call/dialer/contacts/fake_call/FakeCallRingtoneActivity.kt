/*
 * Shows two ringtone options, a ringtone item and a default item, and marks the current choice
 * with a selected or unselected icon, with an optional native ad above them. onCreate inflates the
 * layout, checks every required child view, builds a DialerSettingBinding and sets the icons from
 * Preferences.isFakeCallDefaultRingtoneSelect. The ringtone item, default item and back button
 * each get a FakeCallRingtoneClickListener, told apart by the selectors 2, 1 and 0. The ad is
 * loaded only when no payload is stored and an ad unit ID is configured, and onResume repeats the
 * icon check so a preference change made while the activity was paused shows on return.
 */
package com.torteren.call.dialer.contacts.fake_call

import databinding.DialerSettingBinding

import app.binding.NativeAdLayoutBinding

import app.fakecall.listeners.FakeCallRingtoneClickListener

import ads.ActivityAdListener

import ads.OffsetChangeHandler

import androidx.core.view.ViewCompat as WindowInsetsHelper

import insetcallbacks.InsetsCallback as InsetsListener

import androidx.activity.enableEdgeToEdge

import ringtone.ui.NativeAdCallbackDispatcher

import views.ViewFinder

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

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
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences

class FakeCallRingtoneActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; onResume checks isInitialized before reading it.
     */
    lateinit var binding: DialerSettingBinding
    /**
     * Destroyed and cleared in onDestroy when non-null.
     */
    var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Inflated without a parent; the root is cast to ConstraintLayout below and set as the
        // content view.
        val view = layoutInflater.inflate(2131558444, null, false)

        // Looks up a required child view and fails with its resource name when it is absent
        fun requireView(id: Int): View = ViewFinder.findChildViewById(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )

        // Every lookup throws with the resource name if its view is missing, so a layout without
        // any of these IDs fails at startup; some views are checked but not kept.
        val nativeAdLayout = NativeAdLayoutBinding.bind(requireView(R.id.native_ad_layout))
        val appBarLayout = requireView(R.id.app_bar) as AppBarLayout
        val backButton = requireView(R.id.back_button) as RelativeLayout
        requireView(R.id.collapse) as CollapsingToolbarLayout
        requireView(R.id.content_container) as CoordinatorLayout
        val dividerView = requireView(R.id.fake_call_ringtone_divider_view)
        requireView(R.id.count_icon) as AppCompatImageView
        val unselectedIcon = requireView(R.id.unselected_icon) as AppCompatImageView
        val selectedIcon = requireView(R.id.selected_icon) as AppCompatImageView
        val rootLayout = view as ConstraintLayout
        val ringtoneItem = requireView(R.id.ringtone_item) as MaterialTextView
        val defaultItem = requireView(R.id.default_item) as MaterialTextView
        val toolbar = requireView(R.id.toolbar) as MaterialToolbar
        requireView(R.id.toolbar_text) as MaterialTextView
        val toolbarTitle = requireView(R.id.blocker_toolbar_title) as MaterialTextView
        val spaceView = requireView(R.id.divider_view)

        // rootLayout fills both the first and eighth constructor slots, so the argument order has
        // to match the DialerSettingBinding parameters exactly.
        binding = DialerSettingBinding(
            rootLayout, nativeAdLayout, appBarLayout, backButton, dividerView,
            unselectedIcon, selectedIcon, rootLayout, ringtoneItem, defaultItem,
            toolbar, toolbarTitle, spaceView
        )
        setContentView(rootLayout)

        // enableEdgeToEdge lets content draw behind the system bars, so insets on contentLayout
        // are handled by InsetsListener(26).
        WindowInsetsHelper.setOnApplyWindowInsetsListener(
            binding.contentLayout as ConstraintLayout,
            InsetsListener(26)
        )

        // The == true comparison turns a null preference into the unselected state: the unselected
        // icon is shown and the selected icon is hidden.
        if (Preferences.isFakeCallDefaultRingtoneSelect(applicationContext) == true){
            (binding.selectedIcon as AppCompatImageView).visibility = View.VISIBLE
            (binding.unselectedIcon as AppCompatImageView).visibility = View.GONE
        }else{
            (binding.selectedIcon as AppCompatImageView).visibility = View.GONE
            (binding.unselectedIcon as AppCompatImageView).visibility = View.VISIBLE
        }

        (binding.ringtoneItem as MaterialTextView).setOnClickListener(
            app.fakecall.listeners.FakeCallRingtoneClickListener(this,2))

        (binding.defaultItem as MaterialTextView).setOnClickListener(
            app.fakecall.listeners.FakeCallRingtoneClickListener(this,1))

        (binding.backButton as RelativeLayout).setOnClickListener(
            app.fakecall.listeners.FakeCallRingtoneClickListener(this,0))

        // Ads are requested only when Preferences returns no payload; otherwise the ad container
        // is hidden straight away.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                // The ID comes from the stored ad configuration; a missing configuration or an
                // empty ID stops the shimmer and hides the container.
                val nFakeCall = Preferences.getAdmobAdJsonV1(this)?.nFakeCall
                if (!nFakeCall.isNullOrEmpty()) {
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).visibility = View.VISIBLE
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).startShimmer()
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).adView as NativeAdView).visibility = View.GONE

                    // The shimmer stays visible and the ad view hidden while the request is
                    // pending. Video ads start muted, and any exception while building or sending
                    // the request falls into the catch, which hides the container.
                    val pairs = AdLoader.Builder(
                        this,
                        nFakeCall
                    )
                        .forNativeAd(NativeAdCallbackDispatcher(22, this, this))
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(
                                    VideoOptions.Builder()
                                        .setStartMuted(true)
                                        .build()
                                )
                                .build()
                        )
                        .withAdListener(
                            ActivityAdListener(
                                this@FakeCallRingtoneActivity,
                                25
                            )
                        )

                    val adLoader = pairs?.build()
                    adLoader?.loadAd(AdRequest.Builder().build())
                } else {
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    (binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }
        } else {
            (binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
        }

        (binding.appBarLayout as AppBarLayout).addOnOffsetChangedListener(
            OffsetChangeHandler(
                this,
                26
            )
        )

    }

    /**
     * Refreshes the icons from the preference every time the activity returns to the foreground,
     * so a value changed while it was paused is shown.
     */
    override fun onResume() {
        super.onResume()
        // The guard keeps onResume from throwing UninitializedPropertyAccessException if binding
        // was never assigned.
        if (this::binding.isInitialized){
            if (Preferences.isFakeCallDefaultRingtoneSelect(applicationContext) == true){
                (binding.selectedIcon as AppCompatImageView).visibility = View.VISIBLE
                (binding.unselectedIcon as AppCompatImageView).visibility = View.GONE
            }else{
                (binding.selectedIcon as AppCompatImageView).visibility = View.GONE
                (binding.unselectedIcon as AppCompatImageView).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Releases the native ad and nulls the field before the activity is destroyed, so the same ad
     * is not destroyed twice.
     */
    override fun onDestroy() {
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    companion object {
        const val RESULT_CANCELED = 0
    }
}
