package app.ads

import A3.l_2
import A3.w_2
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Trace
import android.provider.ContactsContract
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import callbacks.ConfigCallback
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import contact.ContactFragment
import databinding.NativeAdLargeBinding
import databinding.NativeAdSmallBinding
import dialpad.DialpadFragment
import nativead.NativeAdFragment
import onboarding.OnBoardConfigCallback
import purchase.PurchaseResultJob

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date

/**
 * Dispatches many unrelated callback interfaces through one class. `kind` picks the branch, and
 * `first` and `second` hold the values that branch captured. Their types depend on `kind`, so
 * pairing a kind with the wrong objects fails with a ClassCastException at the first cast. In each
 * method, any kind not listed explicitly falls into its `else` branch.
 */
class CallbackDispatcher(
    val kind: Int,
    val first : Any?,
    val second : Any?
) :
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    NativeAd.OnNativeAdLoadedListener,
    i3.e_2,
    SuccessContinuation<Any?, Any?>,
    com.android.billingclient.api.a_2,
    R3.c_2,
    d2.a_2,
    c2.f_2 {

    override fun apply(
        o: Any?
    ): Any?{
        when (kind) {
            // Runs the supplied delete, then counts the events that reached 16 attempts for each
            // transport and reports them, and only then removes those events. The counts must be
            // read before the delete at the end of this branch, or every count would be zero.
            27 -> {
                val store = first as c2.h_2
                val deleteSql = second as String
                val db = o as SQLiteDatabase
                // Runs before the count, so events removed by this statement are never reported as
                // MAX_RETRIES_REACHED.
                db.compileStatement(deleteSql)
                    .execute()
                // The limit of 16 must stay equal to the one in the DELETE below. If they differ,
                // events get dropped without being reported, or reported without being dropped.
                val statsCursor = db.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                    null
                )
                // The finally block closes the cursor even if the store call throws part way
                // through the rows.
                try {
                    while (statsCursor.moveToNext()) {
                        val n = statsCursor.getInt(0)
                        val name = statsCursor.getString(1)
                        // Called once per transport row. For example, 3 exhausted events for
                        // transport "x" become B(3, MAX_RETRIES_REACHED, "x").
                        store.B(
                            n.toLong(),
                            Y1.c_2.MAX_RETRIES_REACHED,
                            name
                        )
                    }
                } finally {
                    statsCursor.close()
                }
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }

            else -> {
                // First loads up to config.b events for the work item's own priority. The rest of
                // the capacity is then filled from the other priorities, in the order
                // S1.d_2.values() returns them.
                val store = first as c2.h_2
                val workItem = second as V1.j
                val db = o as SQLiteDatabase
                val config = store.x
                val pendingEventBatches: MutableList<c2.b_2> =
                    store.z(db, workItem, config.b)
                // Fill the remaining capacity with events of the other priorities.
                for (priority in S1.d_2.values()) {
                    // This priority was already loaded above, so querying it again would add
                    // duplicate events.
                    if (priority === workItem.c) {
                        continue
                    }
                    // Remaining room in the batch. With config.b = 100 and 60 events loaded, the
                    // next priority is asked for at most 40. Once the batch is full the loop
                    // stops.
                    val maxEvents = config.b - pendingEventBatches.size
                    if (maxEvents <= 0) {
                        break
                    }
                    pendingEventBatches.addAll(
                        store.z(
                            db,
                            workItem.b(priority),
                            maxEvents
                        )
                    )
                }
                // Maps an event id to the set of name/value metadata pairs read for it.
                val batchIdToEventMetadata: MutableMap<Long, MutableSet<c2.g_2>> =
                    HashMap()
                // Builds a clause such as "event_id IN (4,7,9)" from the ids of the loaded events.
                // With no events it becomes "event_id IN ()", which SQLite accepts and matches no
                // rows.
                val eventIdsSql = StringBuilder("event_id IN (")
                run {
                    var i = 0
                    val n = pendingEventBatches.size
                    while (i < n) {
                        eventIdsSql.append(
                            pendingEventBatches[i].a
                        )
                        // Puts a comma between ids but not after the last one, so the list stays
                        // valid SQL.
                        if (i < pendingEventBatches.size - 1) {
                            eventIdsSql.append(',')
                        }
                        i++
                    }
                }
                eventIdsSql.append(')')
                val eventMetaCursor = db.query(
                    "event_metadata",
                    arrayOf("event_id", "name", "value"),
                    eventIdsSql.toString(),
                    null,
                    null,
                    null,
                    null
                )
                try {
                    while (eventMetaCursor.moveToNext()) {
                        val batchId = eventMetaCursor.getLong(0)
                        // Creates the set the first time an event id appears, so one event with
                        // several metadata rows collects all of them.
                        var eventMetadata: MutableSet<c2.g_2>? =
                            batchIdToEventMetadata[batchId]
                        if (eventMetadata == null) {
                            eventMetadata = HashSet()
                            batchIdToEventMetadata[batchId] = eventMetadata
                        }
                        eventMetadata.add(
                            c2.g_2(
                                eventMetaCursor.getString(1),
                                eventMetaCursor.getString(2)
                            )
                        )
                    }
                } finally {
                    // The finally block closes the cursor even if building a metadata entry
                    // throws.
                    eventMetaCursor.close()
                }

                // Add any metadata to events.
                val batches =
                    pendingEventBatches.listIterator()
                // Uses a ListIterator so each entry can be replaced in place. This keeps the
                // list's size and order unchanged.
                while (batches.hasNext()) {
                    val batch = batches.next()
                    val batchId: Long = batch.a
                    // Events with no metadata rows are left exactly as loaded.
                    if (!batchIdToEventMetadata.containsKey(batchId)) {
                        continue
                    }
                    // Rebuilds the event from its builder with the metadata added. The replacement
                    // keeps the original id and the second field of the batch entry.
                    val eventBuilder: V1.h_2 =
                        batch.c.c()
                    for (m in batchIdToEventMetadata[batchId]!!) {
                        eventBuilder.a(
                            m.a,
                            m.b
                        )
                    }
                    batches.set(
                        c2.b_2(
                            batchId,
                            batch.b,
                            eventBuilder.b()
                        )
                    )
                }
                // Returns at most config.b entries, or fewer when not enough events are stored.
                return pendingEventBatches
            }
        }
    }

    /**
     * Replaces the cached task with an already-completed one holding the parsed data, and returns
     * a second completed task with the same value. The write happens while holding the cacheClient
     * monitor.
     */
    override fun then(result: Any?) : Task<Any?> {
        val cacheClient = first as F3.d_2
        val parsedFetchConfigsData = second as F3.f_2
        synchronized(cacheClient) { cacheClient.c = Tasks.forResult(parsedFetchConfigsData) }
        return Tasks.forResult(parsedFetchConfigsData)
    }

    override fun i(container: w_2) : Any?{
        when (kind) {
            // Builds a D3.a_2 from libraryName and a value chosen by extractor.u. The value stays
            // "" whenever the needed information is missing.
            3 -> {
                val libraryName = first as String
                val extractor = second as X3.a_2
                val context = container.a(Context::class.java) as Context
                var value = ""
                when (extractor.u) {
                    9 -> {
                        val applicationInfo = context.getApplicationInfo()
                        if (applicationInfo != null) {
                            value = applicationInfo.targetSdkVersion.toString()
                        }
                    }
                    10 -> {
                        val applicationInfo = context.getApplicationInfo()
                        if (applicationInfo != null) {
                            value = applicationInfo.minSdkVersion.toString()
                        }
                    }
                    // Features are checked in the order tv, watch, automotive, embedded, and the
                    // first match wins.
                    11 -> {
                        val sdkVersion: Int = Build.VERSION.SDK_INT
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv"
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch"
                        }
                        else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto"
                        }
                        else {
                            // The embedded feature is checked only from API 26. Earlier versions
                            // with none of the other features get "".
                            if (sdkVersion < 26) {
                                value = ""
                            }
                            else if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                                value = "embedded"
                            }
                            else {
                                value = ""
                            }
                        }
                    }
                    else -> {
                        // A null installer package leaves the value as "".
                        val installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName())
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName)
                        }
                    }
                }
                return D3.a_2(libraryName, value)
            }

            else -> {
                // Wraps the component's factory call in a systrace section. The finally block ends
                // the section even when the factory throws, so beginSection and endSection always
                // stay paired.
                val sectionName = first as String
                val component = second as i3.b_2
                try {
                    Trace.beginSection(sectionName)
                    return component.f.i(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun d(
        allGranted: Boolean,
        grantedList: java.util.ArrayList<*>,
        deniedList: java.util.ArrayList<*>
    ) {
        when (kind) {
            // Stars the contact only while the fragment is still added and every permission was
            // granted. Otherwise the result is ignored.
            13 -> {
                val fragment = first as ContactFragment
                val data = second as Intent?
                if (fragment.isAdded()) {
                    if (allGranted) {
                        val lookupKey = data?.getStringExtra("lookupkey")
                        // Mark the contact as starred
                        val values = ContentValues(1)
                        values.put("starred", 1)
                        val context: Context? = fragment.getActivity()
                        val resolver = context?.getContentResolver()
                        // getActivity returns null once the fragment is detached, and in that case
                        // no update is made.
                        if (resolver != null) {
                            resolver.update(
                                ContactsContract.Contacts.CONTENT_URI, values, "lookup= ?",
                                arrayOf(lookupKey)
                            )
                        }
                    }
                }
            }

            else -> {
                // Opens the phone account chooser for the typed number only while the fragment is
                // added and every permission was granted.
                val fragment = first as DialpadFragment
                val number = second as Editable
                if (fragment.isAdded()) {
                    if (allGranted) {
                        try {
                            FunctionHelper.startPhoneAccountChooseActivity(
                                fragment.getActivity(),
                                number.toString()
                            )
                        } catch (exception: ActivityNotFoundException) {
                            // A missing handler activity is logged rather than crashing the
                            // fragment.
                            exception.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun execute() : Any?{
        when (kind) {
            25 -> {
                val uploader = first as b2.j
                val eventIds = second as Iterable<*>
                val eventStore = uploader.c as c2.h_2
                // An empty id collection skips the delete entirely.
                if (eventIds.iterator().hasNext()) {
                    val deleteSql = "DELETE FROM events WHERE _id in " + c2.h_2.U(eventIds)
                    eventStore
                        .c()
                        .compileStatement(deleteSql)
                        .execute()
                }
                return null
            }

            else -> {
                // Each entry maps a transport name to a count, reported as INVALID_PAYLOD. Values
                // must be Int or the cast throws.
                val uploader = first as b2.j
                val transportEventsMaxRetries = second as HashMap<*, *>
                for (entry in transportEventsMaxRetries.entries) {
                    (uploader.i as c2.h_2).B(
                        (entry.value as Int).toLong(),
                        Y1.c_2.INVALID_PAYLOD,
                        entry.key as String?
                    )
                }
                return null
            }
        }
    }

    override fun a(billingResult: com.android.billingclient.api.d_2) {
        when (kind) {
            11 -> {
                val mainActivity = first as MainActivity
                val purchase = second as Purchase
                // A result code of 0 is treated as success. Any other code clears the stored
                // payload and marks the app as not purchased.
                if (billingResult.a == 0) {
                    Preferences.setPayload(mainActivity.applicationContext, purchase.a())
                    mainActivity.isPurchased = true
                }
                else {
                    Preferences.setPayload(mainActivity.applicationContext, null)
                    mainActivity.isPurchased = false
                }
            }

            else -> {
                val proActivity = first as ProActivity
                val purchase = second as Purchase
                // On success the purchase is handled in the activity's lifecycleScope, so the job
                // is cancelled if the activity is destroyed. On failure only the payload is
                // cleared, and the purchased state is not touched here.
                if (billingResult.a == 0) {
                    a6.y_2.p(
                        proActivity.lifecycleScope,
                        e6.o_2.a,
                        PurchaseResultJob(
                            null,
                            purchase,
                            proActivity
                        ),
                        2
                    )
                } else {
                    Preferences.setPayload(proActivity.applicationContext, null)
                }
            }
        }
        return
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                // Hands the intent back to the service when the task completes, whether it
                // succeeded or failed.
                val service = first as EnhancedIntentService
                val intent = second as Intent
                service.a(intent)
            }

            12 -> {
                val context = first as MainActivity
                val remoteConfig = second as E3.b_2
                // Remote config values are applied only after a successful task. A failure keeps
                // the values already applied.
                if (task.isSuccessful) {
                    val applicationContext = context.applicationContext
                    FunctionHelper.setFirebaseParams(applicationContext, remoteConfig, ConfigCallback(3))
                }
            }

            else -> {
                val context = first as OnBoardActivity
                val remoteConfig = second as E3.b_2
                // Same as kind 12, but the config callback reports back to the onboarding
                // activity.
                if (task.isSuccessful) {
                    val applicationContext = context.applicationContext
                    FunctionHelper.setFirebaseParams(applicationContext, remoteConfig, OnBoardConfigCallback(context, 3))
                }
            }
        }
    }

    override fun onNativeAdLoaded(
        unifiedNativeAd: NativeAd
    ) {
        when (kind) {
            // If the activity was destroyed, the new ad is destroyed without being shown.
            // Otherwise the previous ad is destroyed before being replaced, so the host holds at
            // most one live ad.
            2 -> {
                val activity = first as FAQActivity
                val host = second as FAQActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        host.nativeAd?.destroy()
                        host.nativeAd = unifiedNativeAd
                        // Asset views are registered before setNativeAd is called at the end of
                        // this block.
                        with(host.binding.a as NativeAdSmallBinding) {
                            (adView as NativeAdView).setCallToActionView(callToAction)
                            (adView as NativeAdView).setHeadlineView(headline)
                            (adView as NativeAdView).setBodyView(body)
                            (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                            headline.text = host.nativeAd?.headline
                            // A missing body or call to action is set INVISIBLE so its layout
                            // space is kept, while a missing icon is set GONE.
                            if (host.nativeAd?.body == null) {
                                body.visibility = View.INVISIBLE
                            } else {
                                body.visibility = View.VISIBLE
                                body.text = host.nativeAd?.body
                            }
                            if (host.nativeAd?.callToAction == null) {
                                callToAction.visibility = View.INVISIBLE
                            } else {
                                callToAction.visibility = View.VISIBLE
                                callToAction.text = host.nativeAd?.callToAction
                            }
                            if (host.nativeAd?.icon == null) {
                                (iconView as AppCompatImageView).visibility = View.GONE
                            } else {
                                val requestManager = Glide.with(iconView as AppCompatImageView)
                                val drawable: Drawable? = host.nativeAd?.icon?.drawable
                                val request = requestManager.load(drawable)
                                request.into(iconView as AppCompatImageView)
                                (iconView as AppCompatImageView).visibility = View.VISIBLE
                            }
                            val loadedAd = host.nativeAd
                            // The shimmer is hidden and stopped, and the ad view shown, only when
                            // an ad is attached.
                            if (loadedAd != null) {
                                (adView as NativeAdView).setNativeAd(loadedAd)
                                (shimmer as ShimmerFrameLayout).visibility = View.GONE
                                (adView as NativeAdView).visibility = View.VISIBLE
                                (shimmer as ShimmerFrameLayout).c()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    ((host.binding.a as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).c()
                    (host.binding.a as NativeAdSmallBinding).root.visibility = View.GONE
                }
            }

            4 -> {
                showFlashAd(unifiedNativeAd)
            }

            5 -> {
                // Same flow as kind 2, on the full history screen's ad layout.
                val activity = first as FullHistoryActivity
                val host = second as FullHistoryActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        host.nativeAd?.destroy()
                        host.nativeAd = unifiedNativeAd
                        with(host.binding.adLayout as NativeAdSmallBinding) {
                            (adView as NativeAdView).setCallToActionView(callToAction)
                            (adView as NativeAdView).setHeadlineView(headline)
                            (adView as NativeAdView).setBodyView(body)
                            (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                            headline.text = host.nativeAd?.headline
                            if (host.nativeAd?.body == null) {
                                body.visibility = View.INVISIBLE
                            } else {
                                body.visibility = View.VISIBLE
                                body.text = host.nativeAd?.body
                            }
                            if (host.nativeAd?.callToAction == null) {
                                callToAction.visibility = View.INVISIBLE
                            } else {
                                callToAction.visibility = View.VISIBLE
                                callToAction.text = host.nativeAd?.callToAction
                            }
                            if (host.nativeAd?.icon == null) {
                                (iconView as AppCompatImageView).visibility = View.GONE
                            } else {
                                val requestManager = Glide.with(iconView as AppCompatImageView)
                                val drawable: Drawable? = host.nativeAd?.icon?.drawable
                                requestManager.load(drawable).into(iconView as AppCompatImageView)
                                (iconView as AppCompatImageView).visibility = View.VISIBLE
                            }
                            val loadedAd = host.nativeAd
                            if (loadedAd != null) {
                                (adView as NativeAdView).setNativeAd(loadedAd)
                                (shimmer as ShimmerFrameLayout).visibility = View.GONE
                                (adView as NativeAdView).visibility = View.VISIBLE
                                (shimmer as ShimmerFrameLayout).c()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    ((host.binding.adLayout as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).c()
                    (host.binding.adLayout as NativeAdSmallBinding).root.visibility = View.GONE
                }
            }

            10 -> {
                showLanguageAd(unifiedNativeAd)
            }

            16 -> {
                val fragment = first as NativeAdFragment
                val activity = second as FragmentActivity

                // Ignored once the fragment is no longer added. Rendering is left to the
                // fragment's showNativeAd.
                if (fragment.isAdded) {
                    try {
                        if (activity.isDestroyed) {
                            unifiedNativeAd.destroy()
                        } else {
                            val preExisting: NativeAd? = fragment.nativeAd
                            preExisting?.destroy()
                            fragment.nativeAd = unifiedNativeAd
                            fragment.showNativeAd()
                        }
                    } catch (exception: Exception) {
                        fragment.binding.adLayout.shimmer.c()
                        fragment.binding.adLayout.root.visibility = View.GONE
                    }
                }
            }
            18 -> {
                showDurationAd(unifiedNativeAd)
            }
            19 -> {
                showAnnouncerLanguageAd(unifiedNativeAd)
            }
            20 -> {
                showAnnouncerNumberAd(unifiedNativeAd)
            }
            21 -> {
                showAnnouncerSettingAd(unifiedNativeAd)
            }
            23 -> {
                showBlockerAd(unifiedNativeAd)
            }
            24 -> {
                showQuickMessageAd(unifiedNativeAd)
            }

            else -> {
                // Same flow as kind 2, on the ringtone screen's ad layout.
                val activity = first as RingtoneActivity
                val host = second as RingtoneActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        host.nativeAd?.destroy()
                        host.nativeAd = unifiedNativeAd
                        with(host.binding.adLayout) {
                            (adView as NativeAdView).setCallToActionView(callToAction)
                            (adView as NativeAdView).setHeadlineView(headline)
                            (adView as NativeAdView).setBodyView(body)
                            (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                            headline.text = host.nativeAd?.headline
                            if (host.nativeAd?.body == null) {
                                body.visibility = View.INVISIBLE
                            } else {
                                body.visibility = View.VISIBLE
                                body.text = host.nativeAd?.body
                            }
                            if (host.nativeAd?.callToAction == null) {
                                callToAction.visibility = View.INVISIBLE
                            } else {
                                callToAction.visibility = View.VISIBLE
                                callToAction.text = host.nativeAd?.callToAction
                            }
                            if (host.nativeAd?.icon == null) {
                                (iconView as AppCompatImageView).visibility = View.GONE
                            } else {
                                val requestManager = Glide.with(iconView as AppCompatImageView)
                                val drawable: Drawable? = host.nativeAd?.icon?.drawable
                                val request = requestManager.load(drawable)
                                request.into(iconView as AppCompatImageView)
                                (iconView as AppCompatImageView).visibility = View.VISIBLE
                            }
                            val loadedAd = host.nativeAd
                            if (loadedAd != null) {
                                (adView as NativeAdView).setNativeAd(loadedAd)
                                (shimmer as ShimmerFrameLayout).visibility = View.GONE
                                (adView as NativeAdView).visibility = View.VISIBLE
                                (shimmer as ShimmerFrameLayout).c()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    (host.binding.adLayout.shimmer as ShimmerFrameLayout).c()
                    host.binding.adLayout.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Large layout: besides the kind 2 assets it also binds price, store, rating, advertiser and
     * media views.
     */
    private fun showLanguageAd(
            unifiedNativeAd: NativeAd
    ) {
        val activity = first as LanguageSelectActivity
        val host = second as LanguageSelectActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            host.nativeAd?.destroy()

            host.nativeAd = unifiedNativeAd
            with(host.binding.u as NativeAdLargeBinding) {
                adView.setCallToActionView(callToAction)
                adView.setHeadlineView(headline)
                adView.setBodyView(body)
                adView.setIconView(iconView)
                adView.setPriceView(price)
                adView.setStoreView(store)
                adView.setStarRatingView(ratingBar)
                adView.setAdvertiserView(advertiser)
                adView.setMediaView(mediaView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }

                // CENTER_CROP makes media of any aspect ratio fill the media view.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                if (host.nativeAd?.icon == null) iconView.visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView)
                    iconView.visibility = View.VISIBLE
                }
                if (host.nativeAd?.price == null) price.visibility =
                    View.INVISIBLE else {
                    price.visibility = View.VISIBLE
                    price.text = host.nativeAd?.price
                }
                if (host.nativeAd?.store == null) store.visibility =
                    View.INVISIBLE else {
                    store.visibility = View.VISIBLE
                    store.text = host.nativeAd?.store
                }
                // A rating that is null or NaN hides the rating bar. Only a real number is shown.
                if (host.nativeAd?.starRating == null) ratingBar.visibility =
                    View.INVISIBLE else if (host.nativeAd?.starRating != null && host.nativeAd?.starRating!!.isNaN()) ratingBar.visibility =
                    View.INVISIBLE else {
                    ratingBar.rating = (host.nativeAd?.starRating ?: 5.0).toFloat()
                    ratingBar.visibility = View.VISIBLE
                }
                if (host.nativeAd?.advertiser == null) advertiser.visibility =
                    View.INVISIBLE else {
                    advertiser.text = host.nativeAd?.advertiser
                    advertiser.visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    adView.setNativeAd(loadedAd)
                    shimmer.visibility = View.GONE
                    // The large layout also hides its placeholder once the ad is attached.
                    placeholder.visibility = View.GONE
                    adView.visibility = View.VISIBLE
                    shimmer.c()
                }
            }

        } catch (exception: Exception) {
            (host.binding.u as NativeAdLargeBinding).shimmer.c()
            (host.binding.u as NativeAdLargeBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the announcer duration screen.
     */
    private fun showDurationAd(
      unifiedNativeAd: NativeAd
    ) {
        val activity = first as AnnouncerDurationActivity
        val host = second as AnnouncerDurationActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).c()
                }
            }

            return

        } catch (exception: Exception) {
            (host.binding.adLayout.shimmer as ShimmerFrameLayout).c()
            host.binding.adLayout.root.visibility = View.GONE
        }
  }

    /**
     * Same flow as kind 2, on the announcer language screen.
     */
    private fun showAnnouncerLanguageAd(
        unifiedNativeAd: NativeAd
    ) {

        val activity = first as AnnouncerLanguageActivity
        val host = second as AnnouncerLanguageActivity

        try
        {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.a as NativeAdSmallBinding) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).c()
                }
            }

            return

        } catch (exception: Exception) {
            ((host.binding.a as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).c()
            (host.binding.a as NativeAdSmallBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the announcer number screen.
     */
    private fun showAnnouncerNumberAd(
      unifiedNativeAd: NativeAd
    ) {
        val activity = first as AnnouncerNumberActivity
        val host = second as AnnouncerNumberActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).c()
                }
            }

            return
        } catch (exception: Exception) {
            (host.binding.adLayout.shimmer as ShimmerFrameLayout).c()
            host.binding.adLayout.root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the announcer settings screen.
     */
    private fun showAnnouncerSettingAd(
        unifiedNativeAd: NativeAd
    ) {
        val activity = first as AnnouncerSettingActivity
        val host = second as AnnouncerSettingActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }

                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).c()
                }
            }

            return

        } catch (exception: Exception) {
            (host.binding.adLayout.shimmer as ShimmerFrameLayout).c()
            host.binding.adLayout.root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the blocker screen.
     */
    private fun showBlockerAd(
        unifiedNativeAd: NativeAd
    ) {

        val activity = first as BlockerActivity
        val host = second as BlockerActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout as NativeAdSmallBinding) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    requestManager.load(drawable).into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).c()
                }
            }

            return

        } catch (exception: Exception) {
            ((host.binding.adLayout as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).c()
            (host.binding.adLayout as NativeAdSmallBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the quick message screen.
     */
    private fun showQuickMessageAd(
      unifiedNativeAd: NativeAd
    ) {
        val activity = first as QuickMessageActivity
        val host = second as QuickMessageActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            host.nativeAd?.destroy()

            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout as NativeAdSmallBinding) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = (host.nativeAd?.headline)
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    requestManager.load(drawable).into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).c()
                }
            }

            return

        } catch (exception: Exception) {
            ((host.binding.adLayout as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).c()
            (host.binding.adLayout as NativeAdSmallBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same large layout flow as showLanguageAd, on the flash settings screen.
     */
    private fun showFlashAd(
       unifiedNativeAd: NativeAd
    ) {
        val activity = first as FlashSettingActivity
        val host = second as FlashSettingActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            host.nativeAd?.destroy()

            host.nativeAd = unifiedNativeAd
            val adLayout = host.binding.adLayout

                adLayout.adView.setCallToActionView(
                    adLayout.callToAction
                )
                adLayout.adView.setHeadlineView(adLayout.headline)
                adLayout.adView.setBodyView(adLayout.body)
                adLayout.adView.setIconView(adLayout.iconView)
                adLayout.adView.setPriceView(adLayout.price)
                adLayout.adView.setStoreView(adLayout.store)
                adLayout.adView.setStarRatingView(adLayout.ratingBar)
                adLayout.adView.setAdvertiserView(adLayout.advertiser)
                adLayout.adView.setMediaView(adLayout.mediaView)
                host.binding.adLayout.headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) host.binding.adLayout.body.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.body.visibility = View.VISIBLE
                    host.binding.adLayout.body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) host.binding.adLayout.callToAction.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.callToAction.visibility = View.VISIBLE
                    host.binding.adLayout.callToAction.text = host.nativeAd?.callToAction
                }
                host.binding.adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                if (host.nativeAd?.icon == null) host.binding.adLayout.iconView.visibility =
                    View.GONE else {
                    val requestManager = Glide.with(host.binding.adLayout.iconView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(host.binding.adLayout.iconView)
                    host.binding.adLayout.iconView.visibility = View.VISIBLE
                }

                if (host.nativeAd?.price == null) host.binding.adLayout.price.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.price.visibility = View.VISIBLE
                    host.binding.adLayout.price.text = host.nativeAd?.price
                }
                if (host.nativeAd?.store == null) host.binding.adLayout.store.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.store.visibility = View.VISIBLE
                    host.binding.adLayout.store.text = host.nativeAd?.store
                }
                // A rating that is null or NaN hides the rating bar, as in showLanguageAd.
                if (host.nativeAd?.starRating == null) host.binding.adLayout.ratingBar.visibility =
                    View.INVISIBLE else if (host.nativeAd?.starRating != null && host.nativeAd?.starRating!!.isNaN()) host.binding.adLayout.ratingBar.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.ratingBar.rating = (host.nativeAd?.starRating ?: 5.0).toFloat()
                    host.binding.adLayout.ratingBar.visibility = View.VISIBLE
                }
                if (host.nativeAd?.advertiser == null) host.binding.adLayout.advertiser.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.advertiser.text = host.nativeAd?.advertiser
                    host.binding.adLayout.advertiser.visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    host.binding.adLayout.adView.setNativeAd(loadedAd)
                    host.binding.adLayout.shimmer.visibility = View.GONE
                    host.binding.adLayout.placeholder.visibility = View.GONE
                    host.binding.adLayout.adView.visibility = View.VISIBLE
                    host.binding.adLayout.shimmer.c()
                }

        } catch (exception: Exception) {
            host.binding.adLayout.shimmer.c()
            host.binding.adLayout.root.visibility = View.GONE
        }
    }

    /**
     * Saves the fetch outcome in the metadata preferences under metadataClient.b. Success stores
     * status -1 together with the fetch time, a throttled fetch stores 2, and any other failure
     * stores 1. The fetch time changes only on success.
     */
    private fun saveFetchResult(task : Task<*>) : Any{

        val fetchHandler = first as F3.k
        val fetchTime = second as Date

        if(task.isSuccessful){
            val metadataClient = fetchHandler.h
            synchronized(metadataClient.b){
                metadataClient.a
                    .edit()
                    .putInt("last_fetch_status", -1)
                    .putLong(
                        "last_fetch_time_in_millis",
                        fetchTime.time
                    )
                    .apply()
            }
            return task
        }

        // A task that is unsuccessful but has no exception returns without writing any status.
        val exception = task.exception ?: return task

        // Throttling is checked before the generic failure, so it is recorded as 2 rather than 1.
        if(exception is FirebaseRemoteConfigFetchThrottledException){
            val metadataClient = fetchHandler.h
            synchronized(metadataClient.b) {
                metadataClient.a.edit().putInt("last_fetch_status", 2).apply()
            }
            return task
        }

        val metadataClient = fetchHandler.h
        synchronized(metadataClient.b) {
            metadataClient
                .a
                .edit().putInt("last_fetch_status", 1)
                .apply()
        }
        return task
    }

  /**
   * Kinds 1, 7 and 8 return directly. Every other kind runs the connection handling below it.
   */
  override  fun then(task: Task<Any?>) : Any? {

                    when(kind){
                        1 ->{
                            // Once the task finishes, its key is removed under the deduplicator's
                            // lock, so a later request with the same key starts a new call. The
                            // same task is returned, so callers still see the original result or
                            // failure.
                            val deduplicator = first as l_2
                            val requestKey = second as String
                            synchronized(deduplicator) {
                                (deduplicator.b as r.e_2<*, *>).remove(requestKey)
                            }
                            return task
                        }

                        // Records the fetch outcome as a side effect and passes the task through
                        // unchanged.
                        7 ->{
                            saveFetchResult(task)
                            return task
                        }

                        8 ->{
                          // Forwards the completed task to F3.k.b with 0L and the string map held
                          // in `second`.
                          return (first as F3.k).b(task, 0L, second as HashMap<String, String>)
                        }

                    }
                    val httpClient = first as F3.o_2
                    val connectionTask = second as Task<*>

                    val clock = httpClient.p
                    var shouldRetry = true
                    var inputStream: InputStream? = null
                    var errorStream: InputStream? = null
                    var httpStatusCode: Int? = null

                    try {
                        // A failed connection task is rethrown as an IOException, so it goes
                        // through the same catch and retry path as a failed read.
                        if (!connectionTask.isSuccessful) {
                            throw IOException(connectionTask.exception)
                        }

                        // The connection is stored on the client because the 403 handling in the
                        // finally block reads its error stream from there.
                        httpClient.f = connectionTask.result as HttpURLConnection
                        inputStream = httpClient.f.inputStream
                        errorStream = httpClient.f.errorStream
                        httpStatusCode = httpClient.f.responseCode
                        // Only status 200 sets c to 8 and starts the stream handler. Any other
                        // status goes straight to the finally block with httpStatusCode set.
                        if (httpStatusCode == 200) {
                            synchronized(httpClient) {
                                httpClient.c = 8
                            }
                            httpClient.q.e(0, F3.q_2.f)
                            val streamHandler = httpClient.j(httpClient.f)
                            httpClient.g = streamHandler
                            streamHandler.c()
                        }
                    } catch (exception: IOException) {
                        // When httpClient.e is set, the IOException is not logged and c is set to
                        // 8 instead.
                        if (httpClient.e) {
                            synchronized(httpClient) {
                                httpClient.c = 8
                            }
                        } else {
                            Log.d(
                                "FirebaseRemoteConfig",
                                "Exception connecting to real-time RC backend. Retrying the connection...",
                                exception
                            )
                        }
                    } finally {
                        // Close the streams and decide whether the realtime connection is retried.
                        httpClient.b(inputStream, errorStream)
                        // Cleared under the client's lock only after the streams have been closed.
                        synchronized(httpClient) {
                            httpClient.b = false
                        }
                        // No retry when httpClient.e is set, or when a status code arrived and
                        // fails F3.o_2.d. A null status code, meaning no response was read, leaves
                        // the retry enabled.
                        if (httpClient.e || httpStatusCode != null && !F3.o_2.d(httpStatusCode)) {
                            shouldRetry = false
                        }
                        if (shouldRetry) {
                            // The retry is scheduled from the client's own clock, not from system
                            // time.
                            httpClient.k(Date(clock.currentTimeMillis()))
                        }
                        if (!shouldRetry && httpStatusCode!! != 200) {
                            val defaultMessage = String.format(
                                "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                httpStatusCode
                            )
                            // For a 403 the message is read from the error stream by F3.o_2.f. Any
                            // other status uses the formatted default message containing the code.
                            val message = if (httpStatusCode == 403) F3.o_2.f(httpClient.f.errorStream) else defaultMessage
                            FirebaseRemoteConfigServerException(httpStatusCode, message, 0)
                            httpClient.g()
                        } else {
                            httpClient.h()
                        }
                    }
                    // The connection and stream handler are cleared after every attempt, whatever
                    // its outcome.
                    httpClient.f = null
                    httpClient.g = null
                    return Tasks.forResult(null)
    }

}
