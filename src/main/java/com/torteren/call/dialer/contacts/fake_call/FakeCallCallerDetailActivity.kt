/*
 * Screen for editing the caller shown in a fake call: name, number and a circular photo, plus a
 * native ad shown only when no payload is stored. Picking a photo returns with request code 0,
 * which opens UCrop for a square crop. The crop comes back with request code 69 and is saved as a
 * JPEG to the caller image file. That file is then reloaded into closeButton, and hasCustomImage
 * is set. Each clickable view gets a FakeCallCallerDetailClickListener with its own integer code
 * (0 to 4), and onDestroy releases whatever native ad is held in nativeAd.
 */
package com.torteren.call.dialer.contacts.fake_call

import androidx.core.view.ViewCompat

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.facebook.shimmer.ShimmerFrameLayout

import ringtone.ui.NativeAdCallbackDispatcher

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.play.core.appupdate.b_2
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.yalantis.ucrop.UCrop

import androidx.activity.enableEdgeToEdge

import java.io.File
import java.io.FileOutputStream

import com.bumptech.glide.load.engine.DiskCacheStrategy

import insetcallbacks.InsetsCallback as WindowInsetsListener

import app.binding.LoadingScreenBinding

import app.fakecall.listeners.CallerDetailSectionBuilder
import app.fakecall.listeners.FakeCallCallerDetailClickListener

import ads.ActivityAdListener
import ads.OffsetChangeHandler

class FakeCallCallerDetailActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or result handler uses it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LoadingScreenBinding
    /**
     * Kept so onDestroy can destroy it; null when no ad is held.
     */
    var nativeAd: NativeAd? = null
    /**
     * True while closeButton shows the stored caller image instead of the placeholder; set in
     * onCreate from preferences and again after a successful crop.
     */
    var hasCustomImage = false
    companion object {

        /**
         * Base for listener codes: searchLayout gets 0 and placeholderFour gets DEFAULT_VALUE+2,
         * which is 2.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Picked image: crop it, the result comes back with request code 69
                0 -> {
                    // Every crop writes to the same "cropped" file in cacheDir, replacing the
                    // previous one; if the result has no Uri, no crop starts.
                    val destinationUri = Uri.fromFile(File(cacheDir, "cropped"))
                    data?.data?.let {
                        // A 2:2 ratio is 1:1, so the output is square and circleCrop shows it
                        // without uneven trimming.
                        UCrop.of(it, destinationUri)
                            .withAspectRatio(2f, 2f)
                            .start(this, 69)
                    }
                }

                12345 -> {
                    // Asks for contact read and write permissions; the outcome goes to
                    // NativeAdCallbackDispatcher with code 20 along with the returned Intent.
                    val request = b_2.F(this)
                        .permissions(listOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"))
                    request.explainReasonCallback = CallerDetailSectionBuilder(this@FakeCallCallerDetailActivity)
                    request.forwardToSettingsCallback = CallerDetailSectionBuilder(this@FakeCallCallerDetailActivity)
                    request.request(NativeAdCallbackDispatcher(20, data, this))
                }

                69 -> {
                    if (data != null) {
                        var bitmap: Bitmap? = null

                        try {
                            // Any decode failure leaves bitmap null, and the crop is then dropped
                            // without any message.
                            bitmap = MediaStore.Images.Media.getBitmap(
                                application.contentResolver,
                                UCrop.getOutput(data)
                            )
                        } catch (e: Exception) {
                            // bitmap stays null
                        }

                        if (bitmap != null) {
                            try {
                                // Overwrites the caller image file with the cropped bitmap at JPEG
                                // quality 50.
                                val out = FileOutputStream(FunctionHelper.getFakeCallerImage(applicationContext))
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out)
                                    out.flush()
                                } finally {
                                    // Runs in finally, so the stream is closed even if compress or
                                    // flush throws.
                                    out.close()
                                }

                                // Memory and disk caches are skipped because the file path never
                                // changes; a cached load would show the old picture.
                                Glide.with(applicationContext)
                                    .load(FunctionHelper.getFakeCallerImage(applicationContext))
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .circleCrop()
                                    .into(binding.closeButton)
                                hasCustomImage = true // Set the flag to true when a custom image is loaded.
                                // retryButton is visible only while a custom image is shown;
                                // onCreate keeps the same rule.
                                binding.retryButton.visibility = View.VISIBLE

                            } catch (e: Exception) {
                                // Write or load errors are only logged, and hasCustomImage keeps
                                // its earlier value.
                                e.printStackTrace()
                            }
                        }
                    }
                }



            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = LoadingScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout, WindowInsetsListener(24))
        binding.searchLayout.setOnClickListener(FakeCallCallerDetailClickListener(this,DEFAULT_VALUE))
        // Ads load only when no payload is stored; otherwise the whole ad container is hidden.
        if (Preferences.getPayload(applicationContext)==null)
        {
            try {
                // A null config or an empty ad unit id takes the else branch, which stops the
                // shimmer and hides the ad section.
                val admobAdId = Preferences.getAdmobAdJsonV1(this)?.nFakeCall
                if (!admobAdId.isNullOrEmpty()) {
                    binding.includedBinding.shimmerLayout.setVisibility(View.VISIBLE)
                    (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).startShimmer()
                    // The shimmer placeholder stays visible while the request runs, and adView
                    // stays hidden.
                    binding.includedBinding.adView.visibility = View.GONE
                    val adLoader = AdLoader.Builder(this, admobAdId)
                        .forNativeAd(NativeAdCallbackDispatcher(19,this, this))
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                                .build()
                        )
                        .withAdListener(ActivityAdListener(this, 23))
                        .build()
                    // The loaded ad goes to NativeAdCallbackDispatcher with code 19, and load
                    // events go to ActivityAdListener with code 23.
                    adLoader.loadAd(AdRequest.Builder().build())
                } else {
                    (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    binding.includedBinding.rootLayout.visibility = View.GONE
                }
            }
            catch (ex:Exception){
                (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                // Any exception while reading the config or building the loader hides the ad
                // section instead of crashing the screen.
                binding.includedBinding.rootLayout.visibility = View.GONE
            }
        }
        else{
            binding.includedBinding.rootLayout.visibility = View.GONE
        }
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this,24))
        binding.messageText.setOnClickListener(FakeCallCallerDetailClickListener(this,1))
        // Restores the picture state from preferences so that hasCustomImage, retryButton and the
        // shown image agree.
        if (Preferences.isFakeCallImageSelected(applicationContext)) {
            binding.retryButton.visibility = View.VISIBLE
            hasCustomImage = true
            Glide.with(applicationContext).load(
                FunctionHelper.getFakeCallerImage(applicationContext)
            )
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).circleCrop().into(binding.closeButton)
        } else {
            binding.retryButton.visibility = View.GONE
            hasCustomImage = false
            Glide.with(applicationContext).load(
                com.torteren.call.dialer.contacts.R.drawable.ic_contact_placeholder
            )
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).circleCrop().into(binding.closeButton)
        }
        binding.placeholderFour.setOnClickListener(FakeCallCallerDetailClickListener(this,DEFAULT_VALUE+2))
        binding.retryButton.setOnClickListener(FakeCallCallerDetailClickListener(this,3))
        (binding.placeholderTwo as AppCompatEditText).setText("${Preferences.getFakeCallerName(applicationContext)}")
        (binding.placeholderThree as AppCompatEditText).setText("${Preferences.getFakeCallerNumber(applicationContext)}")
        // Codes 0 to 4 are each given to one view, so the listener can tell its views apart.
        binding.container.setOnClickListener(FakeCallCallerDetailClickListener(this,4))



    }
    override fun onDestroy() {
        // Destroyed before super.onDestroy and the reference cleared, so the ad is not held after
        // the activity ends.
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }





}
