/*
 * Presents fake call settings whose rows open the ringtone, caller detail, background and schedule
 * screens. Like the schedule screen, it loads a native ad into an included card when
 * Preferences.getPayload returns null and an id is configured. On resume it may preload an
 * interstitial, subject to a time cap stored in Preferences. When the schedule screen returns
 * RESULT_OK with data, it shows any held interstitial, opens SuccessActivity and sets a one-shot
 * wake-up alarm that broadcasts to FakeCallReceiver after the chosen delay.
 */
package com.torteren.call.dialer.contacts.fake_call

import dialer.intro.InterstitialLoadCallback
import viewbinding.DialerSettingBinding

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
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
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.torteren.call.dialer.contacts.broadcasts.FakeCallReceiver
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.success.SuccessActivity

class FakeCallSettingActivity : AppCompatActivity() {
    lateinit var binding: DialerSettingBinding
    /**
     * This is fetched in onCreate and read only in onActivityResult, where a null manager makes
     * the safe call skip scheduling.
     */
    private var alarmManager: AlarmManager? = null

    /**
     * While this is non-null, onResume starts no new load and showInterstitialAd can display it. A
     * null value makes showInterstitialAd do nothing.
     */
    var interstitialAd: InterstitialAd? = null
    var nativeAd: NativeAd? = null


    override fun onDestroy() {
        // Clearing the reference after destroying it means a later call cannot destroy the same ad
        // twice.
        if (nativeAd != null) {
            nativeAd?.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = DialerSettingBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)

        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            WindowInsetsCompat.CONSUMED
        }
        alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager?

        binding.scheduleRow.setOnClickListener {
            val intent = Intent(this, FakeCallScheduleActivity::class.java)
            // Request code 434 must match the check in onActivityResult for the chosen delay to be
            // scheduled.
            startActivityForResult(intent, 434)

        }
        if (Preferences.getPayload(applicationContext) == null) {
            try {

                val admobAdJson = Preferences.getAdmobAdJsonV1(this)
                val nativeId = admobAdJson?.nFakeCall

                // A null config object and a null or empty id both land here, so the ad area is
                // removed instead of being left shimmering.
                if (nativeId.isNullOrEmpty()) {
                    binding.includedBinding.shimmerLayout.stopShimmer()
                    binding.includedBinding.rootLayout.visibility = View.GONE
                } else {
                    binding.includedBinding.shimmerLayout.visibility = View.VISIBLE
                    binding.includedBinding.shimmerLayout.startShimmer()
                    binding.includedBinding.adView.visibility = View.GONE
                    // Both the ad view and the content are hidden until an ad is populated, which
                    // leaves only the shimmer visible.
                    binding.includedBinding.contentLayout.visibility = View.GONE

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

                            // On failure the shimmer stops and the included ad area is removed, so
                            // no empty placeholder stays on screen.
                            override fun onAdFailedToLoad(error: LoadAdError) {

                                binding.includedBinding.shimmerLayout.stopShimmer()
                                binding.includedBinding.rootLayout.visibility = View.GONE


                            }


                        }).build()

                    adLoader.loadAd(AdRequest.Builder().build())
                }


            } catch (_: Exception) {

                // Any exception while reading the config or building the loader also stops the
                // shimmer and removes the ad area.
                binding.includedBinding.shimmerLayout.stopShimmer()
                binding.includedBinding.rootLayout.visibility = View.GONE


            }
        } else {
            // When a payload is present, the whole outer ad card is hidden, not just the included
            // layout.
            binding.adCard.visibility = View.GONE
        }




        // The collapsing title is enabled only once the bar has scrolled up by at least the
        // toolbar's height, for example at an offset of -168 or less with a 168 px toolbar.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, vOffset ->
            binding.collapsingToolBar.isTitleEnabled = (vOffset <= -binding.toolbar.height)

        })

        binding.firstRow.setOnClickListener {
            startActivity(Intent(this, FakeCallRingtoneActivity::class.java))

        }
        binding.secondRow.setOnClickListener {
            startActivity(Intent(this, FakeCallCallerDetailActivity::class.java))

        }
        binding.thirdRow.setOnClickListener {
            startActivity(Intent(this, CallBackgroundActivity::class.java))
        }
    }

    /**
     * Shows the held interstitial and stores the current time plus the cap as the last-shown time.
     * With a 60 second cap at time T, the stored value becomes T + 60000, and onResume loads
     * nothing until the clock passes that value.
     */
    private fun showInterstitialAd() {
        if (interstitialAd != null) {

            interstitialAd?.show(this)
            Preferences.setLastAdShownTime(
                applicationContext,
                System.currentTimeMillis() + (Preferences.getADLoadCapSeconds(applicationContext) * 1000)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        val admobAdJson = Preferences.getAdmobAdJsonV1(applicationContext)

        // A preload starts only when an interstitial id is configured, getPayload returns null, no
        // interstitial is held and the stored last-shown time lies in the past. Failing any one of
        // these checks skips the load.
        val interstitialIdAD = admobAdJson?.iFakeCall
        if (!interstitialIdAD.isNullOrEmpty()) {
            if (Preferences.getPayload(applicationContext) == null) {
                if (interstitialAd == null) {
                    if (Preferences.getLastAdShownTime(applicationContext) < System.currentTimeMillis()) {
                        InterstitialAd.load(
                            applicationContext,
                            interstitialIdAD,
                            AdRequest.Builder().build(),
                            InterstitialLoadCallback(this, 9)
                        )
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with non-null data triggers the ad, the success screen and the alarm. A
        // back press on the schedule screen yields RESULT_CANCELED and stops here.
        if (requestCode == 434 && resultCode == RESULT_OK) {
            if (data != null) {

                showInterstitialAd()
                startActivity(
                    Intent(
                        applicationContext, SuccessActivity::class.java
                    ).putExtra("success_type", 4)
                )

                val intent = Intent(this, FakeCallReceiver::class.java)

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                // A fixed request code of 1234 with FLAG_UPDATE_CURRENT reuses one PendingIntent.
                // AlarmManager.set with an equal PendingIntent cancels any earlier alarm, so only
                // the latest schedule stays pending.
                val pendingIntent = PendingIntent.getBroadcast(
                    this,
                    1234,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // The "value" extra is added in milliseconds to the current wall-clock time,
                // falling back to the first entry of Constants.fakeCallScheduleTiming. A value of
                // 30000 fires about 30 seconds later, and RTC_WAKEUP wakes the device for
                // delivery.
                alarmManager?.set(
                    AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + data.getLongExtra(
                        "value", Constants.fakeCallScheduleTiming[0]
                    ), pendingIntent
                )
            }
        }
    }


}
