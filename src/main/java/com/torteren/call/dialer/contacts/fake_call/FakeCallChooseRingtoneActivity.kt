/*
 * Shows a screen that lists ringtones to choose from, with an optional native ad above the list.
 * onCreate inflates the layout, checks every required child view and wraps them in a c_2 binding.
 * It then attaches inset, back-button and app-bar offset handlers, each built from this activity
 * and a numeric selector. If Preferences holds no payload and an ad unit ID is configured, it
 * starts an AdLoader whose native-ad callback receives this activity; onDestroy releases whatever
 * ad nativeAd holds. Finally it requests storage or media permissions through RingtoneLoader
 * callbacks and binds ringtoneList to a MultiItemAdapter, showing either the list or an
 * empty-state group.
 */
package com.torteren.call.dialer.contacts.fake_call

import adapters.MultiItemAdapter

import app.fakecall.listeners.RingtoneLoader

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.models.MusicEntity

import app.binding.NativeAdLayoutBinding

import ads.ActivityAdListener

import ads.DispatchingClickListener

import ads.OffsetChangeHandler

import androidx.core.view.ViewCompat as WindowInsetsHelper

import insetcallbacks.InsetsCallback as InsetsListener

import androidx.activity.enableEdgeToEdge

import ringtone.ui.NativeAdCallbackDispatcher

import callbacks.RingtoneClickCallback as AdapterCallback

import views.ViewFinder

import android.Manifest
import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.datepicker.c_2
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.helper.Preferences

class FakeCallChooseRingtoneActivity : AppCompatActivity() {

    lateinit var binding: c_2
    /**
     * Created as non-cancelable in onCreate and null before that, so toggleProgressDialog does
     * nothing if it is called earlier.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Read once in onCreate to fill the adapter and to choose between the list and the empty
     * state; null counts as empty.
     */
    var ringtoneList: ArrayList<MusicEntity>? = null
    /**
     * Destroyed and cleared in onDestroy when non-null.
     */
    var nativeAd: NativeAd? = null

    /**
     * Shows the dialog with the given message when toggle is true and it is not already showing,
     * and cancels it when toggle is false and it is showing. Repeated calls with the same flag
     * change nothing, and the isFinishing check keeps a dialog from being attached to a closing
     * activity.
     */
    fun toggleProgressDialog(message: String , toggle: Boolean){
        if (toggle){
            // Comparing with false instead of negating means a null dialog skips this branch,
            // because null == false is false.
            if (progressDialog?.isShowing == false){
                progressDialog?.setMessage(message)
                if (!isFinishing)
                    progressDialog?.show()
            }
        }else{
            if (progressDialog?.isShowing == true){
                progressDialog?.cancel()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Inflated without a parent; the resulting root is cast to ConstraintLayout further down
        // and set as the content view.
        val view = layoutInflater.inflate(2131558443, null, false)

        // Looks up a required child view and fails with its resource name when it is absent
        fun requireView(id: Int): View = ViewFinder.findChildViewById(view, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )

        // Each lookup throws with the resource name if its view is missing, so a layout that drops
        // any of these IDs fails here at startup; some results are only checked and then
        // discarded.
        val nativeAdLayout = NativeAdLayoutBinding.bind(requireView(R.id.native_ad_layout))
        val appBarLayout = requireView(R.id.app_bar) as AppBarLayout
        val backButton = requireView(R.id.back_button) as RelativeLayout
        requireView(R.id.collapse) as CollapsingToolbarLayout
        requireView(R.id.content_container) as CoordinatorLayout
        val emptyGroup = requireView(R.id.empty_group) as Group
        requireView(R.id.count_icon) as AppCompatImageView
        requireView(R.id.fake_call_choose_ringtone_image_01cf) as AppCompatImageView
        val rootLayout = view as ConstraintLayout
        val recyclerView = requireView(R.id.recycler_view) as RecyclerView
        requireView(R.id.fake_call_choose_ringtone_text_0409) as MaterialTextView
        requireView(R.id.fake_call_choose_ringtone_text_040a) as MaterialTextView
        requireView(R.id.toolbar) as MaterialToolbar
        requireView(R.id.toolbar_text) as MaterialTextView
        val toolbarTitle = requireView(R.id.blocker_toolbar_title) as MaterialTextView
        val spaceView = requireView(R.id.divider_view)

        // rootLayout is passed twice, in the first and sixth argument positions, so the argument
        // order has to follow the c_2 constructor exactly.
        binding = c_2(
            rootLayout, nativeAdLayout, appBarLayout, backButton, emptyGroup,
            rootLayout, recyclerView, toolbarTitle, spaceView
        )
        setContentView(rootLayout)

        // enableEdgeToEdge lets content draw behind the system bars, so insets have to be handled
        // explicitly; InsetsListener(25) is the handler used here.
        WindowInsetsHelper.setOnApplyWindowInsetsListener(
            binding.e as ConstraintLayout,
            InsetsListener(25)
        )

        // Because the dialog is non-cancelable, back presses and outside taps do not close it; in
        // this activity only toggleProgressDialog with false does.
        progressDialog = ProgressDialog(this).apply {
            setCancelable(false)
        }

        (binding.c as RelativeLayout).setOnClickListener(DispatchingClickListener(this,21))

        // Ads are loaded only when Preferences returns no payload; otherwise the ad container is
        // hidden right away.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                // The ad unit ID comes from the stored ad configuration; if the configuration is
                // null or the ID is null or empty, the shimmer stops and the container is hidden
                // instead of loading.
                val nFakeCall = Preferences.getAdmobAdJsonV1(this)?.nFakeCall
                if (!nFakeCall.isNullOrEmpty()) {
                    ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).visibility = View.VISIBLE
                    ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).startShimmer()
                    ((binding.a as NativeAdLayoutBinding).adView as NativeAdView).visibility = View.GONE

                    // While the request runs, the shimmer placeholder is visible and the ad view
                    // stays hidden. Video ads start muted, and any exception thrown while building
                    // or starting the request is caught below and hides the container.
                    val pairs = AdLoader.Builder(
                        this,
                        nFakeCall
                    )
                        .forNativeAd(NativeAdCallbackDispatcher(21, this, this))
                        .withNativeAdOptions(
                            NativeAdOptions.Builder()
                                .setVideoOptions(
                                    VideoOptions.Builder()
                                        .setStartMuted(true)
                                        .build()
                                )
                                .build()
                        )
                        .withAdListener(
                            ActivityAdListener(
                                this@FakeCallChooseRingtoneActivity,
                                24
                            )
                        )

                    val adLoader = pairs?.build()
                    adLoader?.loadAd(AdRequest.Builder().build())
                } else {
                    ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    (binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                ((binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }
        } else {
            (binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
        }

        (binding.b as AppBarLayout).addOnOffsetChangedListener(
            OffsetChangeHandler(
                this,
                25
            )
        )

        // Android 13 (TIRAMISU) replaced the broad storage permissions with per-media read
        // permissions, so the requested set depends on the API level of the device.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            ) else
           listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )

        val permissionRequest = com.google.android.play.core.appupdate.b_2.F(this)
            .permissions(permissions)
        // Three separate RingtoneLoader instances, each built from this activity, receive the
        // explain-reason, forward-to-settings and final result callbacks.
        permissionRequest.explainReasonCallback = RingtoneLoader(this)
        permissionRequest.forwardToSettingsCallback = RingtoneLoader(this)
        permissionRequest.request(RingtoneLoader(this))

        val adapterCallback = AdapterCallback(this, 6)

        val adapter = MultiItemAdapter()
        // The adapter gets ringtoneList as it stands at this point in onCreate.
        adapter.items = ringtoneList
        adapter.callback = adapterCallback

        (binding.f as RecyclerView).adapter = adapter

        // A null or empty list hides the RecyclerView and shows the Group; a list with at least
        // one item does the reverse.
        if (ringtoneList.isNullOrEmpty()){
            (binding.f as RecyclerView).visibility = View.GONE
            (binding.d as Group).visibility = View.VISIBLE
        }else{
            (binding.f as RecyclerView).visibility = View.VISIBLE
            (binding.d as Group).visibility = View.GONE
        }
    }

    /**
     * Releases the native ad before the activity goes away and nulls the field so the same ad is
     * not destroyed twice.
     */
    override fun onDestroy() {
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }


    /**
     * The toolbar home item goes through onBackPressed, so it acts like the back key, including
     * setting the cancel result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val RESULT_CANCELED = 0
    }
}
