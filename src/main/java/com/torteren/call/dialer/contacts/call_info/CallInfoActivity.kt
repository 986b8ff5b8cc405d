/*
 * Shows a summary of a call that has just ended. onCreate first fills the header from the intent
 * extras, then runs findContact on the main thread; that lookup sets the name, the contact fields
 * and the favourite and add-contact views. It then sets the block labels, wires a
 * CallInfoClickListener onto each action view and starts the coroutines that load the rest of the
 * screen. queryCallLog and loadRecentCalls read the calls with this number through
 * ContactsQueryCoroutine. The banner is either reused from BannerAdUtils or built here, and it is
 * destroyed with the activity.
 */
package com.torteren.call.dialer.contacts.call_info

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.provider.CallLog
import android.provider.ContactsContract
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ads.ActivityAdListener
import app.callinfo.CallInfoClickListener
import app.callinfo.ContactsQueryCoroutine
import app.callinfo.loadCallInfo
import app.callinfo.loadStatusText
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.BannerAdUtils
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.RecentCallLogModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The after-call screen, opened by CallReceiver when a call ends (extras phoneNumber, callType,
 * callDuration) or from its "Call info" notification: the caller, how the call went, the calls
 * with this number, and actions on the number (call back, message, WhatsApp, contact, block,
 * copy, favourite, share).
 */
class CallInfoActivity : AppCompatActivity() {

    lateinit var binding: CallInfoBinding
    /**
     * The raw number from the "phoneNumber" extra; null when the extra is absent, in which case
     * loadRecentCalls returns null.
     */
    var phoneNumber: String? = null
    // The contact's lookup key; null when the number belongs to no contact.
    var number: String? = null
    /**
     * findContact sets this to the same lookup key as number.
     */
    var callTimeText: String? = null
    /**
     * The matched contact's _id as a string; it stays null when findContact matches nothing.
     */
    var contactId: String? = null
    var callType: String? = null
    var callDuration: String? = null
    var analytics: FirebaseAnalytics? = null
    /**
     * Kept so onDestroy can destroy whichever banner ends up on screen.
     */
    var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CallInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics = FirebaseAnalytics.getInstance(this)

        phoneNumber = intent.getStringExtra("phoneNumber")
        callType = intent.getStringExtra("callType")
        callDuration = intent.getStringExtra("callDuration")
        binding.numberText.text = phoneNumber
        // Only the non-null extras are joined, with two spaces between them. For example,
        // "Incoming" and "2 min" give "Incoming  2 min", and if both are null the text is empty.
        binding.durationText.text = listOfNotNull(callType, callDuration).joinToString("  ")
        binding.nameText.text = phoneNumber
        binding.statusText.text = getString(R.string.unknown)
        // findContact must run before the check below, because that check reads the number field,
        // which findContact sets.
        findContact()

        // isBlocked is called twice, once for each label. The two views get different strings for
        // the same blocked state.
        binding.blockNumberText.text = getString(if (isBlocked()) R.string.unblock else R.string.block_number)
        binding.blockText.text = getString(if (isBlocked()) R.string.unblock_number else R.string.block_number)

        binding.openAppButton.setOnClickListener(CallInfoClickListener(this, 1))
        binding.closeButton.setOnClickListener(CallInfoClickListener(this, 2))
        binding.addContactButton.setOnClickListener(CallInfoClickListener(this, 6))
        binding.blockText.setOnClickListener(CallInfoClickListener(this, 7))
        binding.copyButton.setOnClickListener(CallInfoClickListener(this, 8))
        binding.detailButton.setOnClickListener(CallInfoClickListener(this, 9))
        binding.callButton.setOnClickListener(CallInfoClickListener(this, 11))
        binding.messageButton.setOnClickListener(CallInfoClickListener(this, 12))
        binding.blockNumberText.setOnClickListener(CallInfoClickListener(this, 13))
        binding.whatsappButton.setOnClickListener(CallInfoClickListener(this, 14))
        binding.favouriteText.setOnClickListener(CallInfoClickListener(this, 15))
        binding.shareButton.setOnClickListener(CallInfoClickListener(this, 16))

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // lifecycleScope cancels this when the activity is destroyed. It runs on IO after the
        // fields above are set, so loadCallInfo sees them.
        lifecycleScope.launch(Dispatchers.IO) {
            loadCallInfo(this@CallInfoActivity)
        }
        // number is non-null only when findContact matched a contact, so loadStatusText runs only
        // for saved numbers.
        if (number != null) {
            lifecycleScope.launch {
                loadStatusText(this@CallInfoActivity)
            }
        }
        showBanner()
    }

    /** Looks the number up in contacts: name, lookup key, id and whether it is starred. */
    private fun findContact() {
        // A local copy lets the null check smart-cast, which the mutable property would not allow.
        val number = phoneNumber
        // Without the number or the permission, the name stays as the raw number and the
        // add-contact button stays visible.
        if (number.isNullOrEmpty() || !FunctionHelper.hasPermission(this, "android.permission.READ_CONTACTS")) {
            binding.favouriteText.visibility = View.GONE
            return
        }
        try {
            // PhoneLookup matches the number against the phone numbers stored in contacts.
            // Uri.encode escapes characters such as '+' so they survive as a path segment.
            contentResolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                arrayOf("lookup", "_id", "display_name", "starred"), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Only the first matching row is used when several contacts share the number.
                    binding.nameText.text = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                    this.number = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                    callTimeText = this.number
                    contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                    val starred = cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1
                    binding.favouriteText.text =
                        getString(if (starred) R.string.remove_from_favourites else R.string.add_to_favourites)
                    binding.addContactButton.visibility = View.GONE
                    // This return skips the line that hides the favourite toggle, so the toggle is
                    // shown only for a matched contact.
                    return
                }
            }
        } catch (e: Exception) {
            // A failed query falls through and is treated like no match.
            e.printStackTrace()
        }
        // Reached when the cursor is null or empty, or after an exception.
        binding.favouriteText.visibility = View.GONE
    }

    private fun isBlocked(): Boolean {
        return try {
            // The short-circuit calls BlockedNumberContract only when this app is the default
            // dialer. Any exception from the check counts as not blocked.
            FunctionHelper.isDefaultDialer(this) && BlockedNumberContract.isBlocked(this, phoneNumber)
        } catch (e: Exception) {
            false
        }
    }

    /** The banner preloaded by the call receiver, or a new one; none with Pro. */
    private fun showBanner() {
        if (Preferences.getPayload(this) != null) {
            binding.includedBinding.adLayout.visibility = View.GONE
            return
        }
        val preloaded = BannerAdUtils.getBannerAdAllLarge()
        if (preloaded != null) {
            // A view can have only one parent, so the preloaded banner is detached from any
            // earlier screen before addView; otherwise addView throws IllegalStateException.
            adView = preloaded
            (preloaded.parent as ViewGroup?)?.removeView(preloaded)
            binding.includedBinding.adContainer.addView(preloaded)
            // The shimmer is hidden at once only on the preloaded path. A new AdView is handed to
            // ActivityAdListener and is not added to the container here.
            binding.includedBinding.shimmerLayout.visibility = View.GONE
        } else {
            adView = AdView(this).apply {
                setAdSize(AdSize.getPortraitInlineAdaptiveBannerAdSize(this@CallInfoActivity, AdSize.FULL_WIDTH))
                // The unit id comes from the stored ad config; when that config or its field is
                // null, the fallback literal is used.
                adUnitId = Preferences.getAdmobAdJsonV1(this@CallInfoActivity)?.bCallBack ?: ""
                adListener = ActivityAdListener(this@CallInfoActivity, 16)
                loadAd(AdRequest.Builder().build())
            }
        }
    }

    fun openWhatsApp(number: String?) {
        // With no number, only the app's launch intent is used, and that is null when WhatsApp is
        // not installed.
        val intent = if (number.isNullOrEmpty()) {
            packageManager.getLaunchIntentForPackage("com.whatsapp")
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=$number"))
                .setPackage("com.whatsapp")
        }
        try {
            // The null case is turned into an exception so it ends in the same toast as a failed
            // startActivity, for example ActivityNotFoundException.
            if (intent == null) throw IllegalStateException("WhatsApp is not installed")
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, getString(R.string.no_app), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs a content query off the main thread (the Java body ContactsQueryCoroutine); the rows
     * come newest first by the sortOrder column.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun queryCallLog(
        resolver: ContentResolver?,
        uri: Uri?,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = withContext(
        Dispatchers.IO,
        ContactsQueryCoroutine(
            resolver ?: contentResolver, uri ?: CallLog.Calls.CONTENT_URI, projection, selection,
            selectionArgs, sortOrder, null
        ) as suspend CoroutineScope.() -> Cursor?
    )

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy so that its loading and refreshing stop
        // along with the screen.
        adView?.destroy()
        super.onDestroy()
    }

    companion object {
        const val CALL_TYPE_NONE = 0

        /** The latest calls with this screen's number, newest first; null without call-log access. */
        @JvmStatic
        suspend fun loadRecentCalls(activity: CallInfoActivity): ArrayList<RecentCallLogModel>? {
            // A null phoneNumber returns null without querying.
            val number = activity.phoneNumber ?: return null
            val cursor = try {
                // A null resolver or uri would fall back to the activity's resolver and the
                // call-log URI inside queryCallLog; here both are passed explicitly.
                activity.queryCallLog(
                    activity.contentResolver,
                    CallLog.Calls.CONTENT_URI,
                    arrayOf(CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION),
                    CallLog.Calls.NUMBER + " = ?",
                    arrayOf(number),
                    CallLog.Calls.DATE
                )
            } catch (e: SecurityException) {
                // Without call-log permission the query throws SecurityException, which becomes a
                // null result; a null cursor also returns null.
                null
            } ?: return null
            val calls = ArrayList<RecentCallLogModel>()
            cursor.use {
                // At most 20 rows are read. An empty cursor gives an empty list, not null.
                while (calls.size < 20 && it.moveToNext()) {
                    // The columns are read by index, so 0, 1 and 2 must stay in the projection's
                    // order: DATE, TYPE, DURATION.
                    val date = DateUtils.formatDateTime(
                        activity, it.getLong(0),
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
                    )
                    calls.add(RecentCallLogModel(date, it.getInt(1), FunctionHelper.covertTimeToText(activity, it.getLong(2))))
                }
            }
            return calls
        }
    }
}
