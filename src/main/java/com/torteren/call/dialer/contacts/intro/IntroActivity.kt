/*
 * Runs the first-run onboarding screen. It shows a swipeable pager with tab dots, a title with a
 * tappable phrase that opens the system default-apps settings, a banner area, and a next button
 * whose action depends on the current page. The button launches permission requests and settings
 * screens. Results from the default caller ID and default dialer requests come back through
 * onActivityResult. That method either lists the still-missing permissions in a dialog or calls
 * completeOnboarding, which saves the onboarding flag, routes onward and closes this screen. The
 * banner is either a shared view taken from BannerAdUtils or one built here; either way
 * bannerAdView tracks it so onPause, onResume and onDestroy can forward lifecycle calls to it.
 */
package com.torteren.call.dialer.contacts.intro

import com.torteren.call.dialer.contacts.intro.ActivityIntroBinding as IntroBinding
import app.ads.ModalSelectMediumView

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.AdmobData
import com.torteren.call.dialer.contacts.helper.AppUtils
import com.torteren.call.dialer.contacts.helper.BannerAdUtils
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.InterUtils
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.PermissionGroup
import com.torteren.call.dialer.contacts.helper.PermissionManager
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity

import pager.IntroPagerAdapter
import dialer.intro.IntroClickListener

import kotlin.system.exitProcess

class IntroActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything else touches the views; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: IntroBinding
    /**
     * Set in onCreate after the title span is built, and fetched again on every next-button tap;
     * the other handlers get their own local instance instead of using this field.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Sent with the default-apps settings request from the title link, so onActivityResult can
     * tell that result apart from the dialer one.
     */
    private val callerIdRequestCode = 123
    /**
     * JvmField exposes this as a plain public field, so other code can start the default-dialer
     * request with this code and have its result handled by the dialer branch of onActivityResult.
     */
    @JvmField val dialerRequestCode = 321
    /**
     * Holds whichever banner is currently attached: the shared view from BannerAdUtils or one
     * created in onCreate. It is null until one is chosen and again after onDestroy.
     */
    var bannerAdView: AdView? = null

    /**
     * Builds a non-cancelable dialog with four permission rows. Each row is hidden once all of its
     * permissions are granted, so only the missing ones stay visible. For example, on API 33 with
     * contacts and call log granted, notifications denied and READ_PHONE_NUMBERS missing, only the
     * notification row and the phone row show.
     */
    fun showPermissionDialog() {
        val dialog = MaterialAlertDialogBuilder(this, R.style.ContactAlertDialogStyle)
        val view: ModalSelectMediumView = ModalSelectMediumView.inflate(layoutInflater)
        // Each Group toggles the visibility of all its member views at once, so one assignment
        // shows or hides a whole row.
        val group1 = view.permissionsPhoneGroup as Group
        val group2 = view.permissionsCallLogsGroup as Group
        val group3 = view.permissionsContactsGroup as Group
        val group4 = view.permissionNotificationGroup as Group

        //---Contacts---
        if (FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.READ_CONTACTS
            ) && FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.WRITE_CONTACTS
            )
        ) {
            // Both READ_CONTACTS and WRITE_CONTACTS must be granted to hide the contacts row; if
            // either is missing, the row stays visible.
            group3.visibility = View.GONE
        } else {
            group3.visibility = View.VISIBLE
        }

        //---Call Logs---
        if (FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.READ_CALL_LOG
            ) && FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.WRITE_CALL_LOG
            )
        ) {
            // The call-log row follows the same rule: both READ_CALL_LOG and WRITE_CALL_LOG are
            // needed to hide it.
            group2.visibility = View.GONE
        } else {
            group2.visibility = View.VISIBLE
        }

        //---Notification---
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is only a runtime permission from API 33, so on older versions
            // the row is always hidden.
            if (FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                group4.visibility = View.GONE
            } else {
                group4.visibility = View.VISIBLE
            }
        } else {
            group4.visibility = View.GONE
        }

        //---Phone---
        var havePhonePermission = false
        // READ_PHONE_NUMBERS exists from API 26, so it is only required there; below that,
        // CALL_PHONE and READ_PHONE_STATE are enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.CALL_PHONE
                ) && FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.READ_PHONE_STATE
                ) && FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
            ) {
                havePhonePermission = true
            }
        } else {
            if (FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.CALL_PHONE
                ) && FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                havePhonePermission = true
            }
        }

        // If any one of the phone permissions for this API level is missing, havePhonePermission
        // stays false and the phone row shows.
        if (havePhonePermission) {
            group1.visibility = View.GONE
        } else {
            group1.visibility = View.VISIBLE
        }
        // The dialog's only button opens this app's system details page, where the user can grant
        // permissions by hand. If no activity handles that intent, an analytics event is logged
        // instead. The dialog is dismissed in both cases.
        dialog.setNegativeButton(getString(R.string.setting)) { dialog, which ->
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", applicationContext.packageName, null)
                startActivity(intent)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundleError = Bundle()
                bundleError.putString(
                    "ActivityNotFound_ACTION_APPLICATION_DETAILS_SETTINGS",
                    "ACTION_APPLICATION_DETAILS_SETTINGS"
                )
                firebaseAnalytics.logEvent("ActivityNotFoundException", bundleError)
            }
            dialog.dismiss()
        }
        // Because the dialog is not cancelable, back presses and outside taps are ignored; the
        // settings button is the only way out.
        dialog.setCancelable(false)
        dialog.setView(view.root)
        // Skips showing the dialog when the activity is already finishing, since its window would
        // be going away.
        if (!this@IntroActivity.isFinishing) {
            dialog.show()
        }
    }

    /**
     * Stores on_board = true in the "preference" file; apply writes to disk in the background
     * without blocking. It then sends the user to the overlay-permission screen if overlays are
     * not yet allowed, otherwise to MainActivity with isFromIntro set. It finishes either way, so
     * back never returns here.
     */
    fun completeOnboarding() {
        val editor = getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
        editor.putBoolean("on_board", true)
        editor.apply()

        if (!Settings.canDrawOverlays(applicationContext)) {
            startActivity(Intent(applicationContext, IntroOverlayPermissionActivity::class.java))
        } else {
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.putExtra("isFromIntro", true)
            startActivity(intent)
        }
        finish()
    }

    /**
     * For both request codes, RESULT_OK and RESULT_CANCELED lead to the same next step: the
     * permission dialog when required permissions are missing, otherwise completeOnboarding.
     * RESULT_OK also logs an acceptance event. Any other result code does nothing, which leaves
     * the user on this screen.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == callerIdRequestCode) {
            if (resultCode == RESULT_OK) {

                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundle = Bundle()
                bundle.putString("accept_default_caller_id", "true")
                firebaseAnalytics.logEvent("accept_default_caller_id", bundle)

                // haveRequiredPermissions is checked again on return, because the user may have
                // granted or revoked permissions while the settings screen was open.
                if (!FunctionHelper.haveRequiredPermissions(this@IntroActivity)) {
                    showPermissionDialog()
                } else {
                    completeOnboarding()
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (!FunctionHelper.haveRequiredPermissions(this@IntroActivity)) {
                    showPermissionDialog()
                } else {
                    completeOnboarding()
                }
            }
        } else if (requestCode == dialerRequestCode) {
            if (resultCode == RESULT_OK) {

                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                val bundle = Bundle()
                bundle.putString("accept_default_dialer", "true")
                firebaseAnalytics.logEvent("accept_default_dialer", bundle)

                // The background job is only scheduled after the user accepted the default-dialer
                // request, before moving on.
                JobSchedulerHelper.scheduleBackgroundJob(applicationContext)

                if (!FunctionHelper.haveRequiredPermissions(this@IntroActivity)) {
                    showPermissionDialog()
                } else {
                    completeOnboarding()
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (!FunctionHelper.haveRequiredPermissions(this@IntroActivity)) {
                    showPermissionDialog()
                } else {
                    completeOnboarding()
                }
            }
        }
    }

    /**
     * Replaces normal back handling without calling super. It opens the home screen, finishes this
     * activity, then ends the whole process with exit status DEFAULT_VALUE. exitProcess does not
     * return, so the catch only covers failures in the calls before it.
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

    /**
     * Sets up the layout and insets, then the tappable title phrase, the pager with tabs, the
     * banner, and the next-button handler, in that order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = IntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Draws edge to edge by padding the root with the system bar insets on the left, right and
        // bottom. The top is left unpadded, and the insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }

        // Sets the first-time flag each time this screen is created, not just on the first launch.
        Preferences.setDialerOpenFirstTime(applicationContext, true)

        //---Clickable link inside the title text---
        val links = arrayOf(
            Pair(getString(R.string.see_caller_identity), View.OnClickListener {
                // isDefaultCallerId returns a nullable Boolean; comparing with != true treats both
                // null and false as not default, so the settings screen opens in either case. When
                // the app already holds the role, the tap does nothing.
                if (FunctionHelper.isDefaultCallerId(applicationContext) != true) {
                    try {
                        val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                        // The result returns to onActivityResult under callerIdRequestCode.
                        startActivityForResult(intent, callerIdRequestCode)
                    } catch (activityNotFoundException: ActivityNotFoundException) {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                        val bundleError = Bundle()
                        bundleError.putString(
                            "ActivityNotFound_ACTION_MANAGE_DEFAULT_APPS_SETTINGS",
                            "ACTION_MANAGE_DEFAULT_APPS_SETTINGS"
                        )
                        firebaseAnalytics.logEvent("ActivityNotFoundException", bundleError)
                    }
                }
            })
        )
        // If the phrase is not in the title, indexOf returns -1 and setSpan throws
        // IndexOutOfBoundsException. That exception is caught here, and the title stays as plain,
        // non-clickable text.
        try {
            val spannableString = SpannableString(binding.titleText.text)
            for (link in links) {
                // Each span simply forwards the tap to the listener paired with its phrase in
                // links.
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        link.second.onClick(widget)
                    }
                }
                // Only the first occurrence of the phrase becomes clickable. For example, a
                // 20-character phrase starting at index 9 gets a span covering indices 9 up to 29,
                // end exclusive.
                val startIndexOfLink = binding.titleText.text.toString().indexOf(link.first)
                spannableString.setSpan(
                    clickableSpan,
                    startIndexOfLink,
                    startIndexOfLink + link.first.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            // The text is also set as SPANNABLE so the spans are kept.
            binding.titleText.movementMethod = LinkMovementMethod.getInstance()
            binding.titleText.setText(spannableString, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //---initialize firebase---
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)

        //---Adapter ViewPager---
        binding.pager.adapter = IntroPagerAdapter()

        // The configuration lambda is empty, so each tab is created with no text or icon. attach
        // keeps tab selection and pager swipes in sync.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
        }.attach()

        // Load Banner ---
        if (Preferences.getPayload(applicationContext) == null) {
            // A banner is only set up when getPayload returns null; otherwise the else branch at
            // the end hides the banner area. The bDialer unit id is used for the shared banner.
            val admobAdJsonV1 = com.torteren.call.dialer.contacts.helper.Preferences.getAdmobAdJsonV1(
                applicationContext
            )
            var bannerAdId: String? = null
            if (admobAdJsonV1 != null) {
                bannerAdId = admobAdJsonV1.bDialer
            }

            // Both paths start a fresh load of the shared banner; an existing one is destroyed
            // first. The width passed in is the frame's width before its first layout pass, which
            // reads 0 during onCreate.
            if (BannerAdUtils.getBannerAdAllSmall() == null) {
                BannerAdUtils.loadAdmobBannerAdAllSmall(
                    applicationContext, bannerAdId, FunctionHelper.getAdaptiveAdSize(
                        this@IntroActivity, binding.permissions.permissionsFrame.width
                    )
                )
            } else {
                BannerAdUtils.destroyBannerAdAllSmall()
                BannerAdUtils.loadAdmobBannerAdAllSmall(
                    applicationContext, bannerAdId, FunctionHelper.getAdaptiveAdSize(
                        this@IntroActivity, binding.permissions.permissionsFrame.width
                    )
                )
            }

            // A Boolean true tag on the shared view is the ready flag. The safe cast treats a
            // missing or non-Boolean tag as not ready, which sends control to the fallback that
            // builds a separate banner.
            if ((BannerAdUtils.getBannerAdAllSmall()?.tag as? Boolean) == true) {
                try {
                    // Reuses the shared view in this frame. addView throws IllegalStateException
                    // if the view still has another parent; the catch then hides the whole banner
                    // container.
                    bannerAdView = null
                    bannerAdView = BannerAdUtils.getBannerAdAllSmall()
                    if (!this@IntroActivity.isFinishing) {
                        binding.permissions.permissionsFrame.removeAllViews()
                        binding.permissions.permissionsFrame.visibility = View.VISIBLE
                        binding.permissions.permissionsFrame.addView(bannerAdView)
                        binding.permissions.bannerShimmer.hideShimmer()
                        binding.permissions.bannerShimmer.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    if (!this@IntroActivity.isFinishing) {
                        binding.permissions.bannerShimmer.hideShimmer()
                        binding.permissions.bannerContainer.visibility = View.GONE
                    }
                }
            } else {
                // Fallback path: builds this screen's own AdView from the bIntro unit id. A null
                // or empty id loads nothing, and the banner views keep their layout state.
                val admobAdJsonV1 =
                    com.torteren.call.dialer.contacts.helper.Preferences.getAdmobAdJsonV1(
                        applicationContext
                    )
                var bannerAdId: String? = null
                if (admobAdJsonV1 != null) {
                    bannerAdId = admobAdJsonV1.bIntro
                }
                if (bannerAdId != null && bannerAdId.isNotEmpty()) {
                    // The shimmer placeholder shows while the request runs. The listener then
                    // either swaps in the loaded banner or hides the container on failure.
                    binding.permissions.bannerShimmer.visibility = View.VISIBLE
                    binding.permissions.bannerShimmer.showShimmer(true)
                    bannerAdView = AdView(applicationContext)
                    bannerAdView!!.setAdSize(
                        FunctionHelper.getAdaptiveAdSize(
                            this@IntroActivity,
                            binding.permissions.permissionsFrame.width
                        )
                    )
                    bannerAdView?.setAdUnitId(bannerAdId)
                    bannerAdView?.setAdListener(object : AdListener() {
                        override fun onAdLoaded() {
                            // Load callbacks can arrive after the user has left, so view changes
                            // are skipped once the activity is finishing.
                            if (!this@IntroActivity.isFinishing) {
                                binding.permissions.permissionsFrame.removeAllViews()
                                binding.permissions.permissionsFrame.visibility = View.VISIBLE
                                binding.permissions.permissionsFrame.addView(bannerAdView)
                                binding.permissions.bannerShimmer.hideShimmer()
                                binding.permissions.bannerShimmer.visibility = View.GONE
                            }
                        }

                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            super.onAdFailedToLoad(adError)
                            if (!this@IntroActivity.isFinishing) {
                                binding.permissions.bannerShimmer.hideShimmer()
                                binding.permissions.bannerContainer.visibility = View.GONE
                            }
                        }
                    })
                    val adRequest = AdRequest.Builder().build()
                    bannerAdView?.loadAd(adRequest)
                }
            }
        } else {
            binding.permissions.bannerShimmer.hideShimmer()
            binding.permissions.bannerContainer.visibility = View.GONE
        }

        //---Button NextScreen onClick---
        binding.nextButton.setOnClickListener {

            // Logs the swipe event on every tap, whatever page is showing.
            firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            val bundle = Bundle()
            bundle.putString("swipe_intro_screen", "true")
            firebaseAnalytics.logEvent("swipe_intro_screen", bundle)

            // The page shown decides the action: 0 asks for the overlay permission, 1 opens app
            // settings for call logs, 2 requests phone and call-log permissions, and any later
            // page shows the interstitial and then the default-dialer check. The button does
            // not move the pager itself.
            if (binding.pager.currentItem == 0) {
                // Page 0 only acts while overlay permission is missing. It first tries the
                // settings page for this package, then the general overlay list; if both fail, the
                // tap does nothing.
                if (!Settings.canDrawOverlays(applicationContext)) {
                    try {
                        val intent = Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:$packageName")
                        )
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        try {
                            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                        } catch (ee: java.lang.Exception) {
                        }
                    }
                }
            } else if (binding.pager.currentItem == 1) {
                // Page 1 opens the app details page only when canDeviceCallLog reports false;
                // otherwise the tap has no effect.
                if (!FunctionHelper.canDeviceCallLog(applicationContext)) {
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data =
                            Uri.fromParts("package", applicationContext.packageName, null)
                        startActivity(intent)
                    } catch (activityNotFoundException: ActivityNotFoundException) {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                        val bundleError = Bundle()
                        bundleError.putString(
                            "ActivityNotFound_ACTION_APPLICATION_DETAILS_SETTINGS",
                            "ACTION_APPLICATION_DETAILS_SETTINGS"
                        )
                        firebaseAnalytics.logEvent("ActivityNotFoundException", bundleError)
                    }
                }
            } else if (binding.pager.currentItem == 2) {
                // On API 33 and above the second condition is false, so the permission request
                // branch always runs there. Below API 33, the app details page opens instead when
                // canDeviceContacts reports false.
                if (!FunctionHelper.canDeviceContacts(applicationContext) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data =
                            Uri.fromParts("package", applicationContext.packageName, null)
                        startActivity(intent)
                    } catch (activityNotFoundException: ActivityNotFoundException) {
                        val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
                        val bundleError = Bundle()
                        bundleError.putString(
                            "ActivityNotFound_ACTION_APPLICATION_DETAILS_SETTINGS",
                            "ACTION_APPLICATION_DETAILS_SETTINGS"
                        )
                        firebaseAnalytics.logEvent("ActivityNotFoundException", bundleError)
                    }
                } else {
                    // Below API 33, the request is only made if CALL_PHONE, READ_PHONE_STATE or
                    // READ_CALL_LOG is missing; if all three are granted, the tap does nothing.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (!FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.CALL_PHONE
                            ) || !FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.READ_PHONE_STATE
                            ) || !FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.READ_CALL_LOG
                            )
                        ) {
                            try {
                                // Requests the PHONE and CALL_LOG groups. After the grant, the
                                // background job is scheduled only when all of these hold:
                                // CALL_PHONE is granted, the device counts as low battery, asking
                                // for background work is allowed, and the app is the default
                                // dialer. A denial only shows a toast.
                                PermissionManager(this@IntroActivity).request(
                                    PermissionGroup.PHONE,
                                    PermissionGroup.CALL_LOG,
                                    onGranted = { isAllGranted ->
                                        if (FunctionHelper.hasPermission(
                                                applicationContext, Manifest.permission.CALL_PHONE
                                            )
                                        ) {
                                            if ((FunctionHelper.isLowBatteryDevice(
                                                    applicationContext
                                                ))
                                            ) {
                                                if (AppUtils.isToAskForBackgroundWorkAllow(
                                                        applicationContext
                                                    )
                                                ) {
                                                    if (FunctionHelper.isDialerDefault(
                                                            this@IntroActivity
                                                        )
                                                    ) {
                                                        JobSchedulerHelper.scheduleBackgroundJob(
                                                            applicationContext
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    onDenied = {
                                        Toast.makeText(
                                            applicationContext,
                                            getString(R.string.pleace_allow_all_permissions),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    })
                            } catch (e: Exception) {
                                // If the request itself throws, the error is printed and, when
                                // AppUtils.showPermission allows it, a dialog offering the
                                // settings redirect is shown.
                                e.printStackTrace()
                                if (AppUtils.showPermission(applicationContext)) {
                                    AppUtils.RedirectSettingPermission(
                                        this,
                                        title = getString(R.string.say_header),
                                        message = getString(R.string.all_permission_subtitle)
                                    )
                                }
                            }
                        }
                    } else {
                        // From API 33 this also checks READ_PHONE_NUMBERS and POST_NOTIFICATIONS.
                        // If any of the five is missing, the same request runs with the same
                        // callbacks as the pre-33 branch.
                        if (!FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.CALL_PHONE
                            ) || !FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.READ_PHONE_STATE
                            ) || !FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.READ_PHONE_NUMBERS
                            ) || !FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.READ_CALL_LOG
                            ) || !FunctionHelper.hasPermission(
                                this@IntroActivity,
                                Manifest.permission.POST_NOTIFICATIONS
                            )
                        ) {
                            try {
                                PermissionManager(this@IntroActivity).request(
                                    PermissionGroup.PHONE,
                                    PermissionGroup.CALL_LOG,
                                    onGranted = { isAllGranted ->
                                        if (FunctionHelper.hasPermission(
                                                applicationContext, Manifest.permission.CALL_PHONE
                                            )
                                        ) {
                                            if ((FunctionHelper.isLowBatteryDevice(
                                                    applicationContext
                                                ))
                                            ) {
                                                if (AppUtils.isToAskForBackgroundWorkAllow(
                                                        applicationContext
                                                    )
                                                ) {
                                                    if (FunctionHelper.isDialerDefault(
                                                            this@IntroActivity
                                                        )
                                                    ) {
                                                        JobSchedulerHelper.scheduleBackgroundJob(
                                                            applicationContext
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    onDenied = {
                                        Toast.makeText(
                                            applicationContext,
                                            getString(R.string.pleace_allow_all_permissions),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    })
                            } catch (e: Exception) {
                                e.printStackTrace()
                                if (AppUtils.showPermission(applicationContext)) {
                                    AppUtils.RedirectSettingPermission(
                                        this,
                                        title = getString(R.string.say_header),
                                        message = getString(R.string.all_permission_subtitle)
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // The default-dialer check runs on dismissal, on load failure or when the ad fails
                // to show; onShown takes no action. A null ad URL becomes an empty string, and a null
                // unit id falls back to the constant in Constants.
                InterUtils.loadInter(this@IntroActivity,
                    admobAdURL = AdmobData.getInterProfileAppOpenV1() ?: "",
                    admobAdId = Preferences.getIAdImportSplash(applicationContext)
                        ?: Constants.Inter_Profile_AppOpen_Admob_ID,
                    admobToggle = Preferences.getSwitchInterAdImportSplash(applicationContext),
                    onAdLoaded = {
                        InterUtils.showInterstitial(
                            this@IntroActivity,
                            onShown = {
                            },
                            onDismiss = {
                                IntroClickListener(this@IntroActivity, 1).onClick(binding.nextButton)
                            },
                            onFailedToShow = { error ->
                                IntroClickListener(this@IntroActivity, 1).onClick(binding.nextButton)
                            }
                        )
                    },
                    onAdFailed = {
                        IntroClickListener(this@IntroActivity, 1).onClick(binding.nextButton)
                    })
            }
        }
    }

    /**
     * Destroys the banner and clears the reference. When the banner came from BannerAdUtils, this
     * destroys that shared instance as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bannerAdView != null) {
            if (bannerAdView != null) bannerAdView!!.destroy()
            bannerAdView = null
        }
    }

    /**
     * Forwards pause to the banner, as the Mobile Ads SDK expects when the host activity pauses.
     */
    override fun onPause() {
        super.onPause()
        if (bannerAdView != null) {
            if (bannerAdView != null) bannerAdView!!.pause()
        }
    }

    /**
     * Resumes the banner that onPause paused.
     */
    override fun onResume() {
        super.onResume()
        if (bannerAdView != null) {
            if (bannerAdView != null) bannerAdView!!.resume()
        }
    }

    companion object {
        /**
         * Exit status passed to exitProcess when back is pressed.
         */
        const val DEFAULT_VALUE = 0
    }
}
