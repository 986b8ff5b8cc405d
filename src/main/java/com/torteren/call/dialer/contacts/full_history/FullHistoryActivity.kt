/*
 * Shows the device call log as a list, either every call or only missed calls, with swipe actions
 * on rows and an optional native ad above it. The overrides for the content URI, projection,
 * selection and sort order describe the call-log query. initContent starts the loader with this
 * activity as its callbacks, and displayCursor and resetLoader pass the resulting cursor to
 * CallHistoryAdapter. onCreate binds the layout, sets up the ad and clears missed-call
 * notifications, then either calls initContent or shows a permission prompt whose button calls
 * requestPermissions. The footer flips showAllCalls and calls restartLoader, which changes what
 * getSelection returns for the next query.
 */
package com.torteren.call.dialer.contacts.full_history

import app.ads.CallbackDispatcher
import app.ads.CallbackDispatcher2 as WindowInsetsListener
import ads.ActivityAdListener
import ads.OffsetChangeHandler
import app.history.CallHistoryAdapter
import app.binding.NativeAdLayoutBinding
import app.binding.TabsBinding
import fullhistory.BackgroundClickListener
import fullhistory.FullHistoryCallbacks
import androidx.core.view.ViewCompat as WindowInsetsSupport
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat as PermissionCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader as ContentLoader
import views.ViewFinder
import com.permissionx.guolindev.request.PermissionBuilder as PermissionRequest

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CallLog
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.base.BaseActivity
import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.helper.CallLogNotificationsHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.listeners.RecyclerTouchListener

import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl

class FullHistoryActivity : BaseActivity() {

    /**
     * Not read or written anywhere in this class.
     */
    @JvmField
    var adLoaded: Boolean = false
    /**
     * Holds the loaded native ad so that onDestroy can destroy it. Nothing in this class assigns
     * it, so it stays null unless other code sets it.
     */
    @JvmField
    var nativeAd: NativeAd? = null

    /**
     * INITIAL_STATE is the loader id passed to initLoader in initContent.
     */
    companion object {
        const val INITIAL_STATE = 0x0
        const val DEFAULT_VALUE = 0
    }


    /**
     * Assigned in onCreate before any other member reads it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TabsBinding
    /**
     * Created in initContent with an empty string argument and handed to the adapter. It stays
     * null until permissions are granted.
     */
    @JvmField
    var contactNameLoader: AsyncContactNameLoader? = null
    /**
     * Stays null until initContent runs, so displayCursor and resetLoader do nothing before then.
     */
    @JvmField
    var adapter: CallHistoryAdapter? = null
    /**
     * Only matched in onActivityResult. requestPermissions goes through the permission library and
     * does not pass this code.
     */
    @JvmField
    val PERMISSION_REQUEST_CODE = 123
    // When false, only missed calls are queried
    @JvmField
    var showAllCalls = true
    // Edit mode shows a call icon on each row instead of the message action
    @JvmField
    var isEditMode = false
    /**
     * The system call-log table is the source of every row in the list.
     */
    override fun getContentUri(): Uri = CallLog.Calls.CONTENT_URI

    /**
     * Two columns are given as raw names rather than CallLog constants. Any column the adapter
     * reads from the cursor must appear in this list.
     */
    override fun getProjection(): Array<String> = arrayOf(
        CallLog.Calls._ID,
        CallLog.Calls.NUMBER,
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.NEW,
        CallLog.Calls.TYPE,
        "subscription_id",
        "subscription_component_name",
        CallLog.Calls.CACHED_NUMBER_LABEL,
    )

    /**
     * With showAllCalls false this returns "type= ?", and getSelectionArgs fills the placeholder.
     * With it true there is no filter.
     */
    override fun getSelection(): String? {
        return if (showAllCalls) null else "${CallLog.Calls.TYPE}= ?"
    }

    /**
     * Must stay in step with getSelection. The placeholder count there is one when filtering and
     * zero otherwise. For example, false gives ["3"], CallLog's missed-call type, so only missed
     * calls match.
     */
    override fun getSelectionArgs(): Array<String>? {
        return if (showAllCalls) null else arrayOf("${CallLog.Calls.MISSED_TYPE}")
    }

    /**
     * Uses the platform default call-log order, so the newest calls come first.
     */
    override fun getSortOrder(): String = CallLog.Calls.DEFAULT_SORT_ORDER


    /**
     * Re-checks permissions when an activity started with PERMISSION_REQUEST_CODE returns. Any
     * other request code or result code is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both conditions must hold. A cancelled result with the right code leaves the screen
        // unchanged.
        if (requestCode == PERMISSION_REQUEST_CODE && resultCode == RESULT_OK) {
            // The returned result does not prove every permission was granted, so they are checked
            // again before the loader starts.
            if (hasAllPermissions()) {
                initContent()
            } else {
                // If permissions are still missing, the prompt text is replaced with other string
                // resources, and the button asks again.
                binding.actionButton.text = getString(2131951928)
                binding.titleText.text = getString(2131951924)
                binding.actionButton.setOnClickListener { requestPermissions() }
            }
        }
    }

    /**
     * The binding, ad and permission setup run only when every required view exists. Otherwise the
     * method falls through to the throw at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge drawing is set up before the content view is attached. This is why insets
        // are handled by hand on the divider view below.
        enableEdgeToEdge()


        // rid records the id of the first required view that is missing, which names it in the
        // exception message.
        val layout = layoutInflater
        val rid: Int

        // Bind the layout, failing on the first required view that is missing
        val root = layout.inflate(2131558450, null, false)
        // Each lookup runs only if the previous one succeeded. The first null ends the chain, and
        // its else branch stores that id in rid.
        val layoutAd = ViewFinder.findChildView(root, 2131361869)
        if (layoutAd != null) {
            val binding0 = NativeAdLayoutBinding.bind(layoutAd)
            val appBar = ViewFinder.findChildView(root, 2131361905)
            if (appBar != null) {
                val adLayout = ViewFinder.findChildView(root, 2131361919)
                if (adLayout != null) {
                    val actionButton = ViewFinder.findChildView(root, 2131361961)
                    if (actionButton != null) {
                        val collapse = ViewFinder.findChildView(root, 2131362028)
                        if (collapse != null) {
                            val contentContainer = ViewFinder.findChildView(root, 2131362046)
                            if (contentContainer != null) {
                                val countIcon = ViewFinder.findChildView(root, 2131362229)
                                if (countIcon != null) {
                                    val filterIcon = ViewFinder.findChildView(root, 2131362322)
                                    if (filterIcon != null) {
                                        val footerView = ViewFinder.findChildView(root, 2131362375)
                                        if (footerView != null) {
                                            val headerView = ViewFinder.findChildView(root, 2131362418)
                                            if (headerView != null) {
                                                val userInteraction = root as ConstraintLayout
                                                val listView = ViewFinder.findChildView(root, 2131362626)
                                                if (listView != null) {
                                                    val segmentContainer = ViewFinder.findChildView(root, 2131362683)
                                                    if (segmentContainer != null) {
                                                        val subTitle = ViewFinder.findChildView(root, 2131362859)
                                                        if (subTitle != null) {
                                                            val tabLayout = ViewFinder.findChildView(root, 2131362937)
                                                            if (tabLayout != null) {
                                                                val titleId = ViewFinder.findChildView(root, 2131362938)
                                                                if (titleId != null) {
                                                                    val titleText = ViewFinder.findChildView(root, 2131362994)
                                                                    if (titleText != null) {
                                                                        val dividerBackground = ViewFinder.findChildView(root, 2131363028)
                                                                        if (dividerBackground != null) {
                                                                            // The root ConstraintLayout is passed twice, as
                                                                            // rootLayout and as a second constructor argument.
                                                                            binding = TabsBinding(userInteraction, binding0, appBar as AppBarLayout, adLayout as RelativeLayout, actionButton as MaterialButton, footerView as MaterialTextView, headerView as ConstraintLayout, userInteraction, listView as RecyclerView, segmentContainer as SegmentedControl, subTitle as MaterialTextView, titleText as MaterialTextView, dividerBackground)

                                                                            // The view tree must be attached before listeners
                                                                            // and visibility changes below apply to the shown
                                                                            // layout.
                                                                            setContentView(binding.rootLayout)
                                                                            // Applies window insets to the divider view so
                                                                            // content is not drawn under the system bars after
                                                                            // enableEdgeToEdge.
                                                                            WindowInsetsSupport.setOnApplyWindowInsetsListener(binding.dividerView, WindowInsetsListener(8))
                                                                            // Tapping the header closes the screen and returns
                                                                            // to the previous activity.
                                                                            binding.headerView.setOnClickListener { finish() }
                                                                            // The ad block is attempted only when getPayload
                                                                            // returns null. For any non-null payload the ad
                                                                            // container is hidden and nothing is requested.
                                                                            if (Preferences.getPayload(applicationContext) == null) {
                                                                                try {
                                                                                    // The safe call turns a missing ad config into null,
                                                                                    // which the next check treats like an empty id.
                                                                                    val nativeId = Preferences.getAdmobAdJsonV1(this)?.nRecent
                                                                                    // With a non-empty unit id the shimmer placeholder
                                                                                    // shows and the ad view stays hidden until the ad
                                                                                    // callback fills it. An empty or null id hides the
                                                                                    // whole ad container instead.
                                                                                    if (!nativeId.isNullOrEmpty()) {
                                                                                        (binding.includedBinding as NativeAdLayoutBinding).shimmerLayout.visibility = View.VISIBLE
                                                                                        ((binding.includedBinding as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).startShimmer()
                                                                                        (binding.includedBinding as NativeAdLayoutBinding).adView.visibility = View.GONE

                                                                                        // The builder is bound to this activity and to the
                                                                                        // unit id read above.
                                                                                        val adLoaderBuilder =
                                                                                            AdLoader.Builder(this@FullHistoryActivity, nativeId)
                                                                                        // The loaded NativeAd goes to a CallbackDispatcher
                                                                                        // built with this activity as both the second and
                                                                                        // third argument.
                                                                                        adLoaderBuilder.forNativeAd(
                                                                                            CallbackDispatcher(
                                                                                                5,
                                                                                                this@FullHistoryActivity,
                                                                                                this@FullHistoryActivity
                                                                                            )
                                                                                        )
                                                                                        // Video ads in this slot begin muted.
                                                                                        val videoOptions = VideoOptions.Builder()
                                                                                            .setStartMuted(true)
                                                                                            .build()
                                                                                        // The muted video options must be set on the builder
                                                                                        // before build() for them to take effect.
                                                                                        adLoaderBuilder.withNativeAdOptions(
                                                                                            NativeAdOptions.Builder()
                                                                                                .setVideoOptions(videoOptions).build()
                                                                                        )
                                                                                        // ActivityAdListener receives this activity and 2.
                                                                                        // build() runs only if withAdListener returns
                                                                                        // non-null.
                                                                                        val adLoader = adLoaderBuilder.withAdListener(
                                                                                            ActivityAdListener(this, 2)
                                                                                        )?.build()
                                                                                        // Loading is asynchronous. This call returns at once
                                                                                        // and the results arrive through the two callbacks
                                                                                        // set above.
                                                                                        adLoader?.loadAd(AdRequest.Builder().build())
                                                                                    } else {
                                                                                        ((binding.includedBinding as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                                                                                        (binding.includedBinding as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                                                                                    }
                                                                                } catch (e: java.lang.Exception) {
                                                                                    ((binding.includedBinding as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                                                                                    (binding.includedBinding as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                                                                                }
                                                                            } else {
                                                                                (binding.includedBinding as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
                                                                            }

                                                                            // Opening the history clears pending missed-call
                                                                            // notifications, whether or not the list can be
                                                                            // shown.
                                                                            CallLogNotificationsHelper.removeMissedCallNotifications(getApplicationContext())
                                                                            // Without every permission, the list is not set up.
                                                                            // contentContainer shows the prompt, and its button
                                                                            // starts requestPermissions.
                                                                            if (hasAllPermissions()) {
                                                                                initContent()
                                                                            } else {
                                                                                (binding.contentContainer).visibility = View.VISIBLE
                                                                                binding.actionButton.setOnClickListener { requestPermissions() }
                                                                            }
                                                                            // This return is the only normal exit. Every path
                                                                            // that reaches the code after the nested blocks ends
                                                                            // in the exception.
                                                                            return
                                                                        }
                                                                        // Each else branch stores the id of the view whose
                                                                        // lookup failed, checked in the same order as the
                                                                        // lookups.
                                                                        rid = 2131363028
                                                                    } else {
                                                                        rid = 2131362994
                                                                    }
                                                                } else {
                                                                    rid = 2131362938
                                                                }
                                                            } else {
                                                                rid = 2131362937
                                                            }
                                                        } else {
                                                            rid = 2131362859
                                                        }
                                                    } else {
                                                        rid = 2131362683
                                                    }
                                                } else {
                                                    rid = 2131362626
                                                }
                                            } else {
                                                rid = 2131362418
                                            }
                                        } else {
                                            rid = 2131362375
                                        }
                                    } else {
                                        rid = 2131362322
                                    }
                                } else {
                                    rid = 2131362229
                                }
                            } else {
                                rid = 2131362046
                            }
                        } else {
                            rid = 2131362028
                        }
                    } else {
                        rid = 2131361961
                    }
                } else {
                    rid = 2131361919
                }
            } else {
                rid = 2131361905
            }
        } else {
            rid = 2131361869
        }
        // getResourceName turns rid into a readable resource name for the message. The exception
        // stops the activity from starting with a broken layout.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(rid))
    }


    /**
     * The ad is destroyed before super.onDestroy so the activity still exists while the ad
     * releases its resources.
     */
    override fun onDestroy() {
        // The field is cleared after destroy so later code in this class sees null rather than a
        // destroyed ad.
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    /**
     * Called with each new query result. It swaps the cursor into the adapter and switches between
     * the list and the empty-state text.
     */
    override fun displayCursor(newCursor: Cursor?) {
        // If initContent has not run, the adapter is null and the cursor is ignored.
        adapter?.let {
            it.swapCursor(newCursor)
            // The item count is read after the swap, so it reflects the new cursor. Zero rows,
            // including a null cursor, show subtitleText instead of the list.
            if (it.itemCount > 0) {
                binding.listView.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.GONE
            } else {
                binding.listView.visibility = View.GONE
                binding.subtitleText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clears the adapter's cursor when the loader resets, so the list stops reading a cursor the
     * loader is about to release.
     */
    override fun resetLoader(loader: ContentLoader<Cursor>) {
        adapter?.swapCursor(null)
    }


    /**
     * The permission set matches the one hasAllPermissions checks on each API level. If a
     * permission is added here but not there, the screen would ask forever.
     */
    fun requestPermissions() {
        // READ_PHONE_NUMBERS exists only from API 26 (O), so older devices request the other four.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listOf(
                android.Manifest.permission.READ_CALL_LOG,
                android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.READ_PHONE_NUMBERS
            )
        } else {
            listOf(
                android.Manifest.permission.READ_CALL_LOG,
                android.Manifest.permission.WRITE_CALL_LOG,
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS
            )
        }
        // The result is treated as a PermissionX builder that holds the chosen permissions.
        val request: PermissionRequest =
            com.google.android.play.core.appupdate.b_2.F(this).permissions(permissions)
        // A separate FullHistoryCallbacks instance handles each of three stages: explaining why
        // the permissions are needed, forwarding to system settings, and the final result.
        request.onExplainRequestReason(FullHistoryCallbacks(this))
        request.onForwardToSettings(FullHistoryCallbacks(this))
        // request starts the flow. The result goes to FullHistoryCallbacks rather than to
        // onActivityResult.
        request.request(FullHistoryCallbacks(this))
    }

    /**
     * True only when every permission requested by requestPermissions is granted on this API
     * level. && stops at the first missing one.
     */
    fun hasAllPermissions(): Boolean {
        // The O branch also requires READ_PHONE_NUMBERS. The other branch checks the four
        // permissions common to both levels.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FunctionHelper.hasPermission(
                applicationContext,
                android.Manifest.permission.READ_CALL_LOG
            ) &&
                    FunctionHelper.hasPermission(
                        applicationContext,
                        android.Manifest.permission.WRITE_CALL_LOG
                    ) &&
                    FunctionHelper.hasPermission(
                        applicationContext,
                        Manifest.permission.READ_CONTACTS
                    ) &&
                    FunctionHelper.hasPermission(
                        applicationContext,
                        Manifest.permission.WRITE_CONTACTS
                    ) &&
                    FunctionHelper.hasPermission(
                        applicationContext,
                        android.Manifest.permission.READ_PHONE_NUMBERS
                    )
        } else FunctionHelper.hasPermission(
            applicationContext,
            android.Manifest.permission.READ_CALL_LOG
        ) &&
                FunctionHelper.hasPermission(
                    applicationContext,
                    android.Manifest.permission.WRITE_CALL_LOG
                ) &&
                FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.READ_CONTACTS
                ) &&
                FunctionHelper.hasPermission(
                    applicationContext,
                    Manifest.permission.WRITE_CONTACTS
                )
    }

    /**
     * Set in initContent and kept here so the swipe listener attached to the list stays reachable
     * from the activity.
     */
    @JvmField
    var touchListener: RecyclerTouchListener? = null

    /**
     * Runs once permissions are confirmed. It hides the prompt, starts the query and sets up the
     * list with its filters and swipe handling.
     */
    fun initContent() {
        // The permission prompt is hidden first so it does not cover the list once rows arrive.
        binding.contentContainer.visibility = View.GONE
        // Loader id 0 with no arguments, and this activity as callbacks. If a loader with this id
        // already exists, LoaderManager reuses it and its last result rather than starting a new
        // one.
        LoaderManager.getInstance(this).initLoader(INITIAL_STATE, null, this)
        // OffsetChangeHandler receives this activity and 2 for app-bar scroll offsets.
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 2))
        // Built with an empty string as its second argument. The same instance is handed to the
        // adapter below.
        contactNameLoader = AsyncContactNameLoader(applicationContext, "")
        // Swipe gestures on list rows are handled by this listener, which is added to the
        // RecyclerView as an item touch listener.
        touchListener = RecyclerTouchListener(this, binding.listView).also {
            // One view id is registered as a swipe option view, then paired with a second id in
            // setSwipeable. Swipe events go to FullHistoryCallbacks.
            it.setSwipeOptionViews(2131362653)
            it.setSwipeable(
                2131362654,
                2131362653,
                FullHistoryCallbacks(this)
            )
            binding.listView.addOnItemTouchListener(it)
        }
        (binding.segmentContainer as SegmentedControl).setSelectedSegment(0)
        (binding.segmentContainer as SegmentedControl).addOnSegmentSelectListener(
            BackgroundClickListener(
                this, 0
            )
        )
        // Each tap flips showAllCalls and sets the footer text for the new state. Text 2131952025
        // goes with missed-only and 2131951999 with all calls.
        binding.footerView.setOnClickListener {
            if (showAllCalls) {
                showAllCalls = false
                (binding.footerView as MaterialTextView).text = getString(2131952025)
            } else {
                showAllCalls = true
                (binding.footerView as MaterialTextView).text = getString(2131951999)
            }
            // Must follow the flag change, so the next query uses the updated getSelection and
            // getSelectionArgs.
            restartLoader()
        }
        // The adapter gets this activity in three parameter positions along with the contact name
        // loader, then becomes the list's adapter. displayCursor is a no-op until this assignment.
        adapter = CallHistoryAdapter(this, contactNameLoader, this, this).also {
            binding.listView.adapter = it
        }
    }

    /**
     * Deletes the call-log row under the cursor's current position, matched by its _ID. Without
     * WRITE_CALL_LOG it does nothing and shows no message.
     */
    fun deleteCallLog(cursor: Cursor?) {
        // The permission is checked just before the delete, since it can be revoked while the
        // screen is open.
        if (PermissionCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_CALL_LOG
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // Reads _ID from the cursor's current row, so the caller must have moved the
                // cursor to the target row first.
                val callLogId = cursor?.getString(cursor.getColumnIndex(CallLog.Calls._ID))
                // Exactly one row is matched, by _ID as the single selection argument.
                contentResolver?.delete(
                    CallLog.Calls.CONTENT_URI,
                    "${CallLog.Calls._ID}= ?",
                    arrayOf(callLogId)
                )
            } catch (e: Exception) {

                // Any exception during lookup or deletion is caught here and shown to the user as
                // a short toast.
                Toast.makeText(
                    applicationContext,
                    getString(2131952338),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


}
