/*
 * Builds the dark/light/system mode picker screen and, when allowed, shows a native ad above it.
 * onCreate binds each required view by id, so a missing one throws with its resource name. It then
 * either starts a native ad load or hides the ad area, and fills the recycler from two parallel
 * lists of mode ids and labels. The ad card is hidden completely when Preferences returns a
 * payload. A NativeAd stored in nativeAd is destroyed in onDestroy.
 */
package com.torteren.call.dialer.contacts.change_mode

import layouts.ChangeModeBinding

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import ringtone.ui.NativeAdCallbackDispatcher

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences

import app.ads2.AppCallbacks

import ads.ActivityAdListener
import ads.OffsetChangeHandler

import app.modes.ModeClickListener

import app.contacts.adapters.ContactAdapter

import app.binding.NativeAdDetailBinding

class ChangeModeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setContentView; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ChangeModeBinding
    var adapter: ContactAdapter? = null
    var nativeAd: NativeAd? = null
    /**
     * Read from Preferences in onCreate and null before then.
     */
    var themeType: Int? = null
    /**
     * Paired by position with modeLabels, so index i in both lists describes the same row; the two
     * must stay the same length.
     */
    private val modeIds = ArrayList<Int>()
    private val modeLabels = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(R.layout.activity_change_mode, null, false)
        // Binds every required view; on failure missingId holds the id that was not found
        var missingId = R.id.native_ad_layout
        // Some views, such as card_view, collapsing_toolbar, image_view and toolbar_title, are
        // looked up only to prove they exist and are not stored. For example, if toolbar is absent
        // the block returns null with missingId still set to R.id.toolbar.
        val changeModeBinding = run bind@{
            val nativeAdView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind null
            val nativeAdLayout = NativeAdDetailBinding.bind(nativeAdView)
            missingId = R.id.app_bar_layout
            val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, missingId) ?: return@bind null
            missingId = R.id.change_mode_layout
            val changeModeLayout = ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@bind null
            missingId = R.id.header_text
            val headerText = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind null
            missingId = R.id.card_view
            ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@bind null
            missingId = R.id.ad_card_view
            val adCardView = ViewBindings.findChildViewById<MaterialCardView>(view, missingId) ?: return@bind null
            missingId = R.id.collapsing_toolbar
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, missingId) ?: return@bind null
            missingId = R.id.image_view
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: return@bind null
            // The layout's root must be a CoordinatorLayout; any other root type makes this cast
            // throw.
            val rootLayout = view as CoordinatorLayout
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind null
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, missingId) ?: return@bind null
            missingId = R.id.toolbar_title
            ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind null
            missingId = R.id.title_text
            val titleText = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@bind null
            missingId = R.id.spacer_view
            val spacerView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind null
            ChangeModeBinding().apply {
                this.nativeAdLayout = nativeAdLayout
                this.appBarLayout = appBarLayout
                this.changeModeLayout = changeModeLayout
                this.headerText = headerText
                this.adCardView = adCardView
                this.root = rootLayout
                this.recyclerView = recyclerView
                this.toolbar = toolbar
                this.titleText = titleText
                this.spacerView = spacerView
            }
        }
        if (changeModeBinding == null) {
            // getResourceName gives the full "package:id/name" form, for example
            // "com.torteren.call.dialer.contacts:id/toolbar", so the message points at the exact
            // view.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        binding = changeModeBinding
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.root, AppCallbacks(17)
        )
        themeType = Preferences.getThemeType(applicationContext)
        binding.changeModeLayout.setOnClickListener(ModeClickListener(this, 0))
        // A stored payload means no ad is loaded at all and the whole ad card is hidden.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val admobAdJsonV1 = Preferences.getAdmobAdJsonV1(this)
                val adUnitId = admobAdJsonV1?.nChangeMode
                // An empty or missing ad unit id for this screen hides the ad root instead of
                // loading anything.
                if (!adUnitId.isNullOrEmpty()) {
                    // While the request runs, only the shimmer placeholder is visible; the ad view
                    // and content stay hidden.
                    binding.nativeAdLayout.shimmerLayout.visibility = View.VISIBLE
                    binding.nativeAdLayout.shimmerLayout.startShimmer()
                    binding.nativeAdLayout.adView.visibility = View.GONE
                    binding.nativeAdLayout.contentLayout.visibility = View.GONE
                    val builder = AdLoader.Builder(this, adUnitId)
                    builder.forNativeAd(NativeAdCallbackDispatcher(14, this, this))
                    // Video assets in the native ad start muted.
                    builder.withNativeAdOptions(
                        NativeAdOptions.Builder().setVideoOptions(
                            VideoOptions.Builder().setStartMuted(true).build()
                        ).build()
                    )
                    builder.withAdListener(ActivityAdListener(this, 18))?.build()
                        ?.loadAd(AdRequest.Builder().build())
                } else {
                    binding.nativeAdLayout.shimmerLayout.stopShimmer()
                    binding.nativeAdLayout.rootLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                binding.nativeAdLayout.shimmerLayout.stopShimmer()
                binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }
        } else {
            binding.adCardView.visibility = View.GONE
        }
        // The follow-system mode is only offered from API 29
        modeIds.add(111)
        modeIds.add(222)
        // This test and the one below must agree so that ids and labels stay aligned; API 28 gets
        // two rows and API 29 and later get three.
        if (Build.VERSION.SDK_INT >= 29) {
            modeIds.add(333)
        }
        modeLabels.add(getString(R.string.dark_mode_text))
        modeLabels.add(getString(R.string.light_mode_text))
        if (Build.VERSION.SDK_INT >= 29) {
            modeLabels.add(getString(R.string.system_mode_text))
        }
        // The adapter receives both parallel lists, so a row's id and its label come from the same
        // index.
        adapter = ContactAdapter(this, applicationContext, modeIds, modeLabels)
        binding.recyclerView.adapter = adapter
        binding.headerText.setOnClickListener(ModeClickListener(this, 1))
        binding.appBarLayout.addOnOffsetChangedListener(OffsetChangeHandler(this, 20))
    }

    override fun onDestroy() {
        // The ad is destroyed and the field cleared before super.onDestroy, so the destroyed ad is
        // not kept in the field.
        if (nativeAd != null) {
            nativeAd?.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }
}
