/*
 * Hand-written view bindings for the announcer screens. Each bind looks up its children by id and
 * throws a NullPointerException naming the first missing resource. A screen binding binds its
 * nested ad slot from the announcer_ad_layout child before it constructs itself. The setting and
 * list bindings share the app bar and ad fields through AnnouncerBarBinding. inflate creates the
 * layout without a parent and hands it to bind, and the activity then sets binding.root as its
 * content view.
 */
package com.torteren.call.dialer.contacts.announce

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

/** A required child view; the first missing one is reported by its resource name. */
private fun <T : View> View.find(id: Int): T = findViewById(id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/**
 * The native ad slot of the announcer screens (n_announcer): a shimmer while loading, then the ad.
 * The ad callbacks name the slot's views differently (shimmer/shimmerLayout, root/rootLayout).
 */
class AnnouncerAdBinding(
    val root: FrameLayout,
    val shimmerLayout: ShimmerFrameLayout,
    val adView: NativeAdView,
    val headline: TextView,
    val body: TextView,
    val callToAction: MaterialButton,
    val iconView: View
) {
    // Both aliases return the constructor's own objects, not copies, so changes made through
    // either name act on the same view.
    val rootLayout: FrameLayout get() = root
    // This alias is typed only as View, so callers reaching the shimmer through it cannot call
    // startShimmer without a cast.
    val shimmer: View get() = shimmerLayout

    companion object {
        /**
         * The root must itself be a FrameLayout, or the cast throws a ClassCastException. The
         * finds follow constructor order by position, so swapping two ids of the same view type
         * still compiles but wires the wrong views.
         */
        fun bind(root: View): AnnouncerAdBinding = AnnouncerAdBinding(
            root as FrameLayout, root.find(R.id.announcer_ad_shimmer), root.find(R.id.announcer_ad_view),
            root.find(R.id.announcer_ad_headline), root.find(R.id.announcer_ad_body),
            root.find(R.id.announcer_ad_action), root.find(R.id.announcer_ad_icon)
        )
    }
}

/** The app bar every announcer screen has: toolbar (back), title and the line under it; and the ad. */
open class AnnouncerBarBinding(
    val root: CoordinatorLayout,
    val toolbar: MaterialToolbar,
    val titleText: MaterialTextView,
    val divider: View,
    val adLayout: AnnouncerAdBinding
) {
    /**
     * Two more names for the same adLayout instance; neither holds state of its own.
     */
    val includedBinding get() = adLayout
    val includedAdLayout get() = adLayout
}

/** activity_announcer_setting. */
class AnnouncerSettingBinding(
    root: CoordinatorLayout, toolbar: MaterialToolbar, titleText: MaterialTextView, divider: View,
    adLayout: AnnouncerAdBinding,
    val nameSwitch: SwitchCompat,
    val numberSwitch: SwitchCompat,
    val silentSwitch: SwitchCompat,
    val vibrateSwitch: SwitchCompat,
    val languageRow: View,
    val languageValue: MaterialTextView,
    val repeatRow: View,
    val repeatValue: MaterialTextView,
    val delayRow: View,
    val delayValue: MaterialTextView,
    // Spoken as "before, name, after": numberText is the text before the name, durationText the
    // text after it, nameText a sample caller name for the test.
    val numberText: AppCompatEditText,
    val nameText: AppCompatEditText,
    val durationText: AppCompatEditText,
    val pitchSlider: Slider,
    val rateSlider: Slider,
    val testButton: View
) : AnnouncerBarBinding(root, toolbar, titleText, divider, adLayout) {

    companion object {
        /**
         * The layout is inflated with no parent and attachToRoot false, so nothing is attached
         * until the activity calls setContentView(binding.root).
         */
        fun inflate(inflater: LayoutInflater) =
            bind(inflater.inflate(R.layout.activity_announcer_setting, null, false))

        /**
         * The finds are positional: announcer_before_text fills numberText and
         * announcer_after_text fills durationText. Any reordering of the constructor must be
         * matched here.
         */
        fun bind(root: View) = AnnouncerSettingBinding(
            root as CoordinatorLayout, root.find(R.id.announcer_toolbar), root.find(R.id.announcer_title_text),
            root.find(R.id.announcer_divider), AnnouncerAdBinding.bind(root.find(R.id.announcer_ad_layout)),
            root.find(R.id.announcer_name_switch), root.find(R.id.announcer_number_switch),
            root.find(R.id.announcer_silent_switch), root.find(R.id.announcer_vibrate_switch),
            root.find(R.id.announcer_language_row), root.find(R.id.announcer_language_value),
            root.find(R.id.announcer_repeat_row), root.find(R.id.announcer_repeat_value),
            root.find(R.id.announcer_delay_row), root.find(R.id.announcer_delay_value),
            root.find(R.id.announcer_before_text), root.find(R.id.announcer_name_text),
            root.find(R.id.announcer_after_text), root.find(R.id.announcer_pitch_slider),
            root.find(R.id.announcer_rate_slider), root.find(R.id.announcer_test_button)
        )
    }
}

/** activity_announcer_list: the language, repeat-count and delay lists. */
class AnnouncerListBinding(
    root: CoordinatorLayout, toolbar: MaterialToolbar, titleText: MaterialTextView, divider: View,
    adLayout: AnnouncerAdBinding,
    val shimmerLayout: ShimmerFrameLayout,
    val languageList: RecyclerView
) : AnnouncerBarBinding(root, toolbar, titleText, divider, adLayout) {

    companion object {
        /**
         * A single layout serves the language, repeat and delay screens; each activity sets its
         * own title and adapter.
         */
        fun inflate(inflater: LayoutInflater) =
            bind(inflater.inflate(R.layout.activity_announcer_list, null, false))

        /**
         * This shimmerLayout is the list's own placeholder and is separate from
         * adLayout.shimmerLayout, which covers the ad slot.
         */
        fun bind(root: View) = AnnouncerListBinding(
            root as CoordinatorLayout, root.find(R.id.announcer_toolbar), root.find(R.id.announcer_title_text),
            root.find(R.id.announcer_divider), AnnouncerAdBinding.bind(root.find(R.id.announcer_ad_layout)),
            root.find(R.id.announcer_shimmer_layout), root.find(R.id.announcer_list)
        )
    }
}
