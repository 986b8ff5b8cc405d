/*
 * Runs the dialer's main screen: it switches five tabs in one container, shows a missed-call
 * badge, walks new users through onboarding redirects, shows a permission dialog, and runs ads,
 * billing, remote config and in-app update prompts. onCreate does the setup in a fixed order: it
 * builds the fragments and observers, picks the starting tab from Preferences, and then either
 * redirects and finishes or continues with consent, ads and the premium screen. After that it
 * handles the "type" extra and checks for an update. Each show*Tab method sets the selected state
 * of the icons and labels, swaps the fragment and records currentTab. onResume, onPause and
 * onDestroy drive the banner AdView and end the billing connection that onCreate opened.
 */
package com.torteren.call.dialer.contacts.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.callui.DialogClickHandler
import app.callui.seedQuickMessages
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateManager as e_2
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.helper.BannerAdUtils
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.helper.LiveSharedPreferences
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import common.PermissionDialogBinding
import app.contacts.ContactListFragment
import app.binding.MainBinding
import app.dialer.DialerFragment
import app.call.info.FavoritesFragment
import ads2.DialerSetupFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.RatingDialog
import app.calllog.RecentCallsFragment
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.AudienceNetworkInitializeHelper as AppInitializer
import app.viewmodel.FavoritesViewModel
import java.io.File

/**
 * Also acts as an OnDialogCloseListener, so whatever holds this reference can close the activity
 * through onDialogClose.
 */
class MainActivity : AppCompatActivity(), OnDialogCloseListener {
    /**
     * Only observed with an empty observer in onCreate, which keeps the LiveData active while the
     * activity is started.
     */
    private val viewModel: FavoritesViewModel by viewModels()

    /**
     * Created on first use. Every caller gets this same instance through getAppUpdateManager().
     */
    private val updateManager: e_2 by lazy { AppUpdateManagerFactory.create(this) }

    private val reviewManager by lazy { ReviewManagerFactory.create(this) }

    /**
     * Assigned in onCreate before any other use. The tab methods and listeners read it without
     * checks, so they must not run before setContentView.
     */
    lateinit var binding: MainBinding
    /**
     * The fragments are created once in onCreate and reused, so replacing the container with one
     * keeps that fragment object rather than building a new one.
     */
    var homeFragment: DialerSetupFragment? = null
    var dialpadFragment: DialerFragment? = null
    var contactsFragment: ContactListFragment? = null
    /**
     * The naming is crossed: recentsFragment holds the FavoritesFragment used by showFavoritesTab,
     * and favoritesFragment holds the RecentCallsFragment used by showRecentsTab.
     */
    var recentsFragment: FavoritesFragment? = null
    var favoritesFragment: RecentCallsFragment? = null

    var bannerAdView: AdView? = null
    var billingClient: BillingClient? = null
    /**
     * True when Preferences holds a payload. That skips ads, the premium screen and the rating
     * prompt on back, and it is the only case that sets up billing.
     */
    var hasPayload: Boolean = false
    /**
     * Read from the launching intent. When true, the overlay-permission and language-selection
     * redirects in onCreate are skipped.
     */
    var isFromIntro: Boolean = false
    /**
     * Starts at 10, which matches no tab code (0 to 4), so the first show*Tab call always passes
     * its guard and loads a fragment.
     */
    var currentTab = 10

    companion object {
        /**
         * Tab codes held in currentTab: 0 home, 1 dialpad, 2 contacts, 3 favorites, 4 recents.
         */
        const val HOME_TAB_INDEX = 0
        private const val REQUEST_CODE_DEFAULT_DIALER = 1991
    }

    /**
     * Accessor for the lazy update manager. The update checks in onCreate and onResume both go
     * through it.
     */
    fun getAppUpdateManager(): e_2 {
        return updateManager
    }

    /**
     * The snackbar stays until dismissed. Its action opens this app's system details page so the
     * user can grant the call-log permission there.
     */
    fun showPermissionSnackbar() {
        val snackbar = Snackbar.make(this.binding.rootLayout, this.getString(R.string.read_call_log_permission_title),
            Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(getString(R.string.settings)) {
            this.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
        }
        val getColor = ContextCompat.getColor(this, R.color.snackbar_action)
        ((snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(getColor)
        snackbar.show()
    }

    /**
     * Selects iconLeft and labelOne and puts the contacts fragment in mainLayout.
     * commitAllowingStateLoss lets the swap run even after state has been saved. It does nothing
     * when contacts is already the current tab.
     */
    fun showContactsTab() {
        if (this.currentTab != 2) {
            binding.iconLeft.isSelected = true
            binding.iconTop.isSelected = false
            binding.iconCenter.isSelected = false
            binding.iconRight.isSelected = false
            binding.iconBottom.isSelected = false

            binding.labelTwo.isSelected = false
            binding.labelFour.isSelected = false
            binding.labelOne.isSelected = true
            binding.labelThree.isSelected = false
            binding.labelFive.isSelected = false


            // Every tab except the dialpad uses the window background and a visible divider. The
            // dialpad tab sets white and hides the divider.
            binding.panelThree.setBackgroundColor(getColor(R.color.window_background))
            binding.dividerView.visibility = View.VISIBLE

            this.contactsFragment?.let {
                val fragmentManager = supportFragmentManager
                val aVar = fragmentManager.beginTransaction()
                aVar.replace(R.id.mainLayout, it)
                aVar.commitAllowingStateLoss()
            }
            // Only in dialer setting 5 (reopen last tab) is the tab remembered. Contacts is stored
            // as 3, the same code onCreate maps back to showContactsTab.
            if (Preferences.getDialerSetting(applicationContext) == 5) {
                Preferences.setDialerSettingLastOpen(applicationContext, 3)
            }
            this.currentTab = 2
        }
    }


    /**
     * Selects iconCenter and labelTwo and shows the RecentCallsFragment held in favoritesFragment.
     */
    fun showRecentsTab() {
        if (this.currentTab != 4) {
            binding.iconTop.isSelected = false
            binding.iconCenter.isSelected = true
            binding.iconLeft.isSelected = false
            binding.iconRight.isSelected = false
            binding.iconBottom.isSelected = false

            binding.labelTwo.isSelected = true
            binding.labelFour.isSelected = false
            binding.labelOne.isSelected = false
            binding.labelThree.isSelected = false
            binding.labelFive.isSelected = false

            binding.panelThree.setBackgroundColor(getColor(R.color.window_background))
            binding.dividerView.visibility = View.VISIBLE

            this.favoritesFragment?.let {
                val fragmentManager = supportFragmentManager
                val aVar = fragmentManager.beginTransaction()
                aVar.replace(R.id.mainLayout, it)
                aVar.commitAllowingStateLoss()
            }

            // Stored as last-open code 1, which onCreate maps back to showRecentsTab when the
            // setting is 5.
            if (Preferences.getDialerSetting(applicationContext) == 5) {
                Preferences.setDialerSettingLastOpen(applicationContext, 1)
            }
            this.currentTab = 4
        }
    }

    /**
     * Selects iconRight and labelThree. This is the only tab that sets a white panel and hides the
     * divider.
     */
    fun showDialpadTab() {
        if (this.currentTab != 1) {
            binding.iconRight.isSelected = true
            binding.iconLeft.isSelected = false
            binding.iconTop.isSelected = false
            binding.iconCenter.isSelected = false
            binding.iconBottom.isSelected = false

            binding.labelTwo.isSelected = false
            binding.labelFour.isSelected = false
            binding.labelOne.isSelected = false
            binding.labelThree.isSelected = true
            binding.labelFive.isSelected = false

            binding.panelThree.setBackgroundColor(getColor(R.color.white))
            binding.dividerView.visibility = View.INVISIBLE
            this.dialpadFragment?.let {
                val fragmentManager = supportFragmentManager
                val aVar = fragmentManager.beginTransaction()
                aVar.replace(R.id.mainLayout, it)
                aVar.commitAllowingStateLoss()
            }
            // Stored as last-open code 4, the value onCreate maps to showDialpadTab.
            if (Preferences.getDialerSetting(applicationContext) == 5) {
                Preferences.setDialerSettingLastOpen(applicationContext, 4)
            }
            this.currentTab = 1
        }
    }

    /**
     * Selects iconTop and labelFour and shows the FavoritesFragment held in recentsFragment.
     */
    fun showFavoritesTab() {
        if (this.currentTab != 3) {
            binding.iconTop.isSelected = true
            binding.iconCenter.isSelected = false
            binding.iconLeft.isSelected = false
            binding.iconRight.isSelected = false
            binding.iconBottom.isSelected = false

            binding.labelTwo.isSelected = false
            binding.labelFour.isSelected = true
            binding.labelOne.isSelected = false
            binding.labelThree.isSelected = false
            binding.labelFive.isSelected = false


            binding.panelThree.setBackgroundColor(getColor(R.color.window_background))
            binding.dividerView.visibility = View.VISIBLE

            this.recentsFragment?.let {
                val fragmentManager = supportFragmentManager
                val aVar = fragmentManager.beginTransaction()
                aVar.replace(R.id.mainLayout, it)
                aVar.commitAllowingStateLoss()
            }
            // Stored as last-open code 2, which onCreate maps to showFavoritesTab.
            if (Preferences.getDialerSetting(applicationContext) == 5) {
                Preferences.setDialerSettingLastOpen(applicationContext, 2)
            }
            this.currentTab = 3
        }
    }

    /**
     * Selects iconBottom and labelFive and shows the DialerSetupFragment. It is reachable at
     * startup only through last-open code 6.
     */
    fun showHomeTab() {
        if (this.currentTab != HOME_TAB_INDEX) {
            binding.iconBottom.isSelected = true
            binding.iconCenter.isSelected = false
            binding.iconTop.isSelected = false
            binding.iconLeft.isSelected = false
            binding.iconRight.isSelected = false

            binding.labelTwo.isSelected = false
            binding.labelFour.isSelected = false
            binding.labelOne.isSelected = false
            binding.labelThree.isSelected = false
            binding.labelFive.isSelected = true


            binding.panelThree.setBackgroundColor(getColor(R.color.window_background))
            binding.dividerView.visibility = View.VISIBLE

            this.homeFragment?.let {
                val fragmentManager = supportFragmentManager
                val aVar = fragmentManager.beginTransaction()
                aVar.replace(R.id.mainLayout, it)
                aVar.commitAllowingStateLoss()
            }
            // Home uses last-open code 6. No fixed dialer setting in onCreate selects home
            // directly.
            if (Preferences.getDialerSetting(applicationContext) == 5) {
                Preferences.setDialerSettingLastOpen(applicationContext, 6)
            }
            this.currentTab = HOME_TAB_INDEX
        }
    }

    /**
     * Shows a toast only for REQUEST_CODE_DEFAULT_DIALER when resultCode is anything other than
     * -1. Other request codes pass through silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_DEFAULT_DIALER && resultCode != -1) {
            Toast.makeText(this, getString(R.string.unable_to_set_phone_as_default_dialer), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Counts back presses that close the app, and on the press where the counter has reached 5
     * shows the rating dialog instead of closing. Any exception along the way just finishes.
     */
    override fun onBackPressed() {
        try {
            if (this.hasPayload) {
                finish()
                return
            }
            // Example: a count of 4 is stored as 5 and the app closes. The next back press finds
            // 5, resets the count to 1 and shows RatingDialog while the activity stays open.
            val rateDialogCount = Preferences.getRateDialogCount(applicationContext)
            if (rateDialogCount != 5) {
                // rateDialogCount is nullable. A null count is not equal to 5, so it takes this
                // branch and null is passed on to the setter.
                Preferences.setRateDialogCount(applicationContext, rateDialogCount?.plus(1))
                finish()
            } else if (!isFinishing && !isDestroyed) {
                Preferences.setRateDialogCount(applicationContext, 1)
                val ratingDialog = RatingDialog()
                val supportFragmentManager2 = supportFragmentManager
                val name = RatingDialog::class.java.getName()
                try {
                    val aVar = supportFragmentManager2.beginTransaction()
                    // The dialog is added by transaction under its class name as the tag. An
                    // IllegalStateException from the commit is swallowed, so the press then has no
                    // effect.
                    aVar.add(ratingDialog, name)
                    aVar.commitAllowingStateLoss()
                } catch (e: IllegalStateException) {
                }
            }
        } catch (e2: Exception) {
            finish()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        enableEdgeToEdge()
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.rootLayout)
        // Edge-to-edge lets content draw under the status bar. This pads panelTwo's top by the
        // status-bar inset and passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.panelTwo) { rootView: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            rootView.setPadding(0, insets.top, 0, 0)
            windowInsets
        }

        // Computed once per creation. A payload added later is not seen until the activity is
        // recreated, except in the "general" branch, which queries Preferences again.
        hasPayload = Preferences.getPayload(applicationContext) != null
        homeFragment = DialerSetupFragment()
        dialpadFragment = DialerFragment()
        recentsFragment = FavoritesFragment()
        favoritesFragment = RecentCallsFragment()
        // The contacts list is opened in browse mode. The "isForPick" argument tells that fragment
        // it is not picking a contact.
        contactsFragment = ContactListFragment().apply {
            arguments = Bundle().apply { putBoolean("isForPick", false) }
        }
        viewModel.favorites.observe(this) { }

        // The billing client is built and connected only for payload users. Its purchase and
        // connection callbacks are empty, and onDestroy ends the connection.
        if (hasPayload) {
            val aVar = BillingClient.newBuilder(this)
            aVar.setListener { _, _ -> }
            aVar.enablePendingPurchases(com.android.billingclient.api.PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            val newBuilder = aVar.build()
            this.billingClient = newBuilder
            newBuilder.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                }

                override fun onBillingServiceDisconnected() {
                }
            })
        }

        // Without the extra, isFromIntro keeps its false default.
        if (intent.hasExtra("isFromIntro")) {
            isFromIntro = intent.getBooleanExtra("isFromIntro", false)
        }

        // The badge is first set from the stored "MissedCount", then kept current by a live
        // observer on the same key. Both use the same three cases.
        val sharedPreferences: SharedPreferences = getSharedPreferences("preference", 0)
        val i2: Int = sharedPreferences.getInt("MissedCount", 0)
        // Example: 0 hides the badge, 42 shows "42", and 150 shows the more_then string in place
        // of the number.
        if (i2 < 1) {
            binding.panelOne.visibility = View.GONE
            binding.labelSix.visibility = View.GONE
            binding.labelSix.text = ""
        } else if (i2 > 99) {
            binding.panelOne.visibility = View.VISIBLE
            binding.labelSix.visibility = View.VISIBLE
            binding.labelSix.text = getString(R.string.more_then)

        } else {
            binding.panelOne.visibility = View.VISIBLE
            binding.labelSix.visibility = View.VISIBLE
            binding.labelSix.text = i2.toString()
        }
        val liveSharedPreferences = LiveSharedPreferences(sharedPreferences)
        // The observer treats a null value the same as zero or a negative count and hides the
        // badge.
        liveSharedPreferences.getInt("MissedCount", 0).observe(this) { num ->
            if (num == null || num.toInt() <= 0) {
                binding.panelOne.visibility = View.GONE
                binding.labelSix.visibility = View.GONE
                binding.labelSix.text = ""
                return@observe
            }
            if (num > 99) {
                binding.panelOne.visibility = View.VISIBLE
                binding.labelSix.visibility = View.VISIBLE
                binding.labelSix.text = getString(R.string.more_then)
                return@observe
            }
            binding.panelOne.visibility = View.VISIBLE
            binding.labelSix.visibility = View.VISIBLE
            binding.labelSix.text = num.toString()
        }
        // Picks the starting tab from the dialer setting: 1 recents, 2 favorites, 3 contacts, 4
        // dialpad, 5 the last-open tab. Any other value, or an unknown last-open code, leaves
        // currentTab at 10 and puts no fragment in the container.
        when (Preferences.getDialerSetting(applicationContext)) {
            1 -> showRecentsTab()
            2 -> showFavoritesTab()
            3 -> showContactsTab()
            4 -> showDialpadTab()
            5 -> when (Preferences.getDialerSettingLastOpen(applicationContext)) {
                1 -> showRecentsTab()
                2 -> showFavoritesTab()
                3 -> showContactsTab()
                4 -> showDialpadTab()
                6 -> showHomeTab()
            }
        }
        // Each row maps to one tab. Tapping the tab that is already current is a no-op because of
        // each method's guard.
        binding.rowOne.setOnClickListener { showHomeTab() }
        binding.rowThree.setOnClickListener { showDialpadTab() }
        binding.rowFour.setOnClickListener { showRecentsTab() }
        binding.rowTwo.setOnClickListener { showFavoritesTab() }
        binding.footerPanel.setOnClickListener { showContactsTab() }
        // The parent "contacts" directory is created first because File.mkdir creates only one
        // level and would fail for the children without it.
        val file = File(filesDir, "contacts")
        if (!file.exists()) {
            file.mkdir()
        }
        val file2 = File(file, "background")
        if (!file2.exists()) {
            file2.mkdir()
        }
        val file3 = File(file, "ringtones")
        if (!file3.exists()) {
            file3.mkdir()
        }
        // The quick-response string array is read on the main thread and then handed to
        // seedQuickMessages, which runs on the IO dispatcher so it does not block setup.
        val stringArray: Array<String>? =
            if (resources == null) null else resources.getStringArray(R.array.quickResponse)

        lifecycleScope.launch(Dispatchers.IO) {
            seedQuickMessages(stringArray, this@MainActivity)
        }


        // Onboarding gate in priority order: intro not done, then no overlay permission, then no
        // language chosen. Each redirect finishes this activity. The last two are skipped when the
        // activity was opened from the intro.
        if (!Preferences.getIntro(this)) {
            // finish() does not end onCreate. The "type" extra handling and the update check below
            // still run after any of these redirects.
            val intent = Intent(applicationContext, SplashActivity::class.java)
            intent.putExtra("isFromDialer", true)
            startActivity(intent)
            finish()
        } else if (!Settings.canDrawOverlays(applicationContext) && !isFromIntro) {
            startActivity(Intent(applicationContext, IntroOverlayPermissionActivity::class.java))
            finish()
        } else if (!Preferences.isLanguageSelected(applicationContext) && !isFromIntro) {
            val intent2 = Intent(applicationContext, LanguageSelectActivity::class.java)
            intent2.putExtra("isFromSetting", false)
            startActivity(intent2)
            finish()
        } else {
            // Logs the analytics event "dialer_first_time" once, then clears the flag so later
            // launches skip it.
            if (Preferences.getDialerOpenFirstTime(applicationContext)) {
                val instance = FirebaseAnalytics.getInstance(applicationContext)
                val bundle2 = Bundle()
                bundle2.putString("dialer_first_time", "true")
                instance.logEvent("dialer_first_time", bundle2)
                Preferences.setDialerOpenFirstTime(applicationContext, false)
            }
            // The dialog lists what is missing, and OK requests it. Each group is
            // hidden once all of its permissions are granted.
            if (!FunctionHelper.haveRequiredPermissions(this)) {
                val aVar = MaterialAlertDialogBuilder(this, R.style.my_dialog)
                val bindingLayout = PermissionDialogBinding.inflate(layoutInflater)
                val phoneGroup = bindingLayout.executor
                val callLogGroup = bindingLayout.queueKey
                val contactsGroup = bindingLayout.separator
                val notificationGroup = bindingLayout.queue

                // The contacts group hides only when both READ_CONTACTS and WRITE_CONTACTS are
                // granted. Missing either one keeps it visible.
                if (FunctionHelper.hasPermission(
                        applicationContext,
                        "android.permission.READ_CONTACTS"
                    ) && FunctionHelper.hasPermission(
                        applicationContext,
                        "android.permission.WRITE_CONTACTS"
                    )
                ) {
                    contactsGroup.visibility = View.GONE
                } else {
                    contactsGroup.visibility = View.VISIBLE
                }

                // The call-log group likewise needs both READ_CALL_LOG and WRITE_CALL_LOG to hide.
                if (FunctionHelper.hasPermission(
                        applicationContext,
                        "android.permission.READ_CALL_LOG"
                    ) && FunctionHelper.hasPermission(
                        applicationContext,
                        "android.permission.WRITE_CALL_LOG"
                    )
                ) {
                    callLogGroup.visibility = View.GONE
                } else {
                    callLogGroup.visibility = View.VISIBLE
                }

                // POST_NOTIFICATIONS is a runtime permission only from API 33. On earlier versions
                // the notification group is always hidden.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (FunctionHelper.hasPermission(
                            applicationContext,
                            "android.permission.POST_NOTIFICATIONS"
                        )
                    ) {
                        notificationGroup.visibility = View.GONE
                    } else {
                        notificationGroup.visibility = View.VISIBLE
                    }
                } else {
                    notificationGroup.visibility = View.GONE
                }

                    // READ_PHONE_NUMBERS joins the phone group from API 26. Below that, CALL_PHONE
                    // and READ_PHONE_STATE alone decide it.
                    if (Build.VERSION.SDK_INT >= 26) {

                        if (FunctionHelper.hasPermission(applicationContext, "android.permission.CALL_PHONE") &&
                            FunctionHelper.hasPermission(applicationContext, "android.permission.READ_PHONE_STATE") &&
                            FunctionHelper.hasPermission(applicationContext, "android.permission.READ_PHONE_NUMBERS"))
                        {
                            phoneGroup.visibility = android.view.View.GONE
                        } else {
                            phoneGroup.visibility = android.view.View.VISIBLE
                        }
                    } else {
                        if (FunctionHelper.hasPermission(applicationContext, "android.permission.CALL_PHONE") &&
                            FunctionHelper.hasPermission(applicationContext, "android.permission.READ_PHONE_STATE"))
                        {
                            phoneGroup.visibility = android.view.View.GONE
                        } else {
                            phoneGroup.visibility = android.view.View.VISIBLE
                        }
                    }

                // Not cancelable, so the user can dismiss it only through the OK button and its
                // DialogClickHandler.
                aVar.setCancelable(false)
                aVar.setView(bindingLayout.preferences)

                aVar.setPositiveButton(
                    getString(R.string.ok),
                    DialogClickHandler(this, 0)
                )

                // Skips showing when the activity is already finishing.
                if (!isFinishing) {
                    aVar.show()
                }
            }
            // Consent gathering is started only when the consent manager reports that ads cannot
            // yet be requested.
            GoogleMobileAdsConsentManager.getInstance(applicationContext).run {
                if (canRequestAds.not()) {
                    gatherConsent(this@MainActivity) { canRequestAds }
                    canRequestAds
                }
            }
            AppInitializer.initialize(applicationContext)

            FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.dialer_topic))

            val firebaseInstance = Firebase.remoteConfig
            // Fetched remote-config values are reused for up to 3600 seconds before a new fetch
            // goes to the server.
            firebaseInstance.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 })

            // Fetched values take effect only through activate(), which is called only when the
            // fetch succeeds. After a failed fetch the previously active values stay in use.
            firebaseInstance.fetch().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    firebaseInstance.activate()
                }
            }

            try {
                val appLaunchCount = Preferences.getAppLaunchCount(applicationContext)
                val premiumScreenOpenCount = Preferences.getPremiumScreenOpenCount(applicationContext)
                // The premium screen opens on every launch where the launch count is a multiple of
                // the interval. Example: interval 3 with counts 6 and 9 opens it, while 7 does
                // not.
                val remainderUnsigned = appLaunchCount.mod(premiumScreenOpenCount)
                // A zero interval makes mod throw ArithmeticException. The catch absorbs it, and
                // the launch count is then not incremented because the setter comes after this
                // line in the same try.
                if (remainderUnsigned == 0L) {
                    if (!hasPayload) {
                        startActivity(
                            Intent(
                                applicationContext,
                                ProActivity::class.java
                            ).putExtra("isFromSetting", false)
                        )
                    }
                }
                Preferences.setAppLaunchCount(applicationContext, appLaunchCount + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The banner area is removed for payload users or when the bottom-ad preference is
            // off. Otherwise it shows either a cached banner or a newly loaded one.
            if (hasPayload || !Preferences.isDialerBottomAdDisplay(applicationContext)) {
                binding.includedBinding.shimmerLayout.stopShimmer()
                binding.includedBinding.bannerRoot.visibility = View.GONE
            } else {
                val bannerAdAllSmall = BannerAdUtils.getBannerAdAllSmall()
                // A cached banner whose tag is Boolean true is moved into the container directly.
                // A missing banner or any other tag value falls through to loading a new AdView.
                if (bannerAdAllSmall?.tag as? Boolean == true) {
                    // If inserting the cached view throws, the catch hides the whole banner area
                    // instead.
                    try {
                        bannerAdView = null
                        val bannerAdAllSmall = BannerAdUtils.getBannerAdAllSmall()
                        bannerAdView = bannerAdAllSmall
                        if (!isFinishing) {
                            binding.includedBinding.bannerContainer.removeAllViews()
                            binding.includedBinding.bannerContainer.visibility = View.VISIBLE
                            binding.includedBinding.bannerContainer.addView(bannerAdView)
                            binding.includedBinding.shimmerLayout.stopShimmer()
                            binding.includedBinding.shimmerLayout.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        if (!isFinishing) {
                            binding.includedBinding.shimmerLayout.stopShimmer()
                            binding.includedBinding.bannerRoot.visibility = View.GONE
                        }
                    }
                } else {
                    val idBannerAdModel = Preferences.getAdmobAdJsonV1(applicationContext)
                    val str5 = idBannerAdModel?.bDialer
                    Log.e("AAAAAAAAAAA", "id $str5")
                    // No load is attempted when there is no ad unit id or it is empty, and the
                    // shimmer placeholder keeps its current state.
                    if (str5 != null && str5.isNotEmpty()) {
                        binding.includedBinding.shimmerLayout.visibility = View.VISIBLE
                        binding.includedBinding.shimmerLayout.startShimmer()
                        val adView = AdView(applicationContext)
                        bannerAdView = adView
                        // The adaptive size is computed from the container's width as read at this
                        // moment.
                        adView.setAdSize(
                            FunctionHelper.getAdaptiveAdSize(
                                this,
                                binding.includedBinding.bannerContainer.width
                            )
                        )
                        bannerAdView?.adUnitId = str5
                        // The container is filled only after a successful load, and the shimmer
                        // placeholder stays up until then. A failure hides the banner area. Both
                        // callbacks check isFinishing first.
                        bannerAdView?.adListener = object : AdListener() {
                            override fun onAdLoaded() {
                                if (!isFinishing) {
                                    binding.includedBinding.bannerContainer.removeAllViews()
                                    binding.includedBinding.bannerContainer.visibility = View.VISIBLE
                                    binding.includedBinding.bannerContainer.addView(bannerAdView)
                                    binding.includedBinding.shimmerLayout.stopShimmer()
                                    binding.includedBinding.shimmerLayout.visibility = View.GONE
                                }
                            }

                            override fun onAdFailedToLoad(error: LoadAdError) {
                                if (!isFinishing) {
                                    binding.includedBinding.shimmerLayout.stopShimmer()
                                    binding.includedBinding.bannerRoot.visibility = View.GONE
                                }
                            }
                        }
                        // bannerAdView is the field that onPause, onResume and onDestroy act on,
                        // so this load is tied to the activity lifecycle from here on.
                        bannerAdView?.loadAd(AdRequest.Builder().build())
                    }
                }
            }
        }


        // Deep-link style extras, for example from a notification. A null or empty "type" is
        // ignored.
        if (intent.hasExtra("type")) {
            val string = intent.getStringExtra("type")
            if (!(string == null || string.isEmpty())) {
                when (string) {
                    "background" -> {
                        // The feature screen opens only with storage permission. SplashActivity is
                        // always started and the home tab selected, whether or not permission is
                        // granted.
                        if (FunctionHelper.hasStoragePermission(applicationContext)) {
                            startActivity(Intent(applicationContext, CallBackgroundActivity::class.java))
                        }
                        startActivity(Intent(applicationContext, SplashActivity::class.java))
                        showHomeTab()
                    }

                    "ringtone" -> {
                        if (FunctionHelper.hasStoragePermission(applicationContext)) {
                            startActivity(Intent(applicationContext, RingtoneActivity::class.java))
                        }
                        startActivity(Intent(applicationContext, SplashActivity::class.java))
                        showHomeTab()
                    }

                    "call_button" -> {
                        if (FunctionHelper.hasStoragePermission(applicationContext)) {
                            startActivity(Intent(applicationContext, CallButtonsActivity::class.java))
                        }
                        startActivity(Intent(applicationContext, SplashActivity::class.java))
                        showHomeTab()

                    }

                    else -> {
                        // A "current_version" extra takes priority over every other type value not
                        // matched above.
                        if (intent.hasExtra("current_version")) {
                            startActivity(Intent(applicationContext, SplashActivity::class.java))
                            showHomeTab()
                            val string5 = intent.getStringExtra("current_version")
                            val string6 = intent.getStringExtra("package_name")
                            val string7 = intent.getStringExtra("title")
                            val string8 = intent.getStringExtra("message")
                            // The version prompt appears only when current_version parses as an
                            // integer above 14. Example: "15" shows it, while "14" or a non-number
                            // (treated as 0) does not.
                            if (string5 != null && (string5.toIntOrNull() ?: 0) > 14) {
                                val alertDialogBuilder = MaterialAlertDialogBuilder(this, R.style.my_alert_dialog)
                                alertDialogBuilder.setTitle(string7)
                                alertDialogBuilder.setMessage(string8)
                                alertDialogBuilder.setCancelable(false)

                                // "Go" opens the store page for the package_name extra and then
                                // dismisses the dialog.
                                alertDialogBuilder.setPositiveButton(getString(R.string.go)) { dialog, _ ->

                                    try {
                                        startActivity(
                                            Intent(
                                                "android.intent.action.VIEW",
                                                Uri.parse("market://details?id=$string6")
                                            )
                                        )
                                    } catch (anfe: ActivityNotFoundException) {
                                        startActivity(
                                            Intent(
                                                "android.intent.action.VIEW",
                                                Uri.parse("https://play.google.com/store/apps/details?id=$string6")
                                            )
                                        )
                                    }
                                    dialog.dismiss()
                                }

                                alertDialogBuilder.setNegativeButton(getString(R.string.close)) { dialog, _ ->
                                    dialog.dismiss()

                                }
                                if (!isFinishing) {
                                    alertDialogBuilder.show()
                                }
                            }

                        } else {
                            if (string != null) {
                                // A "general" type starts SplashActivity and shows home only when
                                // the device is online and no payload is stored. It reads the
                                // payload from Preferences again instead of using hasPayload.
                                if (string == "general") {
                                    if (FunctionHelper.isInternetConnected(applicationContext)) {
                                        if (Preferences.getPayload(applicationContext) == null) {
                                            startActivity(Intent(applicationContext, SplashActivity::class.java))
                                            showHomeTab()
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // The update check runs here and again in onResume. Only this call catches and prints
        // exceptions from startUpdateFlowForResult().
        getAppUpdateManager().appUpdateInfo.addOnSuccessListener { result ->
            if (result.updateAvailability() == 3) {
                // Only this flow start has a catch. In onResume the same call runs from a snackbar
                // action with no catch.
                try {
                    getAppUpdateManager().startUpdateFlowForResult(
                        result,
                        1,
                        this,
                        999
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Ends the billing connection and destroys the banner, then clears the reference so later
     * pause and resume calls find nothing to act on.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingClient?.endConnection()
        bannerAdView?.let {
            it.destroy()
            bannerAdView = null
        }
    }

    /**
     * Closes the activity when the listener is invoked, unless it is already finishing.
     */
    override fun onDialogClose() {
        if (!isFinishing) {
            finish()
        }
    }


    /**
     * Pauses the banner together with the activity. onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        bannerAdView?.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAdView?.resume()
        val intent = intent

        // With VIEW and no data, both checks pass. The contacts tab runs last, so it is the one
        // shown. RECENT_CALLS shows the recents tab. These run on every resume while the intent
        // is unchanged.
        if (("android.intent.action.VIEW" == intent.action || ("com.android.phone.action.RECENT_CALLS" == intent.action && "android.intent.action.DIAL" != intent.action)) &&
            intent.data == null
        ) {
            showRecentsTab()

        }
        if (("android.intent.action.VIEW" == intent.action || ("com.android.phone.action.CONTACT" == intent.action && "android.intent.action.DIAL" != intent.action)) &&
            intent.data == null
        ) {
            showContactsTab()

        }

        // Runs on every resume. A downloaded update offers a restart through completeUpdate(), and
        // an available update offers to start the flow. Both snackbars stay until acted on or
        // dismissed.
        getAppUpdateManager().appUpdateInfo.addOnSuccessListener { result ->
            if (result.installStatus() == 11) {
                Snackbar.make(
                    binding.rootLayout,
                    getString(R.string.update_downloaded),
                    -2
                ).apply {
                    setAction(getString(R.string.restart)) {
                        getAppUpdateManager().completeUpdate()
                    }
                    show()
                }
            } else if (result.updateAvailability() == 2) {
                Snackbar.make(
                    binding.rootLayout,
                    getString(R.string.update_available),
                    -2
                ).apply {
                    setAction(getString(R.string.update)) {
                        getAppUpdateManager().startUpdateFlowForResult(
                            result,
                            1,
                            this@MainActivity,
                            999
                        )
                    }
                    show()
                }
            }
        }
        // The system UI visibility flags are set again on every resume. Any failure is caught and
        // printed so resume still completes.
        try {
            window.decorView.systemUiVisibility = 4098
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
