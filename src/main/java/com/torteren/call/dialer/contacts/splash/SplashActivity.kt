package com.torteren.call.dialer.contacts.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.ads.TaskRunnable
import app.splash.runSplashAd2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.helper.MultiCallbackAdapter
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import dialer.intro.InterstitialLoadCallback
import ringtone.ui.NativeAdCallbackDispatcher
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Launcher. Restores the purchase payload, fetches Remote Config, gathers ad consent, starts the
 * ad SDKs and preloads the splash ads, then moves on to the first screen that is not done yet.
 */
class SplashActivity : AppCompatActivity() {
    lateinit var binding: SplashBinding
    lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager
    var billingClient: BillingClient? = null
    var interstitialAd: InterstitialAd? = null

    /** True when MainActivity sent the user back here because onboarding is not done. */
    var fromDialer = false

    /** Guards initSdks, which the consent flow can call twice. */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("isFromDialer")) {
            fromDialer = intent.getBooleanExtra("isFromDialer", false)
        }

        // Owned subscriptions restore the payload; an empty list clears it.
        val client = BillingClient.newBuilder(this)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    client.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        MultiCallbackAdapter(this@SplashActivity, 0)
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

        // Remote values (ad ids, flags, api_url) are stored before consent and ads start; a failed
        // fetch moves on at once.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        )
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, NativeAdCallbackDispatcher(6, this, remoteConfig))

        // However consent and ads turn out, the splash moves on after SPLASH_TIME_MS.
        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this, 23), SPLASH_TIME_MS)
    }

    /** Starts the ad SDK once; when it is ready the splash ads are set up. */
    fun initSdks() {
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        MobileAds.initialize(applicationContext, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(status: InitializationStatus) {
                if (!isFinishing) {
                    runSplashAd2(this@SplashActivity)
                }
            }
        })
    }

    /** Loads the splash interstitial unless one is held or the ad cap has not passed. */
    fun preloadInterstitial() {
        val interId = Preferences.getAdmobAdJsonV1(applicationContext).iSplash
        if (!interId.isNullOrEmpty() && interstitialAd == null &&
            Preferences.getLastAdShownTime(applicationContext) < System.currentTimeMillis()
        ) {
            InterstitialAd.load(
                applicationContext, interId, AdRequest.Builder().build(),
                InterstitialLoadCallback(this, 7)
            )
        }
    }

    /**
     * Opens the first step of the first run that is not done: language, then intro, then overlay
     * permission, else the main screen. The splash closes and a loaded interstitial is shown over
     * the next screen. Later calls do nothing once the splash is finishing.
     */
    fun navigateNext() {
        if (isFinishing || isDestroyed) {
            return
        }
        val next = if (!Preferences.isLanguageSelected(applicationContext)) {
            Intent(applicationContext, LanguageSelectActivity::class.java)
                .putExtra("isFromSetting", false)
        } else if (!Preferences.getIntro(applicationContext)) {
            Intent(applicationContext, IntroActivity::class.java)
        } else if (!Settings.canDrawOverlays(applicationContext)) {
            Intent(applicationContext, IntroOverlayPermissionActivity::class.java)
        } else {
            Intent(applicationContext, MainActivity::class.java).putExtra("isFromIntro", true)
        }
        startActivity(next)
        finish()
        showInterstitialAd()
    }

    /** After a show, loading is blocked until the ad cap has passed. */
    private fun showInterstitialAd() {
        if (Preferences.getPayload(applicationContext) != null) {
            return
        }
        interstitialAd?.let {
            it.show(this)
            Preferences.setLastAdShownTime(
                applicationContext,
                System.currentTimeMillis() + Preferences.getADLoadCapSeconds(applicationContext) * 1000
            )
        }
    }

    override fun onDestroy() {
        billingClient?.endConnection()
        super.onDestroy()
    }

    companion object {
        const val SPLASH_TIME_MS = 5000L
    }
}
