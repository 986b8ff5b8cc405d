/*
 * Hosts a settings screen that lists five dialer options, marks the stored choice and may show a
 * native ad. onCreate inflates the layout, checks and casts each needed child view, and bundles
 * them into DialerSettingBinding. It then wires insets, the back row, the ad and the app bar
 * listener, and marks the option matching Preferences.getDialerSetting. Clicks on the back row and
 * on each option go to DialerOptionClickListener with a distinct number. The binding must be built
 * before any of this wiring runs, and onDestroy releases whatever native ad the nativeAd field
 * holds.
 */
package com.torteren.call.dialer.contacts.dialer_setting

import bindings.DialerSettingBinding

import androidx.core.view.ViewCompat

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import ringtone.ui.NativeAdCallbackDispatcher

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

import androidx.activity.enableEdgeToEdge

import insetcallbacks.InsetsCallback

import app.binding.NativeAdLayoutBinding

import ads.ActivityAdListener
import ads.OffsetChangeHandler

import listeners.DialerOptionClickListener

import androidx.viewbinding.ViewBindings

class DialerSettingActivity : AppCompatActivity() {

    /**
     * Assigned once in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialerSettingBinding

    /**
     * Null means there is nothing to release; onDestroy destroys any ad held here and resets it to
     * null.
     */
    var nativeAd: NativeAd? = null

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the window draws behind the system bars; the insets
        // listener attached below then lets the root react to bar sizes.
        enableEdgeToEdge()
        // Inflated with no parent and attachToRoot false, so the tree stays detached until
        // setContentView hands the root to the window.
        val view = layoutInflater.inflate(R.layout.activity_dialer_setting, null, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun requireView(id: Int): View =
            ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Every lookup fails at startup with the missing resource name, and each cast throws
        // ClassCastException if the layout uses another view type. Lookups whose results are
        // dropped only check that those views exist with the expected type.
        val nativeAdLayout = NativeAdLayoutBinding.bind(requireView(R.id.native_ad_layout))
        val appBar = requireView(R.id.app_bar) as AppBarLayout
        val backRow = requireView(R.id.back_button) as RelativeLayout
        requireView(R.id.collapse) as CollapsingToolbarLayout
        requireView(R.id.content_container) as CoordinatorLayout
        requireView(R.id.count_icon) as AppCompatImageView
        // The root itself is cast, not looked up, and it fills two slots of the binding.
        val contentLayout = view as ConstraintLayout
        val option3Text = requireView(R.id.label_one) as MaterialTextView
        val option1Text = requireView(R.id.option1_text) as MaterialTextView
        val option4Text = requireView(R.id.label_three) as MaterialTextView
        val option5Text = requireView(R.id.option5_text) as MaterialTextView
        val option2Text = requireView(R.id.label_four) as MaterialTextView
        val toolbar = requireView(R.id.toolbar) as MaterialToolbar
        requireView(R.id.toolbar_text) as MaterialTextView
        val headerText = requireView(R.id.blocker_toolbar_title) as MaterialTextView
        val bottomView = requireView(R.id.divider_view)
        // Arguments are positional, so their order alone decides which view lands in which binding
        // property; swapping two option texts here would swap their click numbers and markers.
        binding = DialerSettingBinding(
            contentLayout, nativeAdLayout, appBar, backRow, contentLayout,
            option3Text, option1Text, option4Text, option5Text, option2Text,
            toolbar, headerText, bottomView
        )
        setContentView(contentLayout)
        // The back row is wired right after this with listener number 0, apart from the option
        // numbers 1 to 5.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.contentLayout as ConstraintLayout,
            InsetsCallback(22)
        )
        (binding.backRow as RelativeLayout).setOnClickListener(
            DialerOptionClickListener(
                this,
                0
            )
        )

        // Ad loading runs only when getPayload returns null; any other value hides the ad
        // container outright.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                // The safe call makes a null ad config give a null id, which the check below
                // treats like an empty one.
                val nativeId = Preferences.getAdmobAdJsonV1(this)?.nFlashlight

                // With no id, the shimmer placeholder is stopped and the whole container removed
                // from layout with GONE.
                if (nativeId.isNullOrEmpty()) {
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    (binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                } else {
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).visibility = View.VISIBLE
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).startShimmer()
                    ((binding.nativeAdLayout as NativeAdLayoutBinding).adView as NativeAdView).visibility = View.GONE
                    // Until an ad arrives, only the shimmer shows and the ad view stays GONE.
                    // Video ads start muted. Only exceptions thrown while reading the id or
                    // building and starting the request reach the catch below. Load failures
                    // reported later reach the ActivityAdListener.
                    AdLoader.Builder(this, nativeId).forNativeAd(
                        NativeAdCallbackDispatcher(
                            17, this, this
                        )
                    ).withNativeAdOptions(
                        NativeAdOptions.Builder().setVideoOptions(
                            VideoOptions.Builder().setStartMuted(true)
                                .build()
                        ).build()
                    ).withAdListener(
                        ActivityAdListener(
                            this,
                            21
                        )
                    ).build()
                        .loadAd(AdRequest.Builder().build())
                }
            } catch (e: Exception) {
                ((binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }
        }else{
            (binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
        }

        (binding.appBar as AppBarLayout).addOnOffsetChangedListener(
            OffsetChangeHandler(
                this,
                23
            )
        )

        // Marks the stored dialer choice with the selection drawable
        val dialerSetting = Preferences.getDialerSetting(applicationContext)
        // A value outside 1 to 5 matches no branch, so every option keeps its drawables as
        // inflated. For example, a stored 3 puts ic_option_selected on option3Text and clears the
        // other four.
        when (dialerSetting) {
            // Each branch sets the selected drawable in the end position of exactly one text and
            // passes 0, meaning no drawable, for every slot of the other four.
            1 -> {
                (binding.option1Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_selected, 0
                )
                (binding.option2Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option3Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option4Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option5Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }

            // Same pattern with the marker on option2Text, which is the view found by label_four.
            2 -> {
                (binding.option1Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option2Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_selected, 0
                )
                (binding.option3Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option4Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option5Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }

            // Here the marker goes to option3Text, the view found by label_one.
            3 -> {
                (binding.option1Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option2Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option3Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_selected, 0
                )
                (binding.option4Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option5Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }

            // Here the marker goes to option4Text, the view found by label_three.
            4 -> {
                (binding.option1Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option2Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option3Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option4Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_selected, 0
                )
                (binding.option5Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }

            // Marks option5Text. After this block each option gets its own
            // DialerOptionClickListener whose number equals its branch value, 1 through 5.
            5 -> {
                (binding.option1Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option2Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option3Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option4Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
                (binding.option5Text as MaterialTextView).setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_option_selected, 0
                )
            }
        }

        (binding.option1Text as MaterialTextView).setOnClickListener(
            DialerOptionClickListener(
                this,
                1
            )
        )
        (binding.option2Text as MaterialTextView).setOnClickListener(
            DialerOptionClickListener(
                this,
                2
            )
        )
        (binding.option3Text as MaterialTextView).setOnClickListener(
            DialerOptionClickListener(
                this,
                3
            )
        )
        (binding.option4Text as MaterialTextView).setOnClickListener(
            DialerOptionClickListener(
                this,
                4
            )
        )
        (binding.option5Text as MaterialTextView).setOnClickListener(
            DialerOptionClickListener(
                this,
                5
            )
        )
    }

    /**
     * Runs before super.onDestroy so the ad is released while the activity is still in a valid
     * state.
     */
    override fun onDestroy() {
        // The check skips the release when no ad was ever stored.
        if (nativeAd != null) {
            nativeAd?.destroy()
            // Clearing the field drops the reference, so a second pass through here does nothing.
            nativeAd = null
        }
        super.onDestroy()
    }
}
