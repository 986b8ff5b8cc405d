package com.torteren.call.dialer.contacts.announce

import ads.ActivityAdListener
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import app.ads.CallbackDispatcher
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences

/**
 * The native ad slot of the announcer screens (n_announcer): a shimmer while loading, then the ad.
 * The ad callbacks name the slot's views differently (shimmer/shimmerLayout, root/rootLayout).
 */
class AnnouncerAdBinding(val root: FrameLayout) {
    val rootLayout: FrameLayout = root
    val shimmerLayout: ShimmerFrameLayout = root.findViewById<ShimmerFrameLayout>(R.id.announcer_ad_shimmer)!!
    val shimmer: View = shimmerLayout
    val adView: NativeAdView = root.findViewById<NativeAdView>(R.id.announcer_ad_view)!!
    val headline: TextView = root.findViewById<TextView>(R.id.announcer_ad_headline)!!
    val body: TextView = root.findViewById<TextView>(R.id.announcer_ad_body)!!
    val callToAction: MaterialButton = root.findViewById<MaterialButton>(R.id.announcer_ad_action)!!
    val iconView: View = root.findViewById<View>(R.id.announcer_ad_icon)!!
}

/** The app bar every announcer screen has: toolbar (back), title and the line under it; and the ad. */
open class AnnouncerBarBinding(val root: CoordinatorLayout) {
    val toolbar: MaterialToolbar = root.findViewById<MaterialToolbar>(R.id.announcer_toolbar)!!
    val titleText: MaterialTextView = root.findViewById<MaterialTextView>(R.id.announcer_title_text)!!
    val divider: View = root.findViewById<View>(R.id.announcer_divider)!!
    val adLayout = AnnouncerAdBinding(root.findViewById<FrameLayout>(R.id.announcer_ad_layout)!!)
    val includedBinding = adLayout
    val includedAdLayout = adLayout

    /**
     * The native ad (n_announcer) unless Pro: CallbackDispatcher [adKind] shows it, ActivityAdListener
     * [listenerKind] hides the slot when none comes.
     */
    fun loadNativeAd(activity: AppCompatActivity, adKind: Int, listenerKind: Int) {
        val adId = Preferences.getAdmobAdJsonV1(activity)?.nAnnouncer
        if (Preferences.getPayload(activity) != null || adId.isNullOrEmpty()) {
            adLayout.root.visibility = View.GONE
            return
        }
        adLayout.shimmerLayout.startShimmer()
        AdLoader.Builder(activity, adId)
            .forNativeAd(CallbackDispatcher(adKind, activity, activity))
            .withAdListener(ActivityAdListener(activity, listenerKind))
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}

/** activity_announcer_setting. */
class AnnouncerSettingBinding(root: CoordinatorLayout) : AnnouncerBarBinding(root) {
    val nameSwitch: SwitchCompat = root.findViewById<SwitchCompat>(R.id.announcer_name_switch)!!
    val numberSwitch: SwitchCompat = root.findViewById<SwitchCompat>(R.id.announcer_number_switch)!!
    val silentSwitch: SwitchCompat = root.findViewById<SwitchCompat>(R.id.announcer_silent_switch)!!
    val vibrateSwitch: SwitchCompat = root.findViewById<SwitchCompat>(R.id.announcer_vibrate_switch)!!
    val languageRow: View = root.findViewById<View>(R.id.announcer_language_row)!!
    val languageValue: MaterialTextView = root.findViewById<MaterialTextView>(R.id.announcer_language_value)!!
    val repeatRow: View = root.findViewById<View>(R.id.announcer_repeat_row)!!
    val repeatValue: MaterialTextView = root.findViewById<MaterialTextView>(R.id.announcer_repeat_value)!!
    val delayRow: View = root.findViewById<View>(R.id.announcer_delay_row)!!
    val delayValue: MaterialTextView = root.findViewById<MaterialTextView>(R.id.announcer_delay_value)!!
    // Spoken as "before, name, after": numberText is the text before the name, durationText the
    // text after it, nameText a sample caller name for the test.
    val numberText: AppCompatEditText = root.findViewById<AppCompatEditText>(R.id.announcer_before_text)!!
    val nameText: AppCompatEditText = root.findViewById<AppCompatEditText>(R.id.announcer_name_text)!!
    val durationText: AppCompatEditText = root.findViewById<AppCompatEditText>(R.id.announcer_after_text)!!
    val pitchSlider: Slider = root.findViewById<Slider>(R.id.announcer_pitch_slider)!!
    val rateSlider: Slider = root.findViewById<Slider>(R.id.announcer_rate_slider)!!
    val testButton: View = root.findViewById<View>(R.id.announcer_test_button)!!

    companion object {
        fun inflate(inflater: LayoutInflater) = AnnouncerSettingBinding(
            inflater.inflate(R.layout.activity_announcer_setting, null, false) as CoordinatorLayout
        )
    }
}

/** activity_announcer_list: the language, repeat-count and delay lists. */
class AnnouncerListBinding(root: CoordinatorLayout) : AnnouncerBarBinding(root) {
    val shimmerLayout: ShimmerFrameLayout = root.findViewById<ShimmerFrameLayout>(R.id.announcer_shimmer_layout)!!
    val languageList: RecyclerView = root.findViewById<RecyclerView>(R.id.announcer_list)!!

    companion object {
        fun inflate(inflater: LayoutInflater) = AnnouncerListBinding(
            inflater.inflate(R.layout.activity_announcer_list, null, false) as CoordinatorLayout
        )
    }
}
