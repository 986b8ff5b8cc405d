/*
 * Shows a paged list of ringtones from a remote API and sets a chosen downloaded file as the
 * device's default ringtone through MediaStore. onCreate binds the views and keeps a shimmer
 * running while the list is hidden. When no payload is stored it also loads a rewarded ad and a
 * native ad. It then either fetches Remote Config, when no API URL is saved, or requests page
 * pageCount through Retrofit. arrRingtones is the same list the adapter draws, and the paging
 * fields are public so the callbacks built with this activity can reach them. A ringtone is set
 * from onActivityResult once write-settings access is confirmed.
 */
package com.torteren.call.dialer.contacts.ringtone

import android.content.ContentValues
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Patterns
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import app.binding.LoadingScreenBinding
import app.binding.NativeAdLayoutBinding
import app.callui.ButtonClickListener
import app.ads.CallbackDispatcher
import app.helpers.AppUtils
import app.photos.UpgradeListener
import app.ringtone.adapter.RingtoneActivityRef
import app.ringtone.adapter.RingtoneAdapter
import app.ui.callbacks.MultiCallbackHandler

import ads.ActivityAdListener
import ads.OffsetChangeHandler

import ringtone.ui.NativeAdCallbackDispatcher as ConfigFetchCompleteListener
import ringtone.ui.DialerPermissionClickListener
import ringtone.ui.RingtoneAdLoadCallback
import ringtone.ui.RingtonePaginationListener
import ringtone.ui.RingtoneRewardHandler
import ringtone.ui.RingtoneViewClickListener
import ringtone.ui.RingtoneShimmerCallback as RingtonesCallback

import dialogs.AlertDialogBuilder

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder as FetchSettings

import dialer.intro.FullScreenAdCallback

import androidx.activity.enableEdgeToEdge

import androidx.core.view.ViewCompat as ViewInsetsHelper

import androidx.viewbinding.ViewBindings as ViewFinder

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.interfaces.OnWatchVideoAdClickListener
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.success.SuccessActivity

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * The activity implements several callback interfaces so the adapter, dialogs and ad sheet can
 * call back into it. upgrade and openProActivity both open ProActivity, onDialogClose and onResume
 * redraw the list, and onWatchVideoClick shows the rewarded ad.
 */
class RingtoneActivity : AppCompatActivity(), RingtoneActivityRef, OnDialogCloseListener, UpgradeListener, OnWatchVideoAdClickListener {

    /**
     * Assigned in onCreate from views looked up by hand; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LoadingScreenBinding
    /**
     * Holds the value of Preferences.getAPIUrl; null or empty sends onCreate down the Remote
     * Config path instead of requesting ringtones.
     */
    var apiKey: String? = null
    /**
     * The adapter receives this same instance, so entries added here appear once the adapter is
     * notified; entries may be null.
     */
    val arrRingtones = ArrayList<RingtoneEntity.Data?>()
    /**
     * Paging state read by objects that receive this activity; nothing in this class changes
     * isLastPage or isLoading.
     */
    var isLastPage: Boolean = false
    var isLoading: Boolean = false
    /**
     * While this is non-null, loadRewardedAd starts no new load and premiumDialogEnabled is true.
     */
    var rewardedAd: RewardedAd? = null
    /** A premium ringtone offers the watch-ad sheet (else the upsell) only while a rewarded ad is loaded. */
    val premiumDialogEnabled get() = rewardedAd != null
    var isRewardEarned: Boolean = false
    /**
     * Released and cleared in onDestroy.
     */
    var nativeAd: NativeAd? = null
    var adapter: RingtoneAdapter? = null
    /**
     * Its path is used after the write-settings screen returns to rebuild the file that
     * setRingtone installs.
     */
    var selectedRingtone: RingtoneEntity.Data? = null
    /**
     * Starts at 1 and is sent as the page number of the first request in onCreate.
     */
    var pageCount: Int = 1

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun openProActivity() {
        startActivity(Intent(applicationContext, ProActivity::class.java))
    }

    override fun upgrade() {
        openProActivity()
    }

    /**
     * Loads only when a reward unit id is configured and no ad is held, so repeated calls while an
     * ad is loaded start nothing; the result goes to RingtoneAdLoadCallback.
     */
    fun loadRewardedAd() {
        val idsV1 = Preferences.getAdmobAdJsonV1(applicationContext)
        if (!idsV1?.reward.isNullOrEmpty() && rewardedAd == null) {
            RewardedAd.load(
                this, idsV1?.reward ?: "", AdRequest.Builder().build(), RingtoneAdLoadCallback(this, 0)
            )
        }
    }

    /**
     * Asks the user to make this app the default dialer; the isFinishing check keeps the dialog
     * from being shown on an activity that is closing.
     */
    fun showAlertDialog() {
        val builder = AlertDialogBuilder(this, R.style.AlertDialogCustom)
        // Title and message are written straight into the dialog parameters
        val params = builder.params
        params.d = getString(R.string.set_default_dialer)
        params.f = getString(R.string.default_dialer_description)
        builder.setPositiveButton(getString(R.string.next), DialerPermissionClickListener(this, 2))
        builder.setNegativeButton(getString(R.string.not_now), ButtonClickListener(3))
        if (!isFinishing) builder.show()
    }

    /**
     * Registers the file as a ringtone-only audio entry and makes it the default ringtone; a null
     * file does nothing. On success it shows a toast, redraws the list and opens SuccessActivity
     * with success_type 2; the outer catch turns any other exception into a generic error toast.
     */
    fun setRingtone(file: File?) {
        if (file != null) {
            try {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.TITLE, file.name)
                    put(MediaStore.MediaColumns.SIZE, file.length())
                    put(MediaStore.MediaColumns.MIME_TYPE, FunctionHelper.getMimeType(file, applicationContext))
                    put(MediaStore.Audio.Media.ARTIST, getString(R.string.ringtone))
                    put(MediaStore.Audio.Media.IS_RINGTONE, true)
                    put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
                    put(MediaStore.Audio.Media.IS_ALARM, false)
                    put(MediaStore.Audio.Media.IS_MUSIC, false)
                }
                // Before Android Q the entry points at the file on disk through the DATA column,
                // so no bytes are copied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.DATA, file.absolutePath)

                    // The delete removes any earlier row for the same path so setting it again
                    // does not add a second entry. If no content URI exists for the path, nothing
                    // is set and no toast is shown.
                    MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)?.let { contentUri ->
                        contentResolver.delete(contentUri, "${MediaStore.MediaColumns.DATA}=?", arrayOf(file.absolutePath))
                        val setUri = contentResolver.insert(contentUri, values)

                        // The URI of the row just inserted becomes the default ringtone.
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, setUri)
                        Toast.makeText(this, getString(R.string.done), Toast.LENGTH_LONG).show()
                        adapter?.notifyDataSetChanged()
                        startActivity(Intent(applicationContext, SuccessActivity::class.java).putExtra("success_type", 2))
                    }
                } else {
                    // The row is created first and its content is then written through the
                    // returned URI. A null URI shows an error and sets nothing.
                    val contentUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                    if (contentUri == null) {
                        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
                        return
                    }

                    // From Q on, the file's bytes are copied into the new row in one buffer the
                    // size of the file.
                    contentUri?.let { uri ->
                        try {
                            contentResolver.openOutputStream(uri).use { outputStream ->
                                val bytes = ByteArray(file.length().toInt())

                                try {
                                    BufferedInputStream(FileInputStream(file)).use { inputStream ->
                                        inputStream.read(bytes, 0, bytes.size)
                                    }

                                    outputStream?.write(bytes)
                                    outputStream?.close()
                                    outputStream?.flush()
                                } catch (e: IOException) {
                                    return
                                }
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show()
                            return
                        }
                    }

                    // Reached only after the copy block returned normally; any failure inside it
                    // has already left the method.
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, contentUri)
                    Toast.makeText(this, getString(R.string.done), Toast.LENGTH_LONG).show()
                    adapter?.notifyDataSetChanged()
                    startActivity(Intent(applicationContext, SuccessActivity::class.java).putExtra("success_type", 2))
                }
            } catch (e: Exception) {
                Toast.makeText(applicationContext, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }
        }
    }


    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result of the write-settings screen does not say whether access was granted, so
        // canWrite is checked again. A null selected path gives a null file, which setRingtone
        // ignores.
        if (requestCode == 1002) {
            if (Settings.System.canWrite(applicationContext)) {
                // For example, a selected path gives a name through FunctionHelper.getName, and
                // that name is resolved inside FunctionHelper.getRingtoneFolder; a null name
                // leaves the file null.
                setRingtone(FunctionHelper.getName(selectedRingtone?.path)?.let {
                    File(FunctionHelper.getRingtoneFolder(applicationContext), it)
                })
            } else {
                Toast.makeText(applicationContext, getString(R.string.permission_not_granted), Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 1) {
            if (!FunctionHelper.isDefaultDialer(applicationContext)) {
                binding.container.visibility = View.VISIBLE
                binding.closeButton.setOnClickListener(RingtoneViewClickListener(this, 3))
                binding.retryButton.setOnClickListener(RingtoneViewClickListener(this, 4))
            } else {
                FirebaseAnalytics.getInstance(applicationContext).logEvent("accept_default_dialer", Bundle().apply {
                    putString("accept_default_dialer", "true")
                })
                binding.container.visibility = View.GONE
            }
        }
    }

    /**
     * The steps run in order: bind the views, start the shimmer, start ads, attach the adapter,
     * load data, then show or hide the default-dialer card.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated without a parent because it becomes the content view directly below.
        val rootView = layoutInflater.inflate(R.layout.activity_ringtone, null, false)

        // Error raised when a view the screen needs is absent from the inflated layout
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each required view is looked up by id, and the first one missing aborts creation with
        // its resource name.
        val adLayoutView: View = ViewFinder.findChildViewById(rootView, R.id.ad_layout) ?: throw missingView(R.id.ad_layout)
        val adLayoutBinding = NativeAdLayoutBinding.bind(adLayoutView)
        val appBar: AppBarLayout = ViewFinder.findChildViewById(rootView, R.id.app_bar) ?: throw missingView(R.id.app_bar)
        val searchLayout: RelativeLayout =
            ViewFinder.findChildViewById(rootView, R.id.btn_search) ?: throw missingView(R.id.btn_search)
        val setDefaultButton: MaterialButton =
            ViewFinder.findChildViewById(rootView, R.id.btn_set_default) ?: throw missingView(R.id.btn_set_default)
        val defaultDialerCard: MaterialCardView =
            ViewFinder.findChildViewById(rootView, R.id.card_default_dialer) ?: throw missingView(R.id.card_default_dialer)
        // Existence check only; the view itself is not kept.
        ViewFinder.findChildViewById<CollapsingToolbarLayout>(rootView, R.id.collapsing_toolbar)
            ?: throw missingView(R.id.collapsing_toolbar)
        ViewFinder.findChildViewById<CoordinatorLayout>(rootView, R.id.coordinator) ?: throw missingView(R.id.coordinator)
        ViewFinder.findChildViewById<AppCompatImageView>(rootView, R.id.iv_app_icon) ?: throw missingView(R.id.iv_app_icon)
        val closeImage: AppCompatImageView =
            ViewFinder.findChildViewById(rootView, R.id.iv_close) ?: throw missingView(R.id.iv_close)
        // The root is passed twice to the binding constructor, in the first and eighth positions.
        val root = rootView as ConstraintLayout
        ViewFinder.findChildViewById<MaterialTextView>(rootView, R.id.label_default_dialer)
            ?: throw missingView(R.id.label_default_dialer)
        ViewFinder.findChildViewById<ConstraintLayout>(rootView, R.id.main_layout) ?: throw missingView(R.id.main_layout)
        val progressBar: ProgressBar =
            ViewFinder.findChildViewById(rootView, R.id.progress_bar) ?: throw missingView(R.id.progress_bar)
        val recyclerView: RecyclerView =
            ViewFinder.findChildViewById(rootView, R.id.rcv_ringtones) ?: throw missingView(R.id.rcv_ringtones)
        val shimmerLayout: ShimmerFrameLayout =
            ViewFinder.findChildViewById(rootView, R.id.shimmer_layout) ?: throw missingView(R.id.shimmer_layout)
        val toolbar: MaterialToolbar = ViewFinder.findChildViewById(rootView, R.id.toolbar) ?: throw missingView(R.id.toolbar)
        ViewFinder.findChildViewById<MaterialTextView>(rootView, R.id.toolbar_subtitle)
            ?: throw missingView(R.id.toolbar_subtitle)
        val toolbarTitle: MaterialTextView =
            ViewFinder.findChildViewById(rootView, R.id.toolbar_title) ?: throw missingView(R.id.toolbar_title)
        val dividerView: View = ViewFinder.findChildViewById(rootView, R.id.view_divider) ?: throw missingView(R.id.view_divider)
        binding = LoadingScreenBinding(
            root, adLayoutBinding, appBar, searchLayout, setDefaultButton, defaultDialerCard, closeImage, root,
            progressBar, recyclerView, shimmerLayout, toolbar, toolbarTitle, dividerView
        )
        // The binding must exist before setContentView, since every later step reads views through
        // it.
        setContentView(root)
        ViewInsetsHelper.setOnApplyWindowInsetsListener(
            binding.placeholderOne, MultiCallbackHandler(14)
        )
        // The list stays hidden and the shimmer runs until ringtone data replaces it.
        binding.placeholderThree.visibility = View.GONE
        binding.placeholderFour.visibility = View.VISIBLE
        (binding.placeholderFour as ShimmerFrameLayout).startShimmer()
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 15))
        val rcv = binding.placeholderThree as RecyclerView
        // The pagination listener gets whatever layout manager the layout already attached; none
        // is assigned in this method.
        rcv.addOnScrollListener(RingtonePaginationListener(this, rcv.layoutManager))
        // A stored payload skips all ad loading and hides the ad area; with no payload, both the
        // rewarded and the native ad are requested.
        if (Preferences.getPayload(applicationContext) == null) {
            loadRewardedAd()

            try {
                val idsV1 = Preferences.getAdmobAdJsonV1(this)
                val nRingtone = idsV1?.nRingtone

                // With no native unit id the ad placeholder's shimmer stops and its whole area is
                // removed.
                if (nRingtone.isNullOrEmpty()) {
                    (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    binding.includedBinding.rootLayout.visibility = View.GONE
                } else {
                    // The ad shimmer shows until the loader's callbacks fill or hide the ad view.
                    binding.includedBinding.shimmerLayout.visibility = View.VISIBLE
                    (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).startShimmer()
                    binding.includedBinding.adView.visibility = View.GONE

                    // Native ads go to CallbackDispatcher and load events go to
                    // ActivityAdListener; video starts muted.
                    val adBuilder = AdLoader.Builder(this, nRingtone)
                    adBuilder.forNativeAd(CallbackDispatcher(29, this, this))
                    adBuilder.withNativeAdOptions(
                        NativeAdOptions.Builder().setVideoOptions(
                            VideoOptions.Builder().setStartMuted(true).build()
                        ).build()
                    )
                    val adLoader = adBuilder.withAdListener(ActivityAdListener(this, 13))?.build()
                    adLoader?.loadAd(AdRequest.Builder().build())
                }
            } catch (e: Exception) {
                (binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                binding.includedBinding.rootLayout.visibility = View.GONE
            }
        } else {
            binding.includedBinding.rootLayout.visibility = View.GONE
        }
        // The search row is wired whether or not ads were loaded.
        binding.searchLayout.setOnClickListener(RingtoneViewClickListener(this, 0))
        apiKey = Preferences.getAPIUrl(applicationContext)
        // The adapter is attached before any data arrives, so responses only need to fill
        // arrRingtones and notify.
        adapter =
            RingtoneAdapter(this, arrRingtones, this).also { (binding.placeholderThree as RecyclerView).adapter = it }
        if (apiKey.isNullOrEmpty()) {
            // With no saved API URL, Remote Config is fetched and its completion handler receives
            // the config instance and this activity.
            FirebaseRemoteConfig.getInstance().also { firebaseRemoteConfig ->
                val settings = FetchSettings()
                // 3600 seconds means a new server fetch happens at most once an hour; otherwise
                // cached values are activated.
                settings.setMinimumFetchIntervalInSeconds(3600L)
                firebaseRemoteConfig.setConfigSettingsAsync(settings.build())
                // Binding the listener to this activity means it is removed when the activity
                // stops.
                firebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, ConfigFetchCompleteListener(1, this, firebaseRemoteConfig))
            }
        } else {
            // The URL must match Patterns.WEB_URL before a request is made. If it does not, no
            // request is sent and the list keeps its shimmer.
            val apiUrl = Preferences.getAPIUrl(applicationContext)
            if (apiUrl != null && Patterns.WEB_URL.matcher(apiUrl).matches()) {
                // The first page is requested with pageCount, and the response is handled by
                // RingtonesCallback.
                ApiClient.getRetrofit(apiUrl).create(APIService::class.java).getRingtones(
                    pageCount
                ).enqueue(RingtonesCallback(this))
            }
        }

        // The default-dialer card is shown, with listener codes 1 and 2, only while this app is
        // not the default dialer.
        if (!FunctionHelper.isDefaultDialer(applicationContext)) {
            binding.container.visibility = View.VISIBLE
            binding.closeButton.setOnClickListener(RingtoneViewClickListener(this, 1))
            binding.retryButton.setOnClickListener(RingtoneViewClickListener(this, 2))
        } else {
            binding.container.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy so the ad's resources are released while the activity
        // is still being torn down; clearing the field drops the reference.
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }

    override fun onDialogClose() {
        // Called when a dialog closes, so row state changed by the dialog is redrawn.
        adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows on every return to the screen, such as coming back from SuccessActivity
        // or ProActivity.
        adapter?.notifyDataSetChanged()
    }

    override fun onWatchVideoClick() {
        // The full-screen callback is set before show so the ad's display events are handled. If
        // no rewarded ad is loaded, both calls do nothing, and the reward goes to
        // RingtoneRewardHandler.
        rewardedAd?.fullScreenContentCallback = FullScreenAdCallback(this, 4)
        rewardedAd?.show(
            this, RingtoneRewardHandler(this)
        )
    }
}
