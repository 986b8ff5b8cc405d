/*
 * Shows the settings screen for flashing the camera light on incoming calls. It binds its views by
 * hand, may load a native ad, and lets the user switch flash alerts on or off, set the on and off
 * blink times, and preview the alert. The switch and both slider times are read from Preferences
 * at creation and written back on every change. In this file only setFlashEnabled changes the
 * preview state in flashOn, and every path that stops or retimes the preview goes through it, so
 * the helper and the button text stay in step.
 */
package com.torteren.call.dialer.contacts.flash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.helper.FlashHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import app.binding.FlashSettingBinding
import app.binding.NativeAdDetailBinding
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat as ViewInsetsHelper
import app.ads.CallbackDispatcher2
import t6.ViewFinder
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.fake_call.populateAdsLayout

class FlashSettingActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before any listener is attached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FlashSettingBinding
    /**
     * Kept so onDestroy can release the loaded ad; stays null when ads are skipped, fail or arrive
     * after destruction.
     */
    var nativeAd: NativeAd? = null
    /**
     * One helper lives as long as the screen, so closeFlash acts on the same instance that
     * callAlert started.
     */
    val flashHelper = FlashHelper()
    /**
     * True only from setFlashEnabled(true) until the next setFlashEnabled(false); it picks the
     * button label and decides whether slider changes restart the preview.
     */
    var flashOn = false
    companion object {
        const val INITIAL_VALUE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val rootView = layoutInflater.inflate(2131558449, null, false)
        // Required child views are looked up in order; the first missing one aborts with its resource name
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        // A null lookup falls through the elvis to missingView, so an absent view fails with a
        // NullPointerException that names it, while a view of the wrong type fails the cast with
        // ClassCastException instead.
        val adDetailView = ViewFinder.findChildViewById(rootView, R.id.ad_view) as View? ?: missingView(R.id.ad_view)
        val nativeAdDetail = NativeAdDetailBinding.bind(adDetailView)
        val appBar = ViewFinder.findChildViewById(rootView, R.id.app_bar) as AppBarLayout? ?: missingView(R.id.app_bar)
        val backButton = ViewFinder.findChildViewById(rootView, R.id.back_button) as RelativeLayout? ?: missingView(R.id.back_button)
        val helpText = ViewFinder.findChildViewById(rootView, R.id.help_text) as MaterialTextView? ?: missingView(R.id.help_text)
        val flashButton = ViewFinder.findChildViewById(rootView, R.id.flash_button) as MaterialButton? ?: missingView(R.id.flash_button)
        // The result of this lookup and of the other unassigned ones below is not kept; they only
        // make onCreate fail early if the view is absent.
        ViewFinder.findChildViewById(rootView, R.id.flash_setting_card_00c7) as MaterialCardView? ?: missingView(R.id.flash_setting_card_00c7)
        val adCard = ViewFinder.findChildViewById(rootView, R.id.ad_card) as MaterialCardView? ?: missingView(R.id.ad_card)
        ViewFinder.findChildViewById(rootView, R.id.collapse) as CollapsingToolbarLayout? ?: missingView(R.id.collapse)
        ViewFinder.findChildViewById(rootView, R.id.count_icon) as AppCompatImageView? ?: missingView(R.id.count_icon)
        ViewFinder.findChildViewById(rootView, R.id.flash_setting_text_0248) as MaterialTextView? ?: missingView(R.id.flash_setting_text_0248)
        ViewFinder.findChildViewById(rootView, R.id.flash_setting_text_0249) as MaterialTextView? ?: missingView(R.id.flash_setting_text_0249)
        val callLayout = ViewFinder.findChildViewById(rootView, R.id.call_layout) as RelativeLayout? ?: missingView(R.id.call_layout)
        val onTimeRow = ViewFinder.findChildViewById(rootView, R.id.on_time_row) as RelativeLayout? ?: missingView(R.id.on_time_row)
        val offTimeRow = ViewFinder.findChildViewById(rootView, R.id.off_time_row) as RelativeLayout? ?: missingView(R.id.off_time_row)
        // The root itself must be a CoordinatorLayout or this cast throws before setContentView
        // runs.
        val coordinator = rootView as CoordinatorLayout
        val offSlider = ViewFinder.findChildViewById(rootView, R.id.off_slider) as Slider? ?: missingView(R.id.off_slider)
        val onSlider = ViewFinder.findChildViewById(rootView, R.id.on_slider) as Slider? ?: missingView(R.id.on_slider)
        val flashSwitch = ViewFinder.findChildViewById(rootView, R.id.flash_switch) as SwitchButton? ?: missingView(R.id.flash_switch)
        val toolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar) as MaterialToolbar? ?: missingView(R.id.toolbar)
        ViewFinder.findChildViewById(rootView, R.id.toolbar_text) as MaterialTextView? ?: missingView(R.id.toolbar_text)
        val titleText = ViewFinder.findChildViewById(rootView, R.id.blocker_toolbar_title) as MaterialTextView? ?: missingView(R.id.blocker_toolbar_title)
        val spacer = ViewFinder.findChildViewById(rootView, R.id.divider_view) as View? ?: missingView(R.id.divider_view)
        // Several arguments share a type, so their order must follow the constructor exactly;
        // coordinator fills two of the slots.
        binding = FlashSettingBinding(
            coordinator, nativeAdDetail, appBar, backButton, helpText, flashButton, adCard,
            callLayout, onTimeRow, offTimeRow, coordinator, offSlider, onSlider, flashSwitch,
            toolbar, titleText, spacer
        )
        setContentView(coordinator)

        ViewInsetsHelper.setOnApplyWindowInsetsListener(binding.coordinator, CallbackDispatcher2(6))
        binding.backButton.setOnClickListener {
            finish()
        }
        // Ads are requested only when getPayload returns null; otherwise the whole ad card is
        // hidden and no loader is built.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val admobAdJson = Preferences.getAdmobAdJsonV1(this)
                val nativeAdId = admobAdJson?.nFlashlight

                // A null or empty ad ID takes the else branch and hides the ad block without
                // making any request.
                if (!nativeAdId.isNullOrEmpty()) {
                    // The shimmer placeholder shows while the request runs; the ad view and its
                    // content stay hidden until forNativeAd delivers.
                    binding.nativeAdDetail.shimmerLayout.visibility = View.VISIBLE
                    binding.nativeAdDetail.shimmerLayout.startShimmer()
                    binding.nativeAdDetail.adView.visibility = View.GONE
                    binding.nativeAdDetail.contentLayout.visibility = View.GONE

                    val adLoader = AdLoader.Builder(this, nativeAdId)
                        .forNativeAd { ad ->
                            if (isDestroyed) {
                                ad.destroy()
                                return@forNativeAd
                            }
                            // Stored before it is shown so that onDestroy releases it.
                            nativeAd = ad
                            binding.nativeAdDetail.shimmerLayout.stopShimmer()
                            binding.nativeAdDetail.shimmerLayout.visibility = View.GONE
                            binding.nativeAdDetail.adView.visibility = View.VISIBLE
                            binding.nativeAdDetail.contentLayout.visibility = View.VISIBLE
                            ad.populateAdsLayout(binding.nativeAdDetail.adView)
                        }
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                                .build()
                        )
                        .withAdListener(object : AdListener() {
                            // On failure the ad root is hidden and nativeAd stays null.
                            override fun onAdFailedToLoad(error: LoadAdError) {
                                binding.nativeAdDetail.shimmerLayout.stopShimmer()
                                binding.nativeAdDetail.rootLayout.visibility = View.GONE
                            }
                        }).build()
                    adLoader.loadAd(AdRequest.Builder().build())
                } else {
                    binding.nativeAdDetail.shimmerLayout.stopShimmer()
                    binding.nativeAdDetail.rootLayout.visibility = View.GONE
                }
            } catch (ex: Exception) {
                binding.nativeAdDetail.shimmerLayout.stopShimmer()
                binding.nativeAdDetail.rootLayout.visibility = View.GONE
            }
        } else {
            binding.adCard.visibility = View.GONE
        }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            if (totalScrollRange > 0) {
                // Progress runs from 0 when expanded to 1 when collapsed; with a range of 400 and
                // an offset of -200 it is 0.5, giving a scale of 0.975 and an alpha of 0.95.
                val progress = -verticalOffset / totalScrollRange.toFloat()
                // The width is divided as an Int before the float multiply; on a 1080 px screen
                // this gives 180 at progress 0, 90 at 0.5 and 0 when collapsed.
                val translateX = (resources.displayMetrics.widthPixels / 6) * (1 - progress)

                binding.titleText.apply {
                    pivotX = 0f
                    pivotY = height / 2f
                    scaleX = (0.95f + progress * 0.05f)
                    scaleY = scaleX
                    this.translationX = translateX
                    alpha = (0.9f + progress * 0.1f)
                }
            }
        })
        // The checked state is set before the listener is attached, so restoring it neither saves
        // it back nor stops a preview.
        binding.flashSwitch.apply {
            val enable=Preferences.getEnableFlashOnCall(applicationContext)
            if (enable){
                isChecked = true
            }else{
                isChecked = false
            }
        }
        setControlsVisible(binding.flashSwitch.isChecked)
        binding.flashSwitch.setOnCheckedChangeListener { v:View?, isChecked:Boolean ->
            Preferences.saveEnableFlashOnCall(applicationContext, isChecked)
            // Switching off stops a running preview before its button is hidden, so the light is
            // not left blinking with no stop control visible.
            if (!isChecked) setFlashEnabled(false)
            setControlsVisible(isChecked)
        }
        binding.callLayout.setOnClickListener {
            startActivity(Intent(this, FlashLightCallActivity::class.java))
        }

        // Values are restored before the change listeners are attached, so restoring them writes
        // nothing and restarts nothing; 500f is used when nothing is stored.
        binding.onSlider.value = (Preferences.getFlashOnTime(applicationContext) ?: 500f)
        binding.offSlider.value = (Preferences.getFlashOffTime(applicationContext) ?: 500f)
        updateButtonText()
        // Restart a running alert so the new timing takes effect
        binding.onSlider.addOnChangeListener { _, value, fromUser ->
            // Stored for the call receiver, which blinks with these times.
            Preferences.setFlashOnTime(applicationContext, value)
            // The listener fires on every value change during a drag, so a running preview
            // restarts at each step with the newest on and off times.
            if (flashOn ) {
                setFlashEnabled(false)
                setFlashEnabled(true)
            }
        }

        binding.offSlider.addOnChangeListener { _, value, fromUser ->
            Preferences.setFlashOffTime(applicationContext, value)
            if ( flashOn) {
                setFlashEnabled(false)
                setFlashEnabled(true)
            }
        }
        binding.flashButton.setOnClickListener {
            // Each click flips the preview, and the label changes through updateButtonText.
            setFlashEnabled(!flashOn)
        }
        binding.helpText.setOnClickListener {
            val intent = Intent(this@FlashSettingActivity, IntroActivity::class.java)
            intent.putExtra(Constants.INTRO_KEY, true)
            startActivity(intent)
        }

    }

    /**
     * Hides or shows both time rows and the preview button together; it runs once with the
     * restored switch state and again on every toggle.
     */
    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            binding.offTimeRow.visibility = View.VISIBLE
            binding.onTimeRow.visibility = View.VISIBLE
            binding.flashButton.visibility = View.VISIBLE
        } else {
            binding.offTimeRow.visibility = View.GONE
            binding.onTimeRow.visibility = View.GONE
            binding.flashButton.visibility = View.GONE
        }
    }
    /**
     * The label follows flashOn, so it must run after flashOn changes, which setFlashEnabled does
     * on every call.
     */
    fun updateButtonText() {
        if (flashOn) {
            binding.flashButton.text = getString(R.string.stop_alert)
        } else {
            binding.flashButton.text = getString(R.string.call_alert)
        }
    }
    /**
     * The slider values are read at the moment of enabling, so a running alert keeps its old
     * timing until it is restarted. The button text is refreshed on every call, whether on or off.
     * Stopping closes the flash only when this screen's alert runs: the helper's blink loop is
     * shared, and the call preview opened from the call row blinks while this screen stops.
     */
    fun setFlashEnabled(enable: Boolean) {
        // Enabling again while already on calls callAlert again with the current slider values;
        // the slider listeners rely on this after a stop.
        if (enable) {
            flashOn = true
            flashHelper.callAlert(
                applicationContext,
                binding.onSlider.value,
                binding.offSlider.value
            )
        } else if (flashOn) {
            flashOn = false
            flashHelper.closeFlash(true)
        }
        updateButtonText()
    }
    override fun onBackPressed() {
        // The preview is stopped before super, which may finish the activity.
        setFlashEnabled(false)
        super.onBackPressed()
    }
    override fun onDestroy() {
        // Setting it to null after destroying keeps a later call from releasing the same ad twice.
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        // Leaving the foreground stops the preview, so the light does not keep blinking behind
        // another screen.
        setFlashEnabled(false)
    }
    override fun onStop() {
        super.onStop()
        // onPause has normally stopped the preview already, so here flashOn is false and only the
        // button text is refreshed.
        setFlashEnabled(false)
    }

}
