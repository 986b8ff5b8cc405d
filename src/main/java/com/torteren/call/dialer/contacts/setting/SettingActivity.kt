/*
 * Builds the settings screen: the layout is drawn edge to edge, four switches are filled from
 * Preferences and each change is written straight back, and row taps are handed to other actions.
 * When Preferences returns no payload, it requests one native ad with the Google Mobile Ads SDK
 * and shows a shimmer placeholder until the ad loads or fails. When a payload exists, the ad card
 * is hidden and the call-back-screen switch can be used. The app bar's collapse offset decides
 * whether the back button and its label show.
 */
package com.torteren.call.dialer.contacts.setting

import app.binding.SettingBinding
import app.settings.listeners.SettingClickListener
import ringtone.ui.NativeAdCallbackDispatcher
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences

class SettingActivity : AppCompatActivity() {
    lateinit var binding: SettingBinding
    /**
     * Released and set back to null in onDestroy when it holds an ad.
     */
    var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads the coordinator by the system-bar insets so content stays clear of the status and
        // navigation bars under edge-to-edge. Returning CONSUMED stops child views from applying
        // the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.coordinatorLayout) { view, windowInsets ->

            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )

            view.updatePadding(
                top = insets.top, bottom = insets.bottom, left = insets.left, right = insets.right
            )

            WindowInsetsCompat.CONSUMED
        }

        binding.btnBack.setOnClickListener {
            finish()
        }


        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val nGeneral = Preferences.getAdmobAdJsonV1(this@SettingActivity)?.nGeneralSetting
                // A missing or empty ad unit id hides the ad block at once, so no request is made
                // with a blank id.
                if (nGeneral.isNullOrEmpty()) {
                    binding.adLayout.shimmerLayout.stopShimmer()
                    binding.adLayout.rootLayout.visibility = View.GONE
                } else {
                    // Show loader initially
                    binding.adLayout.shimmerLayout.visibility = View.VISIBLE
                    // While the request runs, only the shimmer placeholder is visible. Both the ad
                    // view and the content layout stay hidden until a callback decides which state
                    // to show.
                    binding.adLayout.shimmerLayout.startShimmer()
                    binding.adLayout.adView.visibility = View.GONE
                    binding.adLayout.contentLayout.visibility = View.GONE

                    // nGeneral is the ad unit id. Video ads are set to start muted.
                    AdLoader.Builder(this@SettingActivity, nGeneral)
                        .forNativeAd { nativeAd ->
                            NativeAdCallbackDispatcher(3, this@SettingActivity, this@SettingActivity).onNativeAdLoaded(nativeAd)
                            val two = binding.adLayout

                            two.shimmerLayout.stopShimmer()
                            two.contentLayout.visibility = View.VISIBLE
                        }.withNativeAdOptions(
                            NativeAdOptions.Builder().setVideoOptions(
                                VideoOptions.Builder().setStartMuted(true).build()
                            ).build()
                        ).withAdListener(object : AdListener() {
                            // On a failed load the shimmer stops and the whole ad block collapses,
                            // so no empty placeholder is left on screen.
                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                super.onAdFailedToLoad(adError)
                                val two = binding.adLayout

                                two.shimmerLayout.stopShimmer()
                                two.rootLayout.visibility = View.GONE
                            }
                        })
                        .build()
                        .loadAd(AdRequest.Builder().build())
                }

            } catch (e: Exception) {
                // Any exception while reading the config or building the loader ends in the same
                // collapsed state as a failed load.
                binding.adLayout.shimmerLayout.stopShimmer()
                binding.adLayout.rootLayout.visibility = View.GONE
            }
        } else {
            binding.cardNativeAd.visibility = View.GONE
        }

        // An offset of 0 means the bar is fully expanded, so the back button is hidden. Any other
        // value, such as -120 while scrolling, shows it.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset == 0) {
                // Fully expanded
                binding.btnBack.visibility = View.GONE
            } else {
                // Collapsed
                binding.btnBack.visibility = View.VISIBLE
            }
            // The Back word beside the button shows and hides with it.
            findViewById<View>(R.id.setting_back_label)?.visibility = binding.btnBack.visibility
        })

        // The stored value may be null when it was never set. A null value maps to unchecked, the
        // same as false, and the same rule is used for the three switches below.
        binding.switchCallBackScreen.isChecked = when (Preferences.isCallBackScreenEnable(applicationContext)) {
            true -> true
            false -> false
            null -> false
        }

        binding.switchCallerId.isChecked = when (Preferences.isCallerIdEnable(applicationContext)) {
            true -> true
            false -> false
            null -> false
        }

        binding.switchContactPhoto.isChecked = when (Preferences.isContactPhotoEnable(applicationContext)) {
            true -> true
            false -> false
            null -> false
        }

        binding.switchDtmf.isChecked = when (Preferences.isDTMFEnable(applicationContext)) {
            true -> true
            false -> false
            null -> false
        }

        // These listeners are attached after the initial isChecked values are set. Because of that
        // order, filling the switches does not write the same values back to Preferences.
        binding.switchCallBackScreen.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setCallBackScreen(applicationContext, isChecked)
        }

        binding.switchCallerId.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setCallerIdEnable(applicationContext, isChecked)
        }

        binding.switchContactPhoto.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setContactPhotoEnable(applicationContext, isChecked)
        }

        binding.switchDtmf.setOnCheckedChangeListener { _, isChecked ->
            Preferences.setDTMFEnable(applicationContext, isChecked)
        }

        // Whatever its stored value, this switch can only be toggled when a payload exists.
        binding.switchCallBackScreen.isEnabled = Preferences.getPayload(applicationContext) != null

        binding.rlStartTab.setOnClickListener(SettingClickListener(this, 6))
        binding.rlLanguage.setOnClickListener {
            MoreUtils.openLanguage(this@SettingActivity)
        }

        binding.rlMoreApps.setOnClickListener {
            MoreUtils.openMoreApps(this@SettingActivity)
        }

        binding.rlRateUs.setOnClickListener {
            MoreUtils.rateApp(this@SettingActivity)
        }
        binding.rlShare.setOnClickListener {
            MoreUtils.shareApp(this@SettingActivity)
        }
        binding.rlTerms.setOnClickListener {
            MoreUtils.openTerms(this@SettingActivity)
        }

        binding.rlFeedback.setOnClickListener {
            MoreUtils.sendFeedback(this@SettingActivity)
        }

        binding.rlPrivacy.setOnClickListener {
            MoreUtils.openPrivacyPolicy(this@SettingActivity)
        }
    }

    override fun onDestroy() {
        // Destroys the held ad, if any, and clears the field so a later call cannot destroy it
        // again.
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }


}
