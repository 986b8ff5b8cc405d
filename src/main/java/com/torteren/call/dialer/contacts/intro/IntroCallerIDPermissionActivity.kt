/*
 * Offers to make the app the default caller ID app during onboarding. Allow shows a confirmation
 * popup, whose accept action opens the system default-apps settings for a result. Skip, or a
 * returning OK or CANCELED result, sends the user on in a fixed order: the overlay-permission
 * screen if overlays are not allowed, else language selection if no language is chosen yet, else
 * the main screen. The screen then finishes. An OK result first updates the illustration and logs
 * an acceptance event.
 */
package com.torteren.call.dialer.contacts.intro

import com.torteren.call.dialer.contacts.intro.ActivityIntroCallerIdBinding as BackgroundItemBinding

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.showDefaultCallerIdImpDialogPopUp
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity

import kotlin.system.exitProcess

class IntroCallerIDPermissionActivity : AppCompatActivity() {

    private lateinit var binding: BackgroundItemBinding
    /**
     * Ties the settings request made from the popup to the result check in onActivityResult.
     */
    val callerIdRequestCode = 123

    /**
     * Result codes other than OK and CANCELED are ignored, so the user stays on this screen.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == callerIdRequestCode) {
            if (resultCode == RESULT_OK) {
                // The illustration is only updated while the activity is not finishing. When the
                // app now holds the caller ID role, the allow button is also hidden.
                if (!isFinishing) {
                    if(FunctionHelper.isDefaultCallerId(applicationContext)==true){
                        Glide.with(binding.illustration)
                            .load(R.drawable.default_caller_id_pro)
                            .into(binding.illustration)
                        binding.allowButton.visibility = View.GONE
                    }else{
                        Glide.with(binding.illustration)
                            .load(R.drawable.default_caller_id_screen)
                            .into(binding.illustration)
                    }
                }

                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundle = Bundle()
                bundle.putString("accept_default_caller_id", "true")
                firebaseAnalytics.logEvent("accept_default_caller_id", bundle)

                // Routing checks overlay permission first, then language choice. So the language
                // screen is only reached once overlays are already allowed.
                if (!Settings.canDrawOverlays(applicationContext)) {
                    startActivity(Intent(applicationContext, IntroOverlayPermissionActivity::class.java))
                } else {
                    if (!Preferences.isLanguageSelected(applicationContext)) {
                        val intent = Intent(applicationContext, LanguageSelectActivity::class.java)
                        intent.putExtra("isFromSetting", false)
                        startActivity(intent)
                    } else {
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        intent.putExtra("isFromIntro", true)
                        startActivity(intent)
                    }
                }
                // Finishing here means back navigation from the next screen does not return to
                // this step.
                finish()
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled request routes the same way as an accepted one, but without the
                // image update or the analytics event.
                if (!Settings.canDrawOverlays(applicationContext)) {
                    startActivity(Intent(applicationContext, IntroOverlayPermissionActivity::class.java))
                } else {
                    if (!Preferences.isLanguageSelected(applicationContext)) {
                        val intent = Intent(applicationContext, LanguageSelectActivity::class.java)
                        intent.putExtra("isFromSetting", false)
                        startActivity(intent)
                    } else {
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        intent.putExtra("isFromIntro", true)
                        startActivity(intent)
                    }
                }
                finish()
            }
        }
    }

    /**
     * Replaces normal back handling: it opens the home screen, finishes, and ends the process.
     * Code after exitProcess never runs.
     */
    override fun onBackPressed() {
        try {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(startMain)
            finish()
            exitProcess(DEFAULT_VALUE)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = BackgroundItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets on the left, right and bottom only, leaving the
        // top edge to draw under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }

        binding.allowButton.setOnClickListener {
            // The skip action of the popup passes an empty handler, so choosing it starts no
            // navigation from here.
            showDefaultCallerIdImpDialogPopUp(binding.root.context, defaultCallerIdClick = {
                val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                startActivityForResult(intent, callerIdRequestCode)
            }, skipIdClick = {
            })
        }

        // Same routing as a returned result, without opening settings or logging anything.
        binding.skipButton.setOnClickListener {
            if (!Settings.canDrawOverlays(applicationContext)) {
                startActivity(Intent(applicationContext, IntroOverlayPermissionActivity::class.java))
            } else {
                if (!Preferences.isLanguageSelected(applicationContext)) {
                    val intent = Intent(applicationContext, LanguageSelectActivity::class.java)
                    intent.putExtra("isFromSetting", false)
                    startActivity(intent)
                } else {
                    val intent = Intent(applicationContext, MainActivity::class.java)
                    intent.putExtra("isFromIntro", true)
                    startActivity(intent)
                }
            }
            finish()
        }
    }

    companion object {
        /**
         * Exit status for exitProcess in onBackPressed.
         */
        const val DEFAULT_VALUE = 0
    }
}
