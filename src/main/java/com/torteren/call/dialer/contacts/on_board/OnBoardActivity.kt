/*
 * Runs the first-launch intro wizard. It gathers ad consent, starts the ad SDKs, Firebase
 * messaging and remote config, then shows a terms slide, three layout slides and, when the app is
 * not the default dialer or lacks calling or contact permissions, a dialer setup slide. Finishing
 * stores an "on_board" flag in the "preference" shared preferences and shows an interstitial if
 * interstitialAd is set. On the setup slide, finishing is allowed only with all permissions and
 * default-dialer status; otherwise a snackbar says what is missing. Back press goes to the home
 * screen and ends the process.
 */
package com.torteren.call.dialer.contacts.on_board

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.Fragment
import app.ads.CallbackDispatcher
import app.ads.PermissionResultCallback
import app.onboard.ads.AdsInitListener
import app.setup.DialerSetupFragment
import app.setup.TermsFragment
import ads2.SnackbarActionListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigValues
import snackbar.SnackbarBuilder
import views.ViewFinder
import com.facebook.ads.AdSettings
import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroCustomLayoutFragment
import com.github.appintro.AppIntroPageTransformerType
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.AudienceNetworkInitializeHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.helper.Preferences
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class OnBoardActivity : AppIntro2() {
    /**
     * Ensures initializeAds does its SDK setup at most once, even if it is called more than once.
     */
    private val adsInitialized = AtomicBoolean(false)
    @SuppressLint("VisibleForTests")
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    fun initializeAds() {
        // Initialize the Google Mobile Ads SDK.
        if (adsInitialized.getAndSet(true)) {
            // getAndSet returns the previous value, so every call after the first returns here.
            return
        }
        // Initialize the Audience Network SDK
        AudienceNetworkInitializeHelper.initialize(applicationContext)

        MobileAds.initialize(applicationContext, AdsInitListener())
        // Update your test devices
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(FunctionHelper.admobTestDeviceIds)
                .build()
        )

        // Update your test devices
        AdSettings.addTestDevices(FunctionHelper.facebookTestDeviceIds)
    }

    /**
     * Not assigned within this class; while it is null, showInterstitialAd does nothing.
     */
    var interstitialAd: InterstitialAd? = null

    private fun showInterstitialAd() {
        interstitialAd?.let {
            it.show(this)
            // Stores a future time: now plus the cap converted from seconds to milliseconds, e.g.
            // now 1,000,000 ms and a 60-second cap give 1,060,000.
            Preferences.setLastAdShownTime(
                applicationContext,
                System.currentTimeMillis() + Preferences.getADLoadCapSeconds(applicationContext) * 1000
            )
        }
    }

    /**
     * Instead of stepping back through slides, opens the home screen, closes this activity and
     * terminates the whole process.
     */
    override fun onBackPressed() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            exitProcess(0)
        } catch (e: Exception) {
            // A failure while launching home or finishing is only printed, so the activity stays
            // open.
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(applicationContext)
        googleMobileAdsConsentManager.gatherConsent(this, PermissionResultCallback(this, 12))

        // Ads start here only if the consent manager already allows requests; a later second call
        // to initializeAds returns early because of its guard.
        if (googleMobileAdsConsentManager.canRequestAds) {
            initializeAds()
        }

        //Firebase Messaging Related Code
        FirebaseApp.initializeApp(applicationContext)

        // Subscribes this install to the FCM topic named by the fcm_topic string resource.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.fcm_topic))

        val firebaseRemoteConfig: RemoteConfigValues = ViewFinder.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Fetches within 3600 seconds of the last successful one are served from the cache instead
        // of the server.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        firebaseRemoteConfig.setConfigSettingsAsync(settingsBuilder.build())

        // fetch only downloads values; the completion listener is given this activity and the
        // config instance to act on the result.
        firebaseRemoteConfig.fetch()
            .addOnCompleteListener(CallbackDispatcher(17, this, firebaseRemoteConfig) as OnCompleteListener<Void>)

        // Slides appear in the order added: terms first, then the three intro layouts.
        addSlide(TermsFragment())
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_layout1))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_layout2))
        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_layout3))


        // Check if already set to default dialer and have all permissions
        if (!FunctionHelper.isDefaultDialer(applicationContext) || !FunctionHelper.hasPermission(applicationContext, Manifest.permission.CALL_PHONE) || !FunctionHelper.hasPermission(applicationContext, Manifest.permission.READ_CONTACTS) || !FunctionHelper.hasPermission(applicationContext, Manifest.permission.WRITE_CONTACTS)) {
            // Added last and only when one of the four checks fails, so a fully set up user
            // finishes on the third intro layout.
            addSlide(DialerSetupFragment())
        }

        setIndicatorColor(getColor(R.color.app_gradientStart), getColor(R.color.current_indicator_color))
        setTransformer(AppIntroPageTransformerType.Fade)
        // Wizard mode replaces the skip button with a back button.
        isWizardMode = true
        isSkipButtonEnabled = false  // Remove skip button
    }

    companion object {
        const val DEFAULT_CODE = 0
    }


    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        try {
            if (currentFragment is DialerSetupFragment) {
                // Both conditions are read at press time, so permissions or dialer changes made
                // while on this slide are counted.
                if (currentFragment.hasAllPermissions() && FunctionHelper.isDefaultDialer(applicationContext)) {
                    val pref =
                        getSharedPreferences("preference", Context.MODE_PRIVATE)
                    val editor = pref.edit()
                    // Marks onboarding complete; apply writes to disk in the background without
                    // blocking this click.
                    editor.putBoolean("on_board", true)
                    editor.apply()
                    finish()
                    showInterstitialAd()
                } else if (!currentFragment.hasAllPermissions() && FunctionHelper.isDefaultDialer(applicationContext)) {
                    // If the fragment has no view, no snackbar is built and the safe calls below
                    // do nothing.
                    val snackbar = currentFragment.view?.let {
                        SnackbarBuilder.make(it, getString(R.string.you_havent_granted_all_permissions), 0)
                    }
                    snackbar?.setAction("X", SnackbarActionListener(snackbar, 4))
                    snackbar?.show()
                } else if (currentFragment.hasAllPermissions() && !FunctionHelper.isDefaultDialer(applicationContext)) {
                    val snackbar = currentFragment.view?.let {
                        SnackbarBuilder.make(it, getString(R.string.you_havent_selected_dialer_as_default), 0)
                    }
                    snackbar?.setAction("X", SnackbarActionListener(snackbar, 5))
                    snackbar?.show()
                } else {
                    val snackbar = currentFragment.view?.let {
                        SnackbarBuilder.make(it, getString(R.string.you_havent_selected_dialer_as_default), 0)
                    }
                    snackbar?.setAction("X", SnackbarActionListener(snackbar, 6))
                    snackbar?.show()
                }
            } else {
                // For other fragments, mark onboarding as done and finish
                val pref =
                    getSharedPreferences("preference", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putBoolean("on_board", true)
                editor.apply()
                finish()
                showInterstitialAd()
            }
        } catch (e: Exception) {
            // Any exception here is only printed, so the preference may be saved without the ad
            // being shown.
            e.printStackTrace()
        }
    }

}
