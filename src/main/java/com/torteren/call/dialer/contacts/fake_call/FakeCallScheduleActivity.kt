/*
 * Shows a list screen backed by CallAdapter and, when Preferences.getPayload returns null and a
 * native ad unit id is configured, loads one native ad into an included card while a shimmer
 * placeholder runs. The ad area is hidden when the id is missing, the load fails or setup throws.
 * A delivered ad is kept in nativeAd so that onDestroy can release it. Back press always returns
 * RESULT_CANCELED to the caller.
 */
package com.torteren.call.dialer.contacts.fake_call

import adapters.CallAdapter
import app.binding.ListScreenBinding

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.torteren.call.dialer.contacts.helper.Preferences

class FakeCallScheduleActivity : AppCompatActivity() {
    lateinit var binding: ListScreenBinding
    /**
     * Stays null until forNativeAd delivers an ad and is cleared again in onDestroy; it is kept
     * only so the ad can be released with the activity.
     */
    var nativeAd: NativeAd? = null

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back always reports RESULT_CANCELED with an empty Intent, so a caller that acts only on
        // RESULT_OK with non-null data does nothing.
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        // Pads the left, top and right edges by the system bar insets but not the bottom.
        // Returning CONSUMED stops child views from receiving the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            WindowInsetsCompat.CONSUMED
        }

        val adapter = CallAdapter(this, 0)
        binding.contactList.adapter = adapter
        if (Preferences.getPayload(applicationContext) == null) {
            try {

                val admobAdJson = Preferences.getAdmobAdJsonV1(this)
                val nativeId = admobAdJson?.nFakeCall

                // A null config object and a null or empty id both land here, so the ad area is
                // removed instead of being left shimmering.
                if (nativeId.isNullOrEmpty()) {
                    (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    binding.includedBinding.rootLayout.visibility = View.GONE
                } else {
                    binding.includedBinding.shimmerLayout.visibility = View.VISIBLE
                    (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).startShimmer()
                    binding.includedBinding.adView.visibility = View.GONE

                    val adLoader = AdLoader.Builder(this, nativeId)
                        .forNativeAd { ad: NativeAd ->
                            if (isDestroyed) {
                                ad.destroy()
                                return@forNativeAd
                            }

                            nativeAd = ad
                            populateNativeAdView(ad, binding.includedBinding.adView)

                        }
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(
                                    VideoOptions.Builder()
                                        .setStartMuted(true)
                                        .build()
                                ).build()
                        )


                        .withAdListener(object : AdListener() {
                            override fun onAdLoaded() {
                                super.onAdLoaded()

                            }

                            // On failure the shimmer stops and the whole included ad area is
                            // removed, so no empty placeholder stays on screen.
                            override fun onAdFailedToLoad(error: LoadAdError) {

                                (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                                binding.includedBinding.rootLayout.visibility = View.GONE


                            }


                        }).build()

                    adLoader.loadAd(AdRequest.Builder().build())
                }


            } catch (_: Exception) {

                (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                // Any exception while reading the ad config or building the loader also stops the
                // shimmer and removes the ad area.
                binding.includedBinding.rootLayout.visibility = View.GONE


            }
        } else {
            binding.includedBinding.rootLayout.visibility = View.GONE

        }

        // The collapsing title shows only once the bar has scrolled up by at least the toolbar's
        // height. With a 168 px toolbar, an offset of -168 or less enables it and -100 does not.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, vOffset ->

            binding.collapsingToolBar.isTitleEnabled = (vOffset <= -binding.toolbar.height)

        })

        binding.emptyContainer.setOnClickListener {

        }

    }

    override fun onDestroy() {
        // Clearing the reference after destroying it means a later call cannot destroy the same ad
        // twice.
        if (nativeAd != null) {
            nativeAd?.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

}
