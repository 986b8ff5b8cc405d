/*
 * Shows an intro screen that asks for the permission to draw over other apps, and reacts once
 * Settings.canDrawOverlays reports it is granted. onCreate inflates and checks the layout and
 * wires the continue button. When launched with the is_from_notification extra, it starts the
 * overlay request at once. It may also start loading an interstitial. updatePermissionState runs
 * from onCreate, onResume and onActivityResult. While the permission is missing it shows the
 * prompt image; once granted it schedules the background job, logs an analytics event, clears a
 * notification, opens MainActivity, finishes and calls showInterstitialAd. That call moves the
 * stored next-ad time forward.
 */
package com.torteren.call.dialer.contacts.intro

import dialer.intro.InterstitialLoadCallback

import androidx.core.view.ViewCompat as WindowInsetsSupport

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.OverlayPermissionManager
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.main.MainActivity

import ads.DispatchingClickListener
import app.ads.CallbackDispatcher2

import androidx.activity.enableEdgeToEdge

import androidx.viewbinding.ViewBindings as ViewFinder

import kotlin.system.exitProcess

class IntroOverlayPermissionActivity : AppCompatActivity() {
    lateinit var binding: IntroOverlayPermissionBinding
    /**
     * Stays false unless the launching intent carries the is_from_notification extra; when true,
     * onCreate starts the overlay request without waiting for a button tap.
     */
    var isFromNotification: Boolean = false

    /**
     * Sends the user to the home screen with a HOME intent, finishes this activity and then ends
     * the whole process with exitProcess(0), so no code after that call runs; an exception from
     * startActivity is only printed.
     */
    override fun onBackPressed() {
        try {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(startMain)
            finish()
            exitProcess(0)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated with no parent and attachToRoot false, so the returned root is the layout
        // itself, later cast to ConstraintLayout.
        val view = layoutInflater.inflate(2131558453, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun requireChild(id: Int): View {
            val child: View? = ViewFinder.findChildViewById(view, id)
            return child ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }

        val button = requireChild(R.id.set_default_button) as MaterialButton
        // These lookups only prove the views exist and their results are dropped, so a layout
        // lacking any of these ids throws from requireChild before setContentView.
        requireChild(R.id.intro_overlay_permission_view_010f)
        requireChild(R.id.intro_overlay_permission_view_01a5)
        val imageView = requireChild(R.id.image_view) as AppCompatImageView
        requireChild(R.id.intro_overlay_permission_view_024b)
        val layout = view as ConstraintLayout
        requireChild(R.id.intro_overlay_permission_view_03ae)
        requireChild(R.id.intro_overlay_permission_view_0475)
        binding = IntroOverlayPermissionBinding(layout, button, imageView, layout)
        setContentView(layout)

        WindowInsetsSupport.setOnApplyWindowInsetsListener(
            binding.main as ConstraintLayout,
            CallbackDispatcher2(12)
        )

        // Checking hasExtra first keeps the default false when the extra is absent.
        if (intent.hasExtra("is_from_notification")) {
            isFromNotification = intent.getBooleanExtra("is_from_notification", false)
        }
        // Runs before the click listener is set; if the permission is already granted, this call
        // alone opens MainActivity and finishes this screen.
        updatePermissionState()

        (binding.btnContinue as MaterialButton).setOnClickListener(DispatchingClickListener(this, 1))

        if (isFromNotification) {
            val overlayPermissionManager = OverlayPermissionManager(this)
            overlayPermissionManager.requestOverlay()
        }


        // A load starts only when no payload is stored, the overlay ad is enabled, the iSplash id
        // is non-empty, no ad is held and the stored last-ad time is earlier than now; for
        // example, a stored value of now plus 30000 ms skips loading for the next 30 seconds.
        if (Preferences.getPayload(applicationContext) == null) {
            if (Preferences.getOverlayAdEnable(applicationContext)) {
                val model = Preferences.getAdmobAdJsonV1(applicationContext)
                val interId = model?.iSplash

                if (!interId.isNullOrEmpty()) {
                    if (Preferences.getPayload(applicationContext) == null && interstitialAd == null) {
                        if (Preferences.getLastAdShownTime(applicationContext) < System.currentTimeMillis()) {
                            InterstitialAd.load(applicationContext,
                                interId, AdRequest.Builder().build(), InterstitialLoadCallback(this, 0))
                        }
                    }
                }
            }
        }
    }

    /**
     * Read by showInterstitialAd; while null, nothing is shown and the stored ad time is left
     * unchanged.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Returns at once when finishing, so the onResume call that follows a finish() does nothing.
     */
    fun updatePermissionState() {
        if (isFinishing)
            return

        if (!Settings.canDrawOverlays(applicationContext)) {
            Glide.with(binding.imageView as AppCompatImageView)
                .load(R.drawable.image_allow_overlay_permission2)
                .into(binding.imageView as AppCompatImageView)
        } else {
            JobSchedulerHelper.scheduleBackgroundJob(applicationContext)
            val firebaseAnalytics: FirebaseAnalytics =
                FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            bundle.putString("accept_overlay_permission", "true")
            firebaseAnalytics.logEvent("accept_overlay_permission", bundle)

            Glide.with(binding.imageView as AppCompatImageView)
                .load(R.drawable.image_back_online)
                .into(binding.imageView as AppCompatImageView)
            (binding.btnContinue as MaterialButton).visibility = View.GONE
            // Removes the notification posted with id 1023 once the permission is granted.
            NotificationHelper.removeNotificationFromID(applicationContext, 1023)

            // Both paths open MainActivity with isFromIntro set to true, finish this screen and
            // then try to show the interstitial.
            if (isFromNotification) {
                val intentLaunchMain = Intent(applicationContext, MainActivity::class.java)
                intentLaunchMain.putExtra("isFromIntro", true)
                startActivity(intentLaunchMain)
                finish()
                showInterstitialAd()
                return
            }
            val intentLaunchMain = Intent(applicationContext, MainActivity::class.java)
            intentLaunchMain.putExtra("isFromIntro", true)
            startActivity(intentLaunchMain)
            finish()
            showInterstitialAd()

        }
    }

    /**
     * Shows the held ad, if any, and stores now plus the cap in milliseconds as the next allowed
     * time; a cap of 60 seconds stores now plus 60000, which onCreate compares with the current
     * time.
     */
    fun showInterstitialAd() {
        interstitialAd?.let {
            it.show(this)
            Preferences.setLastAdShownTime(
                applicationContext, System.currentTimeMillis()
                        + Preferences.getADLoadCapSeconds(applicationContext) * 1000
            )
        }
    }

    /**
     * Only request code 100 triggers a re-check; resultCode is ignored because the permission
     * state is read from Settings directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            updatePermissionState()
        }
    }

    /**
     * Re-checks on every resume, which covers returning from the system settings screen after
     * granting the permission.
     */
    override fun onResume() {
        super.onResume()
        updatePermissionState()
    }

    companion object {
        const val NO_RESULT_CODE = 0
    }
}
