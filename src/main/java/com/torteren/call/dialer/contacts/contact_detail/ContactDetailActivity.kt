/*
 * Shows one contact's detail screen, either for a bare phone number or for a saved contact found
 * by its lookup key; loadContactData picks the mode from the launching intent. onCreate inflates
 * the layout, builds the view binding and pads for the system bars. It runs loadContactData once
 * the contacts and call-log read and write permissions are held. loadContactData fills the header
 * through bindHeader, wires the action views with ContactActionClickListener codes and may start a
 * native ad. In contact mode it also starts cursor loaders, and onLoadFinished turns their results
 * into the phone, email and account lists. Recent calls for the resolved number load on a
 * coroutine through the companion's loadRecentCalls, which posts its list back on the main thread.
 */
package com.torteren.call.dialer.contacts.contact_detail

import adapters.ContactDetailHost
import adapters.ContactDetailListener
import app.dialer.ui.RecentsAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.database.DatabaseUtils
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import clicks.IndexedClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.permissionx.guolindev.PermissionX
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.ContactSource
import com.torteren.call.dialer.contacts.models.EmailPhoneModel
import com.torteren.call.dialer.contacts.models.MainType
import com.torteren.call.dialer.contacts.models.RecentCallLogModel
import app.contacts.adapters.ContactAdapter
import app.binding.NativeAdDetailBinding
import app.binding.SettingsBinding
import app.contactdetail.ContactActionClickListener
import app.contactdetail.ContactDetailPermissionCallbacks
import detail.ContactPhotoTarget
import app.blocker.DialogCancelListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ads.ActivityAdListener as AdsCallback
import ads.OffsetChangeHandler
import ringtone.ui.NativeAdCallbackDispatcher
import org.json.JSONObject

/**
 * The lint suppression covers the many getColumnIndex reads, whose result is -1 when a column is
 * absent. Such a read then throws from getString or getInt. Many of these reads sit inside try
 * blocks, so a missing column usually becomes a null, a fallback value or a printed stack trace
 * rather than a crash.
 */
@SuppressLint("Range")
class ContactDetailActivity : AppCompatActivity(), ContactDetailHost,
    ContactDetailListener, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Starts true and is replaced only by a needToShowRecent intent extra. It gates the
     * recent-calls query in both modes.
     */
    var needToShowRecent: Boolean = true
    /**
     * Assigned in onCreate before loadContactData can run. bindHeader, onLoadFinished and the
     * companion's setupRecentCallsAdapter all reach the views through it.
     */
    lateinit var binding: SettingsBinding

    /**
     * Starts empty. It is reset to empty in number mode and set from the first phone row in
     * contact mode.
     */
    var contactName: String? = ""
    /**
     * Holds an escaped, normalized number with spaces removed. A non-blank value selects number
     * mode, and it is the exact-match argument for loadRecentCalls. In contact mode it is filled
     * later from the contact's phone rows.
     */
    var phoneNumber: String? = null
    /**
     * Selection argument for the contact queries in loadContactData and for loaders 111 and 222,
     * so it must be set before those loaders are created.
     */
    var lookupKey: String? = null
    /**
     * Row id from the Contacts table, found by lookupKey. Loader 333 starts only when it is
     * non-blank.
     */
    var contactId: String? = ""
    /**
     * Photo URI read from the contact's first phone row and passed to bindHeader. A null value
     * still sends bindHeader to the photo branch unless initials can be drawn.
     */
    var photoUri: String? = null
    /**
     * Released and cleared in onDestroy.
     */
    var nativeAd: NativeAd? = null
    /**
     * Replaced on every delivery of loader 111.
     */
    var emailPhoneAdapter: ContactAdapter? = null

    /**
     * The order is fixed: the binding must exist before the insets listener and loadContactData
     * use it, and loadContactData runs here only when every permission is granted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated without a parent. The root later becomes the content view, and every lookup
        // below searches inside it.
        val view = layoutInflater.inflate(2131558439, null, false)

        // Fails with the resource name of a required view that the layout lacks
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // The ad container is wrapped in its own nested binding, so its shimmer, ad, content and
        // root views are later reached through binding.layoutNativeAd.
        val adView = ViewBindings.findChildViewById<View>(view, 2131361868) ?: missingView(2131361868)
        val layoutNativeAd = NativeAdDetailBinding.bind(adView)
        val appBarLayout = ViewBindings.findChildViewById<AppBarLayout>(view, 2131361904)
            ?: missingView(2131361904)
        val headerActionButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131361957)
            ?: missingView(2131361957)
        val contactActionButton = ViewBindings.findChildViewById<MaterialButton>(view, 2131361960)
            ?: missingView(2131361960)
        val secondActionCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131361982)
            ?: missingView(2131361982)
        val emailCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131361986)
            ?: missingView(2131361986)
        // Lookups whose result is not kept still run, so the layout is checked for these views
        // too. Their only effect is the throw when one is absent.
        ViewBindings.findChildViewById<MaterialCardView>(view, 2131361992) ?: missingView(2131361992)
        ViewBindings.findChildViewById<MaterialCardView>(view, 2131361996) ?: missingView(2131361996)
        val firstExtraCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131361997)
            ?: missingView(2131361997)
        val secondExtraCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131361998)
            ?: missingView(2131361998)
        val thirdExtraCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131361999)
            ?: missingView(2131361999)
        val firstActionCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131362000)
            ?: missingView(2131362000)
        val nativeAdCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131362003)
            ?: missingView(2131362003)
        val thirdActionCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131362007)
            ?: missingView(2131362007)
        ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, 2131362029) ?: missingView(2131362029)
        val numberFirstDivider = ViewBindings.findChildViewById<View>(view, 2131362091)
            ?: missingView(2131362091)
        val blockDivider = ViewBindings.findChildViewById<View>(view, 2131362092)
            ?: missingView(2131362092)
        val numberSecondDivider = ViewBindings.findChildViewById<View>(view, 2131362096)
            ?: missingView(2131362096)
        val extraDivider = ViewBindings.findChildViewById<View>(view, 2131362097)
            ?: missingView(2131362097)
        val favouriteDivider = ViewBindings.findChildViewById<View>(view, 2131362100)
            ?: missingView(2131362100)
        val contactFirstDivider = ViewBindings.findChildViewById<View>(view, 2131362101)
            ?: missingView(2131362101)
        ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362202) ?: missingView(2131362202)
        val emailIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362203)
            ?: missingView(2131362203)
        ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362204) ?: missingView(2131362204)
        ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362205) ?: missingView(2131362205)
        val initialsBackground = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362259)
            ?: missingView(2131362259)
        val toolbarInitialsBackground = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362260)
            ?: missingView(2131362260)
        val contactPhoto = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362354)
            ?: missingView(2131362354)
        val toolbarPhoto = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362355)
            ?: missingView(2131362355)
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362401) ?: missingView(2131362401)
        // The inflated root itself is the constraint layout used as the content view and as the
        // inset target. The cast throws if the layout's root is of another type.
        val mainLayout = view as ConstraintLayout
        ViewBindings.findChildViewById<NestedScrollView>(view, 2131362538) ?: missingView(2131362538)
        val firstList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362626)
            ?: missingView(2131362626)
        val secondList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362631)
            ?: missingView(2131362631)
        val thirdList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362637)
            ?: missingView(2131362637)
        val fourthList = ViewBindings.findChildViewById<RecyclerView>(view, 2131362640)
            ?: missingView(2131362640)
        ViewBindings.findChildViewById<MaterialTextView>(view, 2131362813) ?: missingView(2131362813)
        ViewBindings.findChildViewById<MaterialTextView>(view, 2131362814) ?: missingView(2131362814)
        ViewBindings.findChildViewById<MaterialTextView>(view, 2131362815) ?: missingView(2131362815)
        ViewBindings.findChildViewById<MaterialTextView>(view, 2131362816) ?: missingView(2131362816)
        val nameText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362817)
            ?: missingView(2131362817)
        val toolbarNameText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362819)
            ?: missingView(2131362819)
        val initialsText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362830)
            ?: missingView(2131362830)
        val toolbarInitialsText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362831)
            ?: missingView(2131362831)
        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362937)
            ?: missingView(2131362937)
        val numberFirstOption = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362996)
            ?: missingView(2131362996)
        val contactFirstOption = ViewBindings.findChildViewById<MaterialTextView>(view, 2131362999)
            ?: missingView(2131362999)
        val favouriteOption = ViewBindings.findChildViewById<MaterialTextView>(view, 2131363008)
            ?: missingView(2131363008)
        val blockOption = ViewBindings.findChildViewById<MaterialTextView>(view, 2131363009)
            ?: missingView(2131363009)
        val numberSecondOption = ViewBindings.findChildViewById<MaterialTextView>(view, 2131363010)
            ?: missingView(2131363010)
        val contactSecondOption = ViewBindings.findChildViewById<MaterialTextView>(view, 2131363011)
            ?: missingView(2131363011)
        // The root is passed twice, in the first slot and again in a later slot, so both of those
        // binding properties refer to the same view.
        binding = SettingsBinding(
            mainLayout, layoutNativeAd, appBarLayout, headerActionButton,
            contactActionButton, secondActionCard, emailCard, firstExtraCard, secondExtraCard,
            thirdExtraCard, firstActionCard, nativeAdCard, thirdActionCard, numberFirstDivider,
            blockDivider, numberSecondDivider, extraDivider, favouriteDivider, contactFirstDivider,
            emailIcon, initialsBackground, toolbarInitialsBackground, contactPhoto, toolbarPhoto,
            mainLayout, firstList, secondList, thirdList, fourthList,
            nameText, toolbarNameText, initialsText, toolbarInitialsText, toolbar,
            numberFirstOption, contactFirstOption, favouriteOption, blockOption, numberSecondOption,
            contactSecondOption
        )
        setContentView(mainLayout)

        // Edge-to-edge drawing puts content under the system bars. This listener pads the root by
        // the bar sizes each time insets are delivered.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only API level 35 takes this branch, because the range runs from 35 up to but not
            // including 36. There, top padding is added only while it is still zero. The first
            // pass sets top and bottom, and later passes, with top already nonzero, refresh just
            // the bottom. Every other level gets bottom padding only.
            if (Build.VERSION.SDK_INT in Build.VERSION_CODES.VANILLA_ICE_CREAM..<36) {
                if (v.paddingTop == 0) {
                    v.updatePadding(
                        top = systemBars.top,
                        bottom = systemBars.bottom
                    )
                } else {
                    v.updatePadding(
                        bottom = systemBars.bottom
                    )
                }
            } else {
                v.updatePadding(
                    bottom = systemBars.bottom
                )
            }
            // Returning CONSUMED stops the insets from reaching child views, so this padding is
            // the only inset handling they receive.
            WindowInsetsCompat.CONSUMED
        }
        // The extra is read only when present, which keeps the default of true when the caller
        // omits it.
        if (intent.hasExtra("needToShowRecent")) {
            needToShowRecent = intent.getBooleanExtra("needToShowRecent", true)
        }
        // Loading starts straight away only when all four permissions are already granted. If any
        // is denied, the PermissionX request runs instead, and its explanation,
        // forward-to-settings and result steps each go to a separate
        // ContactDetailPermissionCallbacks built around this activity.
        if (FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.READ_CONTACTS
            ) && FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.WRITE_CONTACTS
            ) && FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.READ_CALL_LOG
            ) && FunctionHelper.hasPermission(
                applicationContext, Manifest.permission.WRITE_CALL_LOG
            )
        ) {
            loadContactData()
        } else {
            PermissionX.init(this)
                .permissions(
                    listOf(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG
                    )
                )
                .onExplainRequestReason(ContactDetailPermissionCallbacks(this@ContactDetailActivity))
                .onForwardToSettings(ContactDetailPermissionCallbacks(this@ContactDetailActivity))
                .request(ContactDetailPermissionCallbacks(this@ContactDetailActivity))
        }
    }


    /**
     * Works out what to show from the launching intent, then sets up the ad, the toolbar and the
     * action views for one of two modes. A non-blank phoneNumber selects number mode. Failing
     * that, a non-blank lookupKey selects contact mode. With neither, the activity finishes.
     * Number mode wins when both end up set. It writes to binding throughout, so it must run after
     * onCreate has assigned it.
     */
    fun loadContactData() {
        // Quick-contact and view intents carry their data in the intent URI. Any other action is
        // read through the mobile_number and lookupkey extras instead.
        if (intent.action == ContactsContract.QuickContact.ACTION_QUICK_CONTACT
            || intent.action == Intent.ACTION_VIEW
        ) {
            val data = intent.data
            // The number comes from the display_name field of a JSON object in the URI's encoded
            // fragment. It is SQL-escaped, normalized and stripped of spaces. Example: "555 0100"
            // becomes '555 0100' and then 5550100. A fragment without that field yields an empty
            // string. A missing fragment or malformed JSON leaves phoneNumber null, because any
            // exception lands in the catch.
            phoneNumber = try {
                val encodedFragment = data?.encodedFragment
                val displayName: String? = if (data != null && encodedFragment != null) {
                    JSONObject(encodedFragment).optString("display_name")
                } else {
                    null
                }
                DatabaseUtils.sqlEscapeString(displayName)
                    ?.let { PhoneNumberUtils.normalizeNumber(it) }?.replace(" ", "")
            } catch (e: Exception) {
                null
            }

            // This runs when the fragment gave no number and the URI path mentions a lookup. The
            // URI itself is then queried for the contact's lookup key. A failing query leaves the
            // cursor null and lookupKey unset, and the mode check further down then finishes the
            // activity.
            if ((phoneNumber.isNullOrEmpty()) && data != null && data.path?.contains("lookup") == true) {
                var cursor: Cursor?
                try {
                    cursor = contentResolver.query(
                        data,
                        arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                        null,
                        null,
                        null
                    )
                } catch (e: Exception) {
                    cursor = null
                }
                try {
                    // Only the first row is read. A failing column read leaves lookupKey null.
                    if (cursor != null && cursor.moveToFirst()) {
                        lookupKey = try {
                            cursor.getString(
                                cursor.getColumnIndex(
                                    ContactsContract.Contacts.LOOKUP_KEY
                                )
                            )
                        } catch (e: Exception) {
                            null
                        }
                    }
                    cursor?.close()
                } catch (e: Exception) {
                    // An exception while reading or closing calls finish, but execution still
                    // continues through the rest of this method.
                    finish()
                }
            }


        } else {
            // The extras are checked in this order, so mobile_number takes precedence and
            // lookupkey is read only when no number extra exists. The number passes through the
            // same escape, normalize and space-removal chain: "555-0100" ends as 5550100.
            if (intent.hasExtra("mobile_number")) {
                phoneNumber = try {
                    intent.getStringExtra("mobile_number")
                } catch (e: Exception) {
                    null
                }?.let { DatabaseUtils.sqlEscapeString(it) }
                    ?.let { PhoneNumberUtils.normalizeNumber(it) }?.replace(" ", "")
            } else if (intent.hasExtra("lookupkey")) {
                try {
                    lookupKey = intent.getStringExtra("lookupkey")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // The ad path runs only when Preferences.getPayload returns null. Any other value hides
        // the ad card entirely.
        if (Preferences.getPayload(applicationContext) == null) {
            try {
                val admobNative: String? = Preferences.getAdmobAdJsonV1(this)?.nContactDetail
                // The ad unit id comes from the stored ad configuration. An empty or null id, or
                // any exception during setup, stops the shimmer and hides the ad's root view.
                if (!admobNative.isNullOrEmpty()) {
                    // While the request is outstanding, the shimmer placeholder shows and the real
                    // ad and content views stay hidden. Swapping them is left to the callbacks
                    // passed to the builder.
                    binding.layoutNativeAd.shimmerLayout.visibility = View.VISIBLE
                    binding.layoutNativeAd.shimmerLayout.startShimmer()
                    binding.layoutNativeAd.adView.visibility = View.GONE
                    binding.layoutNativeAd.contentLayout.visibility = View.GONE

                    val builder: AdLoader.Builder = AdLoader.Builder(this, admobNative)
                    // Loaded native ads go to NativeAdCallbackDispatcher, which is built with this
                    // activity and its own integer code.
                    builder.forNativeAd(
                        NativeAdCallbackDispatcher(
                            15,
                            this, this@ContactDetailActivity
                        )
                    )
                    // Video assets in the ad start muted.
                    val videoOptions: VideoOptions =
                        VideoOptions.Builder().setStartMuted(true).build()
                    val adOptions: NativeAdOptions =
                        NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                    builder.withNativeAdOptions(adOptions)
                    // Load events go to AdsCallback, the imported ActivityAdListener, with this
                    // activity and another integer code. The request itself is a plain default
                    // AdRequest.
                    val adLoader: AdLoader? = builder.withAdListener(AdsCallback(this@ContactDetailActivity, 19)).build()
                    adLoader?.loadAd(AdRequest.Builder().build())
                } else {
                    binding.layoutNativeAd.shimmerLayout.stopShimmer()
                    binding.layoutNativeAd.rootLayout.visibility = View.GONE
                }
            } catch (e: Exception) {
                binding.layoutNativeAd.shimmerLayout.stopShimmer()
                binding.layoutNativeAd.rootLayout.visibility = View.GONE
            }

        } else {
            binding.nativeAdCard.visibility = View.GONE
        }

        // The toolbar becomes the support action bar with its title hidden, leaving the name to
        // the header text views. Its home item is handled in onOptionsItemSelected.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Every clickable view here and below gets a ContactActionClickListener holding this
        // activity and an integer. Across both modes the integers run from 0 to 14 with no
        // repeats, so the integer is what tells one action from another.
        binding.headerActionButton.setOnClickListener(
            ContactActionClickListener(
                this@ContactDetailActivity, 0
            )
        )
        // Each app bar scroll offset change is passed to OffsetChangeHandler, built with this
        // activity and an integer code.
        binding.appBarLayout.addOnOffsetChangedListener(OffsetChangeHandler(this@ContactDetailActivity, 21))

        // Number mode: there is no saved contact behind the number, so the favourite row, the
        // first and second contact options, the extra divider and the contact action button are
        // hidden.
        if (!phoneNumber.isNullOrEmpty() && !phoneNumber.isNullOrBlank()) {
            // Clearing the name and photo makes bindHeader use the number as the header text and
            // skip any contact photo.
            contactName = ""
            photoUri = null
            bindHeader(null, null)
            binding.favouriteDivider.visibility = View.GONE
            binding.favouriteOption.visibility = View.GONE
            binding.contactFirstDivider.visibility = View.GONE
            binding.contactFirstOption.visibility = View.GONE
            binding.extraDivider.visibility = View.GONE
            binding.contactSecondOption.visibility = View.GONE
            binding.contactActionButton.visibility = View.GONE

            // The number-only rows are shown with codes 9, 10 and 11. The block row's visibility
            // is then decided again just below.
            binding.numberFirstDivider.visibility = View.VISIBLE
            binding.numberFirstOption.visibility = View.VISIBLE
            binding.numberFirstOption.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 9))

            binding.blockDivider.visibility = View.VISIBLE
            binding.blockOption.visibility = View.VISIBLE
            binding.blockOption.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 10))
            // BlockedNumberContract.isBlocked is queried only when this app is the default dialer,
            // since the platform limits that query to privileged callers. When the app is not the
            // default, or the check throws, the block row and its divider are hidden.
            try {
                if (FunctionHelper.isDefaultDialer(applicationContext)) {
                    // One of two string resources labels the row, depending on whether the number
                    // is on the platform block list right now.
                    if (BlockedNumberContract.isBlocked(applicationContext, phoneNumber)) {
                        binding.blockOption.text = getString(2131952376)
                        binding.blockOption.visibility = View.VISIBLE
                        binding.blockDivider.visibility = View.VISIBLE
                    } else {
                        binding.blockOption.text = getString(2131951703)
                        binding.blockOption.visibility = View.VISIBLE
                        binding.blockDivider.visibility = View.VISIBLE
                    }
                } else {
                    binding.blockOption.visibility = View.GONE
                    binding.blockDivider.visibility = View.GONE
                }
            } catch (e: Exception) {
                binding.blockOption.visibility = View.GONE
                binding.blockDivider.visibility = View.GONE
            }

            binding.numberSecondDivider.visibility = View.VISIBLE
            binding.numberSecondOption.visibility = View.VISIBLE
            binding.numberSecondOption.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 11))

            // In number mode the three action cards get codes 12 to 14. Contact mode gives the
            // same cards codes 3 to 5.
            binding.firstActionCard.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 12))
            binding.secondActionCard.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 13))
            binding.thirdActionCard.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 14))
            // No email loader runs in number mode. The email icon is loaded from a drawable
            // resource, the card is disabled, and it gets an IndexedClickListener with code 7
            // instead of a ContactActionClickListener.
            Glide.with(applicationContext).load(2131230959).into(binding.emailIcon)
            binding.emailCard.isEnabled = false
            binding.emailCard.setOnClickListener(
                IndexedClickListener(
                    7
                )
            )
            // None of the extra cards has a data source in number mode, so all three are hidden.
            binding.firstExtraCard.visibility = View.GONE
            binding.thirdExtraCard.visibility = View.GONE
            binding.secondExtraCard.visibility = View.GONE


            // Recent calls are queried from the IO dispatcher. loadRecentCalls switches to the
            // main thread itself before touching the list view.
            if (needToShowRecent) {
                lifecycleScope.launch(Dispatchers.IO) {
                    loadRecentCalls(this@ContactDetailActivity)
                }
            }
        } else if (!lookupKey.isNullOrEmpty() && !lookupKey.isNullOrBlank()) {

            // Looks up the contact's row id by lookup key. When no row matches or the query fails,
            // contactId keeps its empty starting value, and that later keeps loader 333 from
            // starting.
            try {
                contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts._ID),
                    ContactsContract.Contacts.LOOKUP_KEY + "= ?",
                    arrayOf(lookupKey),
                    null
                )
            } catch (e: Exception) {
                null
            }?.apply {
                if (moveToFirst()) {
                    contactId = getString(getColumnIndex(ContactsContract.Contacts._ID))
                }
                close()
            }

            // The contact's first phone row supplies the display name and photo URI for the
            // header. A contact without phone rows keeps the empty name and null photo, and the
            // header then shows phoneNumber, if any.
            val phoneCursor: Cursor? = try {
                contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ?",
                    arrayOf(lookupKey),
                    null
                )
            } catch (e: Exception) {
                null
            }
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                contactName = phoneCursor.getString(
                    phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                    )
                )
                photoUri = phoneCursor.getString(
                    phoneCursor.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI
                    )
                )
            }
            // bindHeader runs before the cursor closes, but it only uses values already copied out
            // of it.
            bindHeader(photoUri, contactName)
            phoneCursor?.close()

            // The favourite row uses code 1. Its label is chosen below from the starred check.
            binding.favouriteDivider.visibility = View.VISIBLE
            binding.favouriteOption.visibility = View.VISIBLE
            binding.favouriteOption.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 1))
            // The contact counts as starred when at least one of its phone rows has STARRED equal
            // to 1. No phone rows, a failed query or any exception all count as not starred.
            val starred = try {
                if (!lookupKey.isNullOrEmpty() && !lookupKey.isNullOrBlank()) {
                    val cursor = try {
                        contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "= ? AND " + ContactsContract.CommonDataKinds.Phone.STARRED + "= ?",
                            arrayOf(lookupKey, "1"),
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC"
                        )
                    } catch (e: Exception) {
                        null
                    }
                    var isStarred = false
                    cursor?.also {
                        if (it.moveToFirst()) {
                            isStarred = true
                            it.close()
                        } else {
                            it.close()
                        }
                    }
                    isStarred
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }

            // Set text based on the starred status of this exact contact
            binding.favouriteOption.text = if (starred) getString(2131952239) else getString(2131951658)

            // Contact mode shows the contact rows and hides the number-only ones: the first number
            // option, the block row and the second number option, with their dividers.
            binding.contactFirstDivider.visibility = View.VISIBLE

            binding.contactFirstOption.visibility = View.VISIBLE
            binding.contactFirstOption.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 2))

            binding.numberFirstDivider.visibility = View.GONE
            binding.numberFirstOption.visibility = View.GONE

            // Contact-mode codes are 3 to 5 for the action cards, 6 for the email icon, 7 for the
            // contact action button and 8 for the second contact option.
            binding.firstActionCard.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 3))
            binding.secondActionCard.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 4))
            binding.thirdActionCard.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 5))
            binding.emailIcon.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 6))

            binding.contactActionButton.visibility = View.VISIBLE
            binding.contactActionButton.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 7))
            binding.extraDivider.visibility = View.GONE

            binding.contactSecondOption.visibility = View.VISIBLE
            binding.blockOption.visibility = View.GONE
            binding.blockDivider.visibility = View.GONE
            binding.numberSecondOption.visibility = View.GONE
            binding.numberSecondDivider.visibility = View.GONE

            binding.contactSecondOption.setOnClickListener(ContactActionClickListener(this@ContactDetailActivity, 8))

            // Loaders 111 and 222 fetch phone and email rows by lookup key. Loader 333 fetches raw
            // contacts and needs the numeric contact id, so it starts only when that id was found.
            // initLoader reuses a loader already registered under the same id, so results keep
            // arriving in onLoadFinished.
            LoaderManager.getInstance(this).initLoader(111, null, this)
            LoaderManager.getInstance(this).initLoader(222, null, this)
            if (!contactId.isNullOrEmpty() && !contactId.isNullOrBlank()) {
                LoaderManager.getInstance(this).initLoader(333, null, this)
            }

            // This mode has no number of its own yet, so the recent-calls query needs one taken
            // from the contact's phone rows.
            if (needToShowRecent) {
                // When a number is already set, the method stops here without loading recent
                // calls.
                if (!phoneNumber.isNullOrEmpty()) {
                    return
                } else {
                    try {
                        val cursor = try {
                            contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "= ?",
                                arrayOf(lookupKey),
                                null
                            )
                        } catch (e: Exception) {
                            null
                        }
                        if (cursor != null && cursor.moveToFirst()) {
                            // Each phone row overwrites phoneNumber, so after the loop it holds
                            // the last row's escaped, normalized number. Recent calls are then
                            // matched against that one number. Example: rows "555 0100" and "555
                            // 0199" leave 5550199. A row whose read throws contributes an empty
                            // string.
                            do {
                                phoneNumber = try {
                                    DatabaseUtils.sqlEscapeString(
                                        cursor.getString(
                                            cursor.getColumnIndex(
                                                ContactsContract.CommonDataKinds.Phone.NUMBER
                                            )
                                        )
                                    )
                                } catch (e: Exception) {
                                    ""
                                }?.let {
                                    PhoneNumberUtils.normalizeNumber(it)
                                }?.replace(" ", "")
                            } while (cursor.moveToNext())
                        }
                        cursor?.close()

                        // If the final value is empty, no recent calls are loaded and the method
                        // returns.
                        if (!phoneNumber.isNullOrEmpty() && !phoneNumber.isNullOrBlank()) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                loadRecentCalls(this@ContactDetailActivity)
                            }
                        } else {
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // Neither a number nor a lookup key was resolved, so the screen closes.
            finish()
            return
        }
    }


    /**
     * Fills the expanded header and the collapsed toolbar copies with the given name, or with the
     * phoneNumber field when the name is empty, and then shows either a photo or initials. It
     * reads phoneNumber from the field rather than from a parameter, so callers must set that
     * field first. The toolbar's photo, initials and name views are hidden here, and nothing in
     * this method shows them again.
     */
    fun bindHeader(photoUri: String?, contactName: String?) {
        binding.toolbarPhoto.visibility = View.GONE
        binding.toolbarInitialsBackground.visibility = View.GONE

        binding.toolbarNameText.visibility = View.GONE
        binding.toolbarInitialsText.visibility = View.GONE
        if (!contactName.isNullOrEmpty()) {
            binding.nameText.text = contactName
            binding.toolbarNameText.text = contactName
        } else {
            // Single quotes are removed before display. For example, a stored '5550100' shows as
            // 5550100.
            binding.nameText.text = phoneNumber?.replace("'", "")
            binding.toolbarNameText.text = phoneNumber?.replace("'", "")
        }
        var shouldShowImage = false
        // Initials are used only when there is no photo URI and FunctionHelper.extractInitials
        // returns a non-empty result. Otherwise the photo branch runs, even when the URI is empty.
        if (photoUri.isNullOrEmpty()) {
            val contactInitials = FunctionHelper.extractInitials(contactName)
            if (!contactInitials.isNullOrEmpty()) {
                shouldShowImage = false
                binding.contactPhoto.visibility = View.GONE
                binding.initialsBackground.visibility = View.VISIBLE
                binding.initialsText.visibility = View.VISIBLE


                binding.initialsText.text = FunctionHelper.extractInitials(contactName)
                binding.toolbarInitialsText.text = FunctionHelper.extractInitials(contactName)


                // The initials layout also recolors the three action cards, the email card, both
                // header buttons and the app bar background from resources. The photo branch
                // leaves all of these as they were.
                binding.firstActionCard.setCardBackgroundColor(getColor(2131100453))
                binding.secondActionCard.setCardBackgroundColor(getColor(2131100453))
                binding.emailCard.setCardBackgroundColor(getColor(2131100453))
                binding.thirdActionCard.setCardBackgroundColor(getColor(2131100453))
                binding.headerActionButton.backgroundTintList =
                    ContextCompat.getColorStateList(applicationContext, 2131100453)
                binding.contactActionButton.backgroundTintList =
                    ContextCompat.getColorStateList(applicationContext, 2131100453)
                binding.appBarLayout.background = AppCompatResources.getDrawable(applicationContext, 2131230862)
            } else {
                shouldShowImage = true
            }
        } else {
            shouldShowImage = true
        }

        // The expanded photo replaces the initials views. Three separate Glide requests follow for
        // the same URI.
        if (shouldShowImage) {
            binding.contactPhoto.visibility = View.VISIBLE
            binding.initialsBackground.visibility = View.GONE
            binding.initialsText.visibility = View.GONE

            // The same URI goes into the header image and the toolbar image with a circle crop. A
            // null or unreadable URI leaves the placeholder/error drawable showing.
            Glide.with(applicationContext)
                .load(photoUri)
                .placeholder(2131231026)
                .error(2131231026)
                .circleCrop()
                .into(binding.contactPhoto)

            Glide.with(applicationContext)
                .load(photoUri)
                .placeholder(2131231026)
                .error(2131231026)
                .circleCrop()
                .into(binding.toolbarPhoto)

            // The third request loads the image as a bitmap, bypassing Glide's disk and memory
            // caches, and hands it to ContactPhotoTarget, which receives this activity.
            Glide.with(applicationContext)
                .asBitmap()
                .load(photoUri)
                .apply(
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(2131231026)
                        .error(2131231026)
                        .circleCrop()
                )
                .into(ContactPhotoTarget(this@ContactDetailActivity))
        }
    }


    /**
     * The toolbar's up arrow closes the screen with the same custom transition used for back. Any
     * other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            try {
                // The transition call sits in a try so that a failure there is only printed after
                // finish has already been requested.
                overridePendingTransition(2130772015, 2130772020)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs the default back handling first and then swaps in the custom exit animations.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        try {
            overridePendingTransition(2130772015, 2130772020)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The native ad is destroyed and dropped before the superclass teardown, so it is released
     * together with the screen.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }

    /**
     * Builds the cursor loader for each id started in loadContactData. The selection arguments
     * read lookupKey and contactId when the loader is created, so those fields must be set before
     * initLoader is called.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return when (id) {
            // All phone data rows of the contact, with every column.
            111 -> {
                CursorLoader(
                    this,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "= ?",
                    arrayOf(lookupKey),
                    null
                )
            }

            // All email data rows of the contact, matched on the generic Data lookup key column.
            222 -> {
                CursorLoader(
                    this,
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.Data.LOOKUP_KEY + "= ?",
                    arrayOf(lookupKey),
                    null
                )
            }

            // The contact's raw contacts that are not flagged deleted, projected to their id,
            // contact id, account name and deleted flag.
            333 -> {
                CursorLoader(
                    this,
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(
                        ContactsContract.RawContacts._ID,
                        ContactsContract.RawContacts.CONTACT_ID,
                        ContactsContract.RawContacts.ACCOUNT_NAME,
                        ContactsContract.RawContacts.DELETED
                    ),
                    ContactsContract.RawContacts.CONTACT_ID + "= ?" + " AND " + ContactsContract.RawContacts.DELETED + "= ?",
                    arrayOf(contactId, "0"),
                    null
                )
            }

            else -> {
                // Any other id gets an unfiltered loader over every phone row.
                CursorLoader(
                    this,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Turns each finished cursor into a list adapter. Id 111 fills thirdList with phones, 222
     * fills secondList with emails, and 333 fills fourthList with account sources. Each branch
     * moves to position -1 first, so the whole cursor is read even if it was moved before.
     * Exceptions are printed and leave that list as it was.
     */
    override fun onLoadFinished(
        loader: Loader<Cursor>, data: Cursor?
    ) {
        when (loader.id) {
            111 -> {
                try {
                    // Rows are added in cursor order. A row whose model is already in the list, by
                    // EmailPhoneModel's equality, is skipped, and rows without a type are dropped.
                    // A type string that is not an integer throws and abandons the whole list for
                    // this delivery.
                    val numbersList = ArrayList<EmailPhoneModel>()
                    if (data != null) {
                        if (data.count > 0) {
                            data.moveToPosition(-1)
                            while (data.moveToNext()) {
                                val phoneNumber = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER
                                    )
                                )
                                // Numbers are normalized before the duplicate check, so "555-0100"
                                // and "555 0100" both become 5550100 and can merge into one entry
                                // when their types match.
                                val number: String? = if (phoneNumber != null) {
                                    PhoneNumberUtils.normalizeNumber(phoneNumber)
                                } else {
                                    null
                                }
                                val type = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.TYPE
                                    )
                                )
                                if (type != null) {
                                    if (!numbersList.contains(
                                            EmailPhoneModel(
                                                number,
                                                type.toInt(),
                                                MainType.PHONE
                                            )
                                        )
                                    ) {
                                        numbersList.add(
                                            EmailPhoneModel(
                                                number,
                                                type.toInt(),
                                                MainType.PHONE
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // The adapter receives this activity in two parameters and is kept in
                    // emailPhoneAdapter.
                    emailPhoneAdapter = ContactAdapter(
                        applicationContext,
                        numbersList, this, this@ContactDetailActivity
                    )
                    binding.thirdList.setAdapter(
                        emailPhoneAdapter
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Follows the same pattern for emails, but the integer conversion is guarded per row,
            // so a bad type drops only that row.
            222 -> {
                try {
                    val emailsList = ArrayList<EmailPhoneModel>()
                    if (data != null) {
                        if (data.count > 0) {
                            data.moveToPosition(-1)
                            while (data.moveToNext()) {
                                val emailTitle = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Email.ADDRESS
                                    )
                                )
                                val emailType = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Email.TYPE
                                    )
                                )
                                if (emailType != null) {
                                    try {
                                        if (!emailsList.contains(
                                                EmailPhoneModel(
                                                    emailTitle,
                                                    emailType.toInt(),
                                                    MainType.EMAIL
                                                )
                                            )
                                        ) {
                                            emailsList.add(
                                                EmailPhoneModel(
                                                    emailTitle,
                                                    emailType.toInt(),
                                                    MainType.EMAIL
                                                )
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } else {
                            // With no email rows, or a null cursor below, the icon is reset, the
                            // card is disabled and secondList gets no adapter.
                            Glide.with(applicationContext).load(2131230959).into(binding.emailIcon)
                            binding.emailCard.isEnabled = false
                            return
                        }
                    } else {
                        Glide.with(applicationContext).load(2131230959).into(binding.emailIcon)
                        binding.emailCard.isEnabled = false
                        return
                    }
                    binding.secondList.setAdapter(
                        ContactAdapter(
                            applicationContext,
                            emailsList, this, this@ContactDetailActivity
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // For each raw contact, reads its data rows and keeps those whose MIME type passes
            // FunctionHelper.isValidMimeType, turning each kept row into a ContactSource that
            // holds a provider, a title, a MIME type and a row id.
            333 -> {
                try {
                    val sourcesList = ArrayList<ContactSource>()
                    if (data != null) {
                        if (data.count > 0) {
                            data.moveToPosition(-1)
                            while (data.moveToNext()) {
                                val accountName = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.RawContacts.ACCOUNT_NAME
                                    )
                                )
                                val rawContactId = data.getString(
                                    data.getColumnIndex(
                                        ContactsContract.RawContacts._ID
                                    )
                                )
                                // Raw contacts with an empty or blank id are skipped.
                                if (!(rawContactId.isNullOrEmpty() || rawContactId.isBlank())) {
                                    var cursorImMessages: Cursor? = null
                                    try {
                                        // A failing per-raw-contact query counts as having no
                                        // rows. The cursor is closed after its rows are read.
                                        cursorImMessages = contentResolver.query(
                                            ContactsContract.Data.CONTENT_URI,
                                            arrayOf(
                                                BaseColumns._ID,
                                                ContactsContract.Data.MIMETYPE,
                                                ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET,
                                                ContactsContract.RawContactsEntity.DATA1,
                                                ContactsContract.RawContactsEntity.DATA2,
                                                ContactsContract.RawContactsEntity.DATA3,
                                                ContactsContract.RawContactsEntity.DATA4,
                                                ContactsContract.RawContactsEntity.DATA5
                                            ),
                                            ContactsContract.Data.RAW_CONTACT_ID + "= ?",
                                            arrayOf(rawContactId),
                                            null
                                        )
                                    } catch (e: Exception) {
                                        cursorImMessages = null
                                    }
                                    if (cursorImMessages != null
                                        && cursorImMessages.count > 0
                                    ) {
                                        while (cursorImMessages.moveToNext()) {
                                            val imMessageId = cursorImMessages.getString(
                                                cursorImMessages.getColumnIndex(
                                                    BaseColumns._ID
                                                )
                                            )
                                            // The data row id must parse as a Long. A non-numeric
                                            // value throws out of the whole branch, and no adapter
                                            // is set.
                                            val id = imMessageId.toLong()
                                            val mimeType = cursorImMessages.getString(
                                                cursorImMessages.getColumnIndex(
                                                    ContactsContract.Data.MIMETYPE
                                                )
                                            )
                                            if (FunctionHelper.isValidMimeType(mimeType)) {
                                                val IM_PROVIDER = cursorImMessages.getString(
                                                    cursorImMessages.getColumnIndex(
                                                        ContactsContract.Data.ACCOUNT_TYPE_AND_DATA_SET
                                                    )
                                                )

                                                // The title depends on the row's account type and
                                                // data set. An empty or null value uses the account
                                                // name. Four specific package names each take one
                                                // particular DATA column. Everything else takes
                                                // FunctionHelper.getLabel over DATA1 to DATA5. In
                                                // those other branches an empty result falls back to
                                                // accountName.
                                                val title: String? = when (IM_PROVIDER) {
                                                    null, "" -> accountName

                                                    "com.skype.raider" -> cursorImMessages.getString(
                                                        cursorImMessages.getColumnIndex(
                                                            ContactsContract.RawContactsEntity.DATA4
                                                        )
                                                    ).let { value ->
                                                        if (!value.isNullOrEmpty()) value else accountName
                                                    }

                                                    "com.whatsapp" -> cursorImMessages.getString(
                                                        cursorImMessages.getColumnIndex(
                                                            ContactsContract.RawContactsEntity.DATA3
                                                        )
                                                    ).let { value ->
                                                        if (value.isNullOrEmpty()) accountName else value
                                                    }


                                                    "com.whatsapp.w4b" -> cursorImMessages.getString(
                                                        cursorImMessages.getColumnIndex(
                                                            ContactsContract.RawContactsEntity.DATA3
                                                        )
                                                    ).let { value ->
                                                        if (value.isNullOrEmpty()) accountName else value
                                                    }

                                                    "com.google.android.apps.tachyon" -> cursorImMessages.getString(
                                                        cursorImMessages.getColumnIndex(
                                                            ContactsContract.RawContactsEntity.DATA5
                                                        )
                                                    ).let { value ->
                                                        if (!value.isNullOrEmpty()) value else accountName
                                                    }

                                                    else -> FunctionHelper.getLabel(
                                                        arrayOf(
                                                            cursorImMessages.getString(
                                                                cursorImMessages.getColumnIndex(
                                                                    ContactsContract.RawContactsEntity.DATA1
                                                                )
                                                            ),
                                                            cursorImMessages.getString(
                                                                cursorImMessages.getColumnIndex(
                                                                    ContactsContract.RawContactsEntity.DATA2
                                                                )
                                                            ),
                                                            cursorImMessages.getString(
                                                                cursorImMessages.getColumnIndex(
                                                                    ContactsContract.RawContactsEntity.DATA3
                                                                )
                                                            ),
                                                            cursorImMessages.getString(
                                                                cursorImMessages.getColumnIndex(
                                                                    ContactsContract.RawContactsEntity.DATA4
                                                                )
                                                            ),
                                                            cursorImMessages.getString(
                                                                cursorImMessages.getColumnIndex(
                                                                    ContactsContract.RawContactsEntity.DATA5
                                                                )
                                                            )
                                                        )
                                                    ).let { value ->
                                                        if (!value.isNullOrEmpty()) value else accountName
                                                    }
                                                }


                                                sourcesList.add(
                                                    ContactSource(
                                                        IM_PROVIDER,
                                                        title,
                                                        mimeType,
                                                        id
                                                    )
                                                )
                                            }
                                        }
                                    }
                                    if (cursorImMessages != null) {
                                        cursorImMessages.close()
                                    }
                                }
                            }
                            // The adapter is set once, after every raw contact has been scanned.
                            // It uses RecentsAdapter in mode 1, and the list may be empty if no
                            // row passed the MIME check.
                            binding.fourthList.adapter = RecentsAdapter(sourcesList, 1)
                        } else {
                            // An empty raw-contact cursor sets no adapter at all.
                            return
                        }
                    }
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The adapters are built from copied lists rather than live cursors, so nothing needs
     * releasing when a loader resets.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {}

    /**
     * Holds static helpers: recent-call loading with its query and adapter setup, and a color
     * utility.
     */
    companion object {
        /**
         * A call date equal to this value is shown with a fallback string instead of a relative
         * time.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Loads recent call logs and updates RecyclerView with the most recent calls
         */
        @JvmStatic
        suspend fun loadRecentCalls(context: ContactDetailActivity) {
            // Only the date, type and duration columns are read below. The other projected columns
            // are fetched but not used here.
            val projection = arrayOf(
                "_id",
                CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE,
                CallLog.Calls.DURATION,
                CallLog.Calls.NEW,
                CallLog.Calls.TYPE,
                CallLog.Calls.PHONE_ACCOUNT_ID,
                CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME,
                CallLog.Calls.CACHED_NUMBER_LABEL
            )
            // The argument is phoneNumber as it stands when this runs, so only log rows whose
            // number text exactly equals that value match.
            val selectionArgs = arrayOf(context.phoneNumber)
            val contentResolver = context.contentResolver

            // The call log provider's limit query parameter caps the result at five rows. No sort
            // order is passed with the query.
            val uriAllCalls: Uri = CallLog.Calls.CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", "5").build()

            // The query runs on the Default dispatcher and yields null if the resolver returns
            // null.
            val cursor: Cursor? = withContext(Dispatchers.Default) {
                queryRecentCalls(
                    contentResolver,
                    uriAllCalls,
                    projection,
                    selectionArgs
                )
            }

            try {
                if (cursor != null) {
                    if (cursor.count > 0) {
                        val arrayList = ArrayList<RecentCallLogModel>()


                        // Each row becomes a model holding a display time, a call type and a
                        // duration text. Unreadable columns fall back to the fallback string, a
                        // null type or an empty duration.
                        while (cursor.moveToNext()) {
                            val numberDate: Long? = try {
                                cursor.getLong(cursor.getColumnIndex("date"))
                            } catch (e: Exception) {
                                null
                            }
                            // A date of 0, or an unreadable one, shows the fallback string. A date
                            // three hours before now gives a relative span such as "3 hours ago"
                            // in the device locale.
                            val timeInMilliseconds: CharSequence = if (numberDate != null) {
                                if (numberDate == DEFAULT_VALUE.toLong()) {
                                    context.getString(2131952116)
                                } else {
                                    DateUtils.getRelativeTimeSpanString(numberDate)
                                }
                            } else {
                                context.getString(2131952116)
                            }
                            val numberType = try {
                                cursor.getInt(cursor.getColumnIndex("type"))
                            } catch (e: Exception) {
                                null
                            }
                            val numberDuration = try {
                                cursor.getLong(cursor.getColumnIndex("duration"))
                            } catch (e: Exception) {
                                null
                            }
                            // FunctionHelper.covertTimeToText turns the duration into text using
                            // the app context. An unreadable duration becomes an empty string.
                            val duration = if (numberDuration != null) {
                                FunctionHelper.covertTimeToText(
                                    context.applicationContext,
                                    numberDuration
                                )
                            } else {
                                ""
                            }
                            arrayList.add(
                                RecentCallLogModel(
                                    timeInMilliseconds.toString(),
                                    numberType,
                                    duration
                                )
                            )
                        }

                        // Only the list view update moves to the main thread. An empty cursor
                        // posts nothing, so the list keeps whatever adapter it had.
                        withContext(Dispatchers.Main) {
                            setupRecentCallsAdapter(context, arrayList)
                        }
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }

        private fun queryRecentCalls(
            contentResolver: ContentResolver,
            uri: Uri,
            projection: Array<String>,
            selectionArgs: Array<String?>
        ): Cursor? {
            // Selects the call-log rows whose number column equals the single selection argument.
            return contentResolver.query(
                uri,
                projection, "number= ?",
                selectionArgs,
                null
            )
        }

        /**
         * Puts the rows into firstList using RecentsAdapter in mode 0. The account sources use
         * mode 1 of the same adapter class.
         */
        private fun setupRecentCallsAdapter(
            activity: ContactDetailActivity,
            calls: ArrayList<RecentCallLogModel>
        ) {
            activity.binding.firstList.adapter = RecentsAdapter(calls, 0)
        }

        /**
         * Brightens each color channel by half of its value, capped at 255
         */
        @JvmStatic
        fun lightenColor(color: Int): Int {
            // Lightens each color channel by half its value, capping it at 255 and truncating
            // toward zero. For example, channels 128, 64 and 32 become 192, 96 and 48, 101 becomes
            // 151, and 200 caps at 255.
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            val factor = 0.5

            val newRed = Math.min(red * factor + red, 255.0).toInt()
            val newGreen = Math.min(green * factor + green, 255.0).toInt()
            val newBlue = Math.min(factor * blue + blue, 255.0).toInt()

            // Alpha is copied unchanged, so a translucent input stays just as translucent.
            return Color.argb(Color.alpha(color), newRed, newGreen, newBlue)
        }
    }

    /**
     * Sends an SMS to the only number right away, lets the user pick one from a dialog when there
     * are several, and shows a toast when the list is empty.
     */
    fun sendSmsTo(phoneNumbers: ArrayList<String>) {
        if (phoneNumbers.size > 1) {
            val builder = MaterialAlertDialogBuilder(this@ContactDetailActivity, 2132017154)
            builder.setTitle(getString(2131952278))
            // The tapped index picks the number from the same list that built the dialog items, so
            // the index and the number always agree.
            builder.setItems(phoneNumbers.toTypedArray()) { _, which ->
                FunctionHelper.sendSMS(
                    applicationContext,
                    phoneNumbers.get(which)
                )
            }
            val dialog = builder.create()
            // The dialog is shown only while the activity is not finishing. The cancel listener,
            // attached after showing, still applies to later cancellations.
            if (!this@ContactDetailActivity.isFinishing) {
                dialog.show()
            }
            dialog.setOnCancelListener(DialogCancelListener(4))
        } else if (phoneNumbers.size == 1) {
            FunctionHelper.sendSMS(
                applicationContext,
                phoneNumbers[0]
            )
        } else {
            // An empty list shows a short toast from a string resource.
            Toast.makeText(applicationContext, getString(2131951826), 0).show()
        }
    }

    /**
     * Starts the phone-account chooser for one number directly, or after the user picks a number
     * in a dialog when there are several. An empty list shows a long toast.
     */
    fun showPhoneAccountChooser(phoneNumbers: ArrayList<String>) {
        if (phoneNumbers.size > 1) {
            val builder = MaterialAlertDialogBuilder(this@ContactDetailActivity, 2132017154)
            builder.setTitle(getString(2131951855))
            builder.setItems(phoneNumbers.toTypedArray()) { _, which ->
                FunctionHelper.startPhoneAccountChooseActivity(
                    this@ContactDetailActivity,
                    phoneNumbers.get(which)
                )
            }
            val dialog = builder.create()
            if (!this@ContactDetailActivity.isFinishing) {
                dialog.show()
            }
            dialog.setOnCancelListener(DialogCancelListener(4))
        } else if (phoneNumbers.size == 1) {
            try {
                FunctionHelper.startPhoneAccountChooseActivity(
                    this@ContactDetailActivity,
                    phoneNumbers[0]
                )
            } catch (e: IndexOutOfBoundsException) {
                Toast.makeText(applicationContext, getString(2131951826), 1).show()
            }
        } else {
            Toast.makeText(applicationContext, getString(2131951826), 1).show()
        }
    }

    /**
     * Opens an SMS-to conversation for the number, restricted to the package set on the intent,
     * and asks for chat through an extra.
     */
    fun openWhatsApp(phoneNumber: String) {

        try {
            val smsUri = Uri.parse("smsto:" + phoneNumber)

            val sendIntent = Intent(Intent.ACTION_SENDTO, smsUri).apply {
                setPackage("com.whatsapp")
                putExtra("chat", true)
            }

            // If no activity in that package handles the intent, startActivity throws and a short
            // toast from a string resource is shown.
            startActivity(sendIntent)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, getString(2131952401), 0)
                .show()
        }


    }

    /**
     * Follows the same one, many or none pattern as sendSmsTo: with several numbers the picked one
     * goes to openWhatsApp, and an empty list shows a long toast.
     */
    fun showWhatsAppChooser(phoneNumbers: ArrayList<String>) {
        if (phoneNumbers.size > 1) {
            val builder = MaterialAlertDialogBuilder(this@ContactDetailActivity, 2132017154)
            builder.setTitle(getString(2131952143))
            builder.setItems(phoneNumbers.toTypedArray()) { _, which ->
                openWhatsApp(phoneNumbers.get(which))
            }
            val dialog = builder.create()
            if (!this@ContactDetailActivity.isFinishing) {
                dialog.show()
            }
            dialog.setOnCancelListener(DialogCancelListener(4))
        } else if (phoneNumbers.size == 1) {
            // A single number is opened directly without a dialog.
            try {
                openWhatsApp(
                    phoneNumbers[0]
                ).toString().replace("\\s".toRegex(), "")
            } catch (e: IndexOutOfBoundsException) {
                Toast.makeText(applicationContext, getString(2131951826), 1).show()
            }
        } else {
            Toast.makeText(applicationContext, getString(2131951826), 1).show()
        }
    }
}
