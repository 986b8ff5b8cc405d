/*
 * Shows the device's recent calls from the system call log once call-log and contact permissions
 * are present, and otherwise shows a permission prompt. When permissions are present, initContent
 * wires the list, segments, buttons and swipe handling and calls reloadContacts. Loader results
 * reach fillRecords, which rebuilds the records list that RecentAdapter was given. contentUri,
 * projection, selection, selectionArgs and sortOrder describe that query, and showAll switches
 * between every call and rows of TYPE 3. hasMoreItems reports to the shared FavoritesViewModel
 * whether rows lie below the visible area, and deleteCallLogs removes rows by _ID.
 */
package app.calllog

import android.Manifest
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CALL_LOG
import android.Manifest.permission.WRITE_CONTACTS
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.BaseColumns
import android.provider.CallLog
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseContactFragment
import app.adapters.RecentAdapter
import app.binding.RecentCallsBinding
import app.viewmodel.FavoritesViewModel
import com.permissionx.guolindev.PermissionMediator as PermissionState
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.helper.CallLogNotificationsHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.listeners.RecyclerTouchListener
import com.torteren.call.dialer.contacts.models.RecentModel
import ads.OffsetChangeHandler
import fullhistory.SegmentSelectionListener

class RecentCallsFragment : BaseContactFragment() {
    /**
     * onActivityResult compares the incoming code against this value, and results carrying any
     * other code are ignored.
     */
    private val requestCode = 123
    var adapter: RecentAdapter? = null

    lateinit var binding: RecentCallsBinding

    var deleteMode = false
    var showAll = true

    private var touchListener: RecyclerTouchListener? = null
    private var contactNameLoader: AsyncContactNameLoader? = null
    /**
     * Shared with RecentAdapter and rebuilt from scratch by fillRecords on every load; when the
     * cursor has rows, it ends with one null entry after the grouped calls.
     */
    val records = java.util.ArrayList<RecentModel?>()
    private var presenter: PermissionState? = null

    private val viewModel by activityViewModels<FavoritesViewModel>()

    /**
     * Only a result with this fragment's request code and RESULT_OK is handled. It re-checks the
     * four call-log and contact permissions, without READ_PHONE_NUMBERS, then either builds the
     * content or rewrites the permission prompt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val helper = FunctionHelper

            // پس از بازگشت، مجدداً پرمیشن‌ها را چک کنید
            val permissionsGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                helper.hasPermission(activity, READ_CALL_LOG) &&
                        helper.hasPermission(activity, WRITE_CALL_LOG) &&
                        helper.hasPermission(activity, READ_CONTACTS) &&
                        helper.hasPermission(activity, WRITE_CONTACTS)
            } else {
                helper.hasPermission(activity, READ_CALL_LOG) &&
                        helper.hasPermission(activity, WRITE_CALL_LOG) &&
                        helper.hasPermission(activity, READ_CONTACTS) &&
                        helper.hasPermission(activity, WRITE_CONTACTS)
            }

            if (permissionsGranted) {
                initContent()
            } else {
                // اگر هنوز پرمیشن‌ها کامل نیستند، مجدداً نمایش پیغام ضروری را فعال کنید
                binding.recentPermissionButton.text = getString(R.string.permission_denied_message)
                binding.recentPermissionTitle.text = getString(R.string.permission_denied)
                binding.recentPermissionButton.setOnClickListener(RecentCallsClickListener(this, 1))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missed-call notifications are cleared each time the view is created, before the layout
        // is inflated.
        CallLogNotificationsHelper.removeMissedCallNotifications(activity)
        binding = RecentCallsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Removing before adding keeps the listener from being registered twice across repeated
        // resumes; until initContent has run touchListener is null and nothing happens.
        touchListener?.let {
            binding.recentList.removeOnItemTouchListener(it)
            binding.recentList.addOnItemTouchListener(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val helper = FunctionHelper

        // لاگ‌گذاری پرمیشن‌ها برای دیباگ
        Log.e("AAAAAAAAA", "hasPermission READ_PHONE_NUMBERS" + helper.hasPermission(activity, Manifest.permission.READ_PHONE_NUMBERS))
        Log.e("AAAAAAAAA", "hasPermission READ_CALL_LOG" + helper.hasPermission(activity, Manifest.permission.READ_CALL_LOG))
        Log.e("AAAAAAAAA", "hasPermission WRITE_CALL_LOG" + helper.hasPermission(activity, Manifest.permission.WRITE_CALL_LOG))
        Log.e("AAAAAAAAA", "hasPermission READ_CONTACTS" + helper.hasPermission(activity, Manifest.permission.READ_CONTACTS))
        Log.e("AAAAAAAAA", "hasPermission WRITE_CONTACTS" + helper.hasPermission(activity, Manifest.permission.WRITE_CONTACTS))

        // چک کردن پرمیشن‌های کامل
        val permissionsGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper.hasPermission(activity, Manifest.permission.READ_CALL_LOG) &&
                    helper.hasPermission(activity, Manifest.permission.WRITE_CALL_LOG) &&
                    helper.hasPermission(activity, Manifest.permission.READ_CONTACTS) &&
                    helper.hasPermission(activity, Manifest.permission.WRITE_CONTACTS) &&
                    helper.hasPermission(activity, Manifest.permission.READ_PHONE_NUMBERS)
        } else {
            helper.hasPermission(activity, Manifest.permission.READ_CALL_LOG) &&
                    helper.hasPermission(activity, Manifest.permission.WRITE_CALL_LOG) &&
                    helper.hasPermission(activity, Manifest.permission.READ_CONTACTS) &&
                    helper.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)
        }

        // On API 26 and above READ_PHONE_NUMBERS is also required; if any permission is missing,
        // the content stays uninitialised and the permission layout is shown with
        // RecentCallsClickListener(this, 0).
        if (permissionsGranted) {
            initContent()
        } else {
            // نمایش پیغام ضروری برای دادن مجوزها
            binding.recentPermissionLayout.visibility = View.VISIBLE
            binding.recentPermissionButton.setOnClickListener(RecentCallsClickListener(this, 0))
        }
    }

    /**
     * Delegates to the public onCursorLoaded, so a cursor can be pushed through the same path
     * without the loader.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        onCursorLoaded(loader, data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    fun onCursorLoaded(loader: Loader<Cursor>, data: Cursor?) {
        fillRecords(data)
        viewModel.setHasMoreItems(hasMoreItems(binding.recentList))
    }

    /**
     * Walks the cursor once and merges consecutive rows that share number, call type and phone
     * account handle into one RecentModel whose ids collect each row's _ID. Number, date and label
     * come from the first row of a run, which is the newest under the DATE DESC sort. Example:
     * rows A/3, A/3, B/1, A/3 give three records, and the first holds two ids.
     */
    fun fillRecords(cursor: Cursor?) {
        records.clear()
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER))
                    val date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))
                    val phoneAccountId =
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME))
                    val simId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID))
                    // Two rows only merge when this composed handle is equal, so the same number
                    // on different accounts stays separate.
                    val phoneAccountHandle = FunctionHelper.composePhoneAccountHandle(phoneAccountId, simId)
                    val numberLabel =
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL))
                    val type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))
                    // Every column read here appears in projection, so getColumnIndex resolves
                    // against the loaded cursor.
                    val id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))

                    if (records.isNotEmpty()) {
                        var lastRecord: RecentModel? = null
                        if (records.isNotEmpty()) {
                            lastRecord = records[records.size - 1]
                        }

                        // Only the immediately preceding record is compared, so the same number
                        // separated by another call starts a new group.
                        if (lastRecord?.number == number && lastRecord?.callType == type && lastRecord?.phoneAccountHandle == phoneAccountHandle) {
                            val ids = records.lastOrNull()?.ids
                            ids?.add(id)
                            records.lastOrNull()?.ids = ids
                        } else {
                            records.add(
                                RecentModel(
                                    number,
                                    date,
                                    phoneAccountHandle,
                                    numberLabel,
                                    type,
                                    arrayListOf(id)
                                )
                            )
                        }
                    } else {
                        records.add(
                            RecentModel(
                                number,
                                date,
                                phoneAccountHandle,
                                numberLabel,
                                type,
                                arrayListOf(id)
                            )
                        )
                    }
                } while (cursor.moveToNext())
                // The null entry is added only when at least one row was read, after grouping
                // finishes and before the adapter is notified.
                records.add(null)
                binding.recentList.visibility = View.VISIBLE
                binding.recentEmpty.visibility = View.GONE
                // adapter is null until initContent assigns it, and in that case the notification
                // is skipped.
                adapter?.notifyDataSetChanged()
            } else {
                // An empty or missing cursor hides the list and shows recentEmpty instead.
                binding.recentList.visibility = View.GONE
                binding.recentEmpty.visibility = View.VISIBLE
            }
        } else {
            binding.recentList.visibility = View.GONE
            binding.recentEmpty.visibility = View.VISIBLE
        }
        // Reports to the activity-scoped FavoritesViewModel whether rows remain below the last
        // completely visible one.
        viewModel.setHasMoreItems(hasMoreItems(binding.recentList))
    }

    fun initContent() {
        // Stops the binding and resource work from running after the fragment is detached.
        if (!isAdded) return

        binding.recentPermissionLayout.visibility = View.GONE
        // The load starts before the adapter is built, so a load that finishes first fills records
        // without notifying any adapter.
        reloadContacts()

        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 5))

        val activityCheck = activity
        // When the activity is missing or destroyed, contactNameLoader stays null and the adapter
        // receives null.
        if (activityCheck != null && !activityCheck.isDestroyed) {
            contactNameLoader = activity?.let { AsyncContactNameLoader(it, "") }
        }

        touchListener = RecyclerTouchListener(activity, binding.recentList)
        touchListener?.setSwipeOptionViews(R.id.adUnitContainer)
        // Swipes are enabled on R.id.bodyText, with R.id.adUnitContainer registered as the swipe
        // option view, and events go to RecentCallsSwipeListener.
        touchListener?.setSwipeable(R.id.bodyText, R.id.adUnitContainer, RecentCallsSwipeListener(this))

        binding.recentSegments.setSelectedSegment(0)
        binding.recentSegments.addOnSegmentSelectListener(SegmentSelectionListener(this, 1))

        binding.recentDeleteMode.setOnClickListener(RecentCallsClickListener(this, 2))

        binding.recentClearAll.setOnClickListener(RecentCallsClickListener(this, 3))

        adapter = RecentAdapter(
            this,
            records,
            contactNameLoader,
            this,
            this,
            this
        )
        binding.recentList.adapter = adapter
    }

    /**
     * Asks the provider for at most 120 rows through ContactsContract.LIMIT_PARAM_KEY; the getter
     * builds a new Uri on every read.
     */
    override val contentUri: Uri get() {
        return CallLog.Calls.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, "120").build()
    }

    /**
     * Covers every column fillRecords reads; if a column is dropped here, getColumnIndex returns
     * -1 there.
     */
    override val projection: Array<String> get() {
        return arrayOf(
            CallLog.Calls._ID,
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
    }

    /**
     * selection and selectionArgs must change together. With showAll true, both are null and every
     * call is returned; otherwise the placeholder binds 3, so only rows of that TYPE come back.
     * Being getters, they follow showAll on the next query.
     */
    override val selection: String? get() {
        return if (showAll) null else CallLog.Calls.TYPE + "= ?"
    }

    override val selectionArgs: Array<String>? get() {
        return if (showAll) null else arrayOf("3")
    }

    /**
     * Newest first; fillRecords relies on this order to keep each run's first row as its date.
     */
    override val sortOrder: String get() {
        return "${CallLog.Calls.DATE} DESC"
    }

    /**
     * Issues one delete per _ID. Without WRITE_CALL_LOG or with a null list, nothing happens. An
     * exception ends the loop, leaves the rows already deleted in place of their removal, and
     * shows the unable_to_delete toast.
     */
    fun deleteCallLogs(list: ArrayList<String>?) {
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.WRITE_CALL_LOG
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                list?.let {
                    for (element in it) {
                        activity?.contentResolver?.delete(
                            CallLog.Calls.CONTENT_URI,
                            "${CallLog.Calls._ID} = ?",
                            arrayOf(element)
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
                Toast.makeText(activity, getString(R.string.unable_to_delete), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    companion object {
        // آیا بعد از آخرین آیتم قابل مشاهده، آیتم دیگری در لیست هست
        @JvmStatic
        fun hasMoreItems(view: RecyclerView): Boolean {
            // The cast throws if the RecyclerView has no layout manager or one that is not a
            // LinearLayoutManager.
            val layoutManager = view.layoutManager as LinearLayoutManager
            // If no item is completely visible, the position is RecyclerView.NO_POSITION (-1), so
            // any non-empty list counts as having more. An empty adapter compares -1 with -1 and
            // falls through to false.
            if (view.adapter != null) {
                // Example: with 10 items, this is true while the last completely visible position is
                // less than 9.
                if (layoutManager.findLastCompletelyVisibleItemPosition() < (view.adapter?.itemCount ?: 0) - 1) {
                    return true
                }
            }
            return false
        }
    }
}
