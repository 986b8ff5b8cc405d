/*
 * Shows a scrollable list of call-button styles and lets the user preview, download or unlock one.
 * onCreate builds the view binding by hand and shows a shimmer placeholder. It then fetches the
 * style list, either straight from a stored API URL or after a Firebase Remote Config fetch.
 * Tapping an item goes through handleCallButtonClick, which opens a preview if the item's folder
 * already exists, offers a dialog for premium items when no purchase payload is stored, or
 * otherwise starts a zip download. Rewarded and interstitial ads are held in fields, and later
 * callbacks read and write those fields.
 */
package com.torteren.call.dialer.contacts.call_button

import snackbar.SnackbarBuilder
import androidx.core.view.ViewCompat
import app.calladapter.CallButtonAdapter
import ads.DispatchingClickListener
import ads.OffsetChangeHandler
import ads2.SnackbarActionListener
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ActivityCallbackAdapter
import app.ads2.AppCallbacks
import callbuttons.CallButtonStyleCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.ads2.DownloadCallback
import app.ads2.FullScreenAdCallback
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.MultiCallbackAdapter
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.interfaces.OnWatchVideoAdClickListener
import com.torteren.call.dialer.contacts.models.CallButtonEntity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity
import databinding.ActivityCallButtonsBinding
import app.dialog.OnboardingDialog
import app.dialog.WatchAdDialog as PremiumBottomSheet
import androidx.activity.enableEdgeToEdge
import com.androidnetworking.AndroidNetworking
import java.io.File
import java.util.ArrayList
import com.androidnetworking.common.Priority
import app.ads2.InterstitialAdLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.photos.UpgradeListener as OnUpgradeListener
import ringtone.ui.NativeAdCallbackDispatcher as RemoteConfigListener
import ringtone.ui.RingtoneAdLoadCallback
import t6.b_2

/**
 * Besides being a screen, it is the target of the upgrade and watch-video listener calls: upgrade
 * opens ProActivity, and onWatchVideoClick shows whatever rewarded ad has been loaded so far.
 */
class CallButtonsActivity : AppCompatActivity(), OnWatchVideoAdClickListener, OnUpgradeListener {

    lateinit var binding: ActivityCallButtonsBinding

    @JvmField
    var progressDialog: ProgressDialog? = null

    /**
     * Stays null until a load succeeds elsewhere; loadRewardedAd checks it so a second load is not
     * started while one ad is already held.
     */
    var rewardedAd: RewardedAd? = null
    /**
     * Chooses which dialog handleCallButtonClick shows for a locked premium item:
     * PremiumBottomSheet when true, OnboardingDialog when false.
     */
    var premiumDialogEnabled = false

    /**
     * Holds the item the user last tapped that was not already on disk, so it is still available
     * after the dialog or download flow returns to the activity.
     */
    var selectedData: CallButtonEntity.Data? = null

    var interstitialAd: InterstitialAd? = null

    val callButtonList = ArrayList<CallButtonEntity.Data>()
    var callButtonAdapter: CallButtonAdapter? = null


    /**
     * Read from Preferences in onCreate; when it is null or empty, the remote-config path runs
     * instead of a direct fetch.
     */
    var apiUrl: String? = null
    var styleLoader: ActivityCallbackAdapter? = null

    /**
     * Tag of the most recent download request; only the latest one is kept, and onDestroy uses it
     * to cancel that request.
     */
    private var downloadTag: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflate the layout and look up the required views
        val view = layoutInflater.inflate(R.layout.activity_call_buttons, null, false)
        // missingId is updated before each lookup. If a lookup returns null, control falls through
        // all the nested ifs to the throw at the end, and missingId then names the first absent
        // view.
        var missingId = R.id.app_bar
        val appBar = b_2.m(view, R.id.app_bar) as AppBarLayout?
        if (appBar != null) {
            missingId = R.id.back_button
            val backLayout = b_2.m(view, R.id.back_button) as RelativeLayout?
            if (backLayout != null) {
                missingId = R.id.collapse
                if (b_2.m(view, R.id.collapse) as CollapsingToolbarLayout? != null) {
                    missingId = R.id.count_icon
                    if (b_2.m(view, R.id.count_icon) as AppCompatImageView? != null) {
                        // Unchecked cast; if the layout root is not a CoordinatorLayout, this
                        // throws ClassCastException instead of the missing-view exception.
                        val coordinatorLayout = view as CoordinatorLayout
                        missingId = R.id.call_buttons_recycler_view
                        val recyclerView = b_2.m(view, R.id.call_buttons_recycler_view) as RecyclerView?
                        if (recyclerView != null) {
                            missingId = R.id.shimmer_layout
                            val shimmerLayout = b_2.m(view, R.id.shimmer_layout) as ShimmerFrameLayout?
                            if (shimmerLayout != null) {
                                missingId = R.id.toolbar
                                val toolbar = b_2.m(view, R.id.toolbar) as MaterialToolbar?
                                if (toolbar != null) {
                                    missingId = R.id.toolbar_text
                                    if (b_2.m(view, R.id.toolbar_text) as MaterialTextView? != null) {
                                        missingId = R.id.blocker_toolbar_title
                                        val toolbarTitle = b_2.m(view, R.id.blocker_toolbar_title) as MaterialTextView?
                                        if (toolbarTitle != null) {
                                            missingId = R.id.divider_view
                                            val dividerView = b_2.m(view, R.id.divider_view) as View?
                                            if (dividerView != null) {
                                                // The binding is filled field by field from the
                                                // views found above, so every non-null binding
                                                // property refers to a view that was checked.
                                                val callButtonsBinding = ActivityCallButtonsBinding()
                                                callButtonsBinding.rootView = coordinatorLayout
                                                callButtonsBinding.appBar = appBar
                                                callButtonsBinding.backLayout = backLayout
                                                callButtonsBinding.coordinatorLayout = coordinatorLayout
                                                callButtonsBinding.recyclerView = recyclerView
                                                callButtonsBinding.shimmerLayout = shimmerLayout
                                                callButtonsBinding.toolbar = toolbar
                                                callButtonsBinding.toolbarTitle = toolbarTitle
                                                callButtonsBinding.dividerView = dividerView
                                                binding = callButtonsBinding
                                                setContentView(coordinatorLayout)
                                                ViewCompat.setOnApplyWindowInsetsListener(binding.coordinatorLayout, AppCallbacks(0))
                                                // A single dialog is created here and reused by
                                                // every download; it cannot be cancelled, so the
                                                // user waits until it is dismissed in code.
                                                progressDialog = ProgressDialog(this).apply {
                                                    setMessage(getString(R.string.please_wait))
                                                }
                                                progressDialog?.setCancelable(false)

                                                binding.backLayout.setOnClickListener(DispatchingClickListener(this, 16))

                                                // Load AdMob Rewarded Ad
                                                if (Preferences.getPayload(applicationContext) == null) {
                                                    loadRewardedAd()
                                                }

                                                // The list is hidden and the shimmer runs until the
                                                // style data arrives; nothing in this method
                                                // reverses it.
                                                binding.recyclerView.visibility = View.GONE
                                                binding.shimmerLayout.visibility = View.VISIBLE
                                                binding.shimmerLayout.startShimmer()

                                                // AppBarLayout offset listener
                                                binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 18))
                                                styleLoader = ActivityCallbackAdapter(this)
                                                apiUrl = Preferences.getAPIUrl(applicationContext)
                                                // A stored URL skips Remote Config entirely. Without
                                                // one, the fetch is configured with a one-hour (3600
                                                // s) minimum interval, so repeated launches within
                                                // the hour reuse the cached config values.
                                                if (apiUrl.isNullOrEmpty()) {
                                                    // No stored API url: configure remote config and fetch it
                                                    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                                                    val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                                                    settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
                                                    val configSettings = settingsBuilder.build()
                                                    firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                                                    // Passing the activity scopes the completion
                                                    // listener to this activity's lifecycle, so it is
                                                    // removed when the activity stops rather than firing
                                                    // later.
                                                    firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(
                                                        this,
                                                        RemoteConfigListener(4, this, firebaseRemoteConfig)
                                                    )
                                                } else {
                                                    fetchCallButtonStyle(apiUrl)
                                                }
                                                // The normal exit; reaching the code below means one
                                                // of the required views was null.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full resource name of the missing ID, for example the
        // toolbar's, so the exception says which view the layout lacks.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on each resume so state changed while away is shown, then loads the
        // interstitial when the ad conditions hold.
        lifecycleScope.launch(Dispatchers.Main, block = InterstitialAdLoader(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        // Cancels the pending download by its tag so it does not keep running for a destroyed
        // screen; nothing is cancelled if no download was ever started.
        downloadTag?.let { AndroidNetworking.cancel(it) }
        super.onDestroy()
    }

    override fun upgrade() {
        val intent = Intent(applicationContext, ProActivity::class.java)
        startActivity(intent)
    }

    fun downloadCallButton(data: CallButtonEntity.Data?) {
        // Checking isShowing prevents a second show call when a download is started while the
        // dialog is already visible.
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog?.show()
        }
        // Each item gets its own folder keyed by its id; handleCallButtonClick later treats the
        // existence of this folder as "already downloaded".
        val folder = FunctionHelper.getCallButtonIDFolder(applicationContext, data?.id)
        // With no content-disposition or MIME type, the name is guessed from the URL alone, so
        // ".../style.zip" becomes "style.zip".
        val fileName = URLUtil.guessFileName(data?.zip, null, null)
        val downloadRequest = AndroidNetworking.download(data?.zip, folder?.absolutePath, fileName)
        // The item id is used both as the request tag and as downloadTag, which lets onDestroy
        // cancel exactly this request.
        downloadRequest.setTag(data?.id)
        downloadTag = data?.id
        downloadRequest.setPriority(Priority.MEDIUM)
        val request = downloadRequest.build()
        // Progress updates go to one listener and completion to another; DownloadCallback gets the
        // folder and the item so it can act on the finished file.
        val downloadListener = MultiCallbackAdapter(this, 3)
        request.setDownloadProgressListener(downloadListener)
        val fetchListener = DownloadCallback(this, folder, data)
        request.startDownload(fetchListener)
    }

    fun fetchCallButtonStyle(style: String?) {
        // A null, empty or non-URL string makes this a no-op: no request is sent, and the shimmer
        // set in onCreate stays visible.
        if (!style.isNullOrEmpty() && Patterns.WEB_URL.matcher(style).matches()) {
            ApiClient.getRetrofit(style).create(APIService::class.java).getCallButtonStyle()
                .enqueue(CallButtonStyleCallback(this))
        }
    }

    fun loadRewardedAd() {
        val admobAdJsonV1 = Preferences.getAdmobAdJsonV1(applicationContext)
        val rewardAdId = admobAdJsonV1?.reward
        // Skips the load when the stored ad config has no reward unit id or when an ad is already
        // held, so at most one rewarded ad is kept at a time.
        if (!rewardAdId.isNullOrEmpty() && rewardedAd == null) {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                this,
                rewardAdId,
                adRequest,
                RingtoneAdLoadCallback(this, 2)
            )
        }
    }

    override fun onWatchVideoClick() {
        // The full-screen callback is attached before show so it receives that show's events; if
        // no ad has loaded, both calls do nothing.
        rewardedAd?.fullScreenContentCallback = FullScreenAdCallback(this, 1)
        rewardedAd?.show(this, AppCallbacks(1))
    }

    fun showInterstitialAd() {
        // Without a loaded interstitial, nothing is shown and the stored time is left unchanged.
        if (interstitialAd != null) {
            interstitialAd?.show(this)
            // Stores the current time plus the cap in milliseconds; with a 30-second cap, this
            // stores now + 30000.
            Preferences.setLastAdShownTime(
                applicationContext,
                System.currentTimeMillis() + (Preferences.getADLoadCapSeconds(
                    applicationContext
                ) * 1000)
            )
        }
    }

    companion object {
        const val defaultLimit = 0

        /**
         * Chooses one of four outcomes in order: offline shows a snackbar, an existing folder
         * opens the preview, a premium item without a purchase shows a dialog, and anything else
         * starts a download.
         */
        fun handleCallButtonClick(activity: CallButtonsActivity, data: CallButtonEntity.Data?) {
            if (FunctionHelper.isInternetConnected(activity.applicationContext)) {
                val folder: File? = FunctionHelper.getCallButtonIDFolder(activity.applicationContext, data?.id)
                // A folder that exists counts as downloaded, whatever it contains, so the preview
                // opens without a new download.
                if (folder != null && folder.exists()) {
                    val intent = Intent(activity.applicationContext, ViewBackgroundActivity::class.java)
                    // The preview receives the current background settings from Preferences
                    // together with this item's id and animation type, marked as the DOWNLOAD
                    // kind.
                    intent.putExtra("background_type", Preferences.getBackgroundsType(activity.applicationContext).toString())
                    intent.putExtra("background_file_name", Preferences.getCurrentSetFileName(activity.applicationContext))
                    intent.putExtra("call_button_type", CallButtonsType.DOWNLOAD.toString())
                    intent.putExtra("call_button_id", data?.id)
                    intent.putExtra("call_button_anim_type", data?.type)
                    activity.startActivity(intent)
                    // The interstitial is shown right after the preview activity starts, and it is
                    // subject to the time stored in showInterstitialAd.
                    activity.showInterstitialAd()
                    return
                }
                // Stored before any dialog so later code on the activity can tell which item
                // triggered it.
                activity.selectedData = data
                val purchaseData = Preferences.getPayload(activity.applicationContext)
                // Only isPremium equal to exactly 1 counts as premium; a null item or any other
                // value takes the download branch.
                if (purchaseData == null && data?.isPremium == 1) {
                    if (activity.premiumDialogEnabled) {
                        // Both dialogs are skipped while the activity is finishing, so no fragment
                        // transaction runs on a screen being torn down.
                        if (!activity.isFinishing) {
                            val modalBottomSheet = PremiumBottomSheet()
                            modalBottomSheet.show(
                                activity.supportFragmentManager,
                                PremiumBottomSheet::class.java.name
                            )
                        }
                    } else {
                        if (!activity.isFinishing) {
                            val watchVideoDialog = OnboardingDialog()
                            watchVideoDialog.show(
                                activity.supportFragmentManager, OnboardingDialog::class.java.name
                            )
                        }
                    }

                } else {
                    activity.downloadCallButton(data)
                }
            } else {
                // Shown on the binding's root view when there is no connection; the "X" action
                // gets the snackbar itself so it can act on it.
                val snackbar = SnackbarBuilder.make(
                    activity.binding.rootView, activity.getString(R.string.internet_connection_status),
                    0,
                )
                snackbar.setAction("X", SnackbarActionListener(snackbar, 11))
                snackbar.show()
            }
        }
    }
}
