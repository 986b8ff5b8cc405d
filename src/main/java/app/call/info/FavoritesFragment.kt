/*
 * Lists the contacts marked as starred and shows them in a RecyclerView, or an empty view when
 * there are none. The cursor loader's query comes from the projection, selection, argument and
 * sort properties. onCreateView builds the ChangeModeBinding. onViewCreated then either shows a
 * permission prompt or calls setUpViews, which starts the loader and wires the adapter, swipe and
 * click handlers. Loader results go from onLoadFinished through onCursorLoaded to updateCursor,
 * which swaps the adapter's cursor, toggles visibility and records in FavoritesViewModel whether
 * rows remain below the visible area. A result reaching onActivityResult stars the returned
 * contact by lookup key, or first asks for contact permissions.
 */
package app.call.info

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.permissionx.guolindev.PermissionX
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.listeners.RecyclerTouchListener
import ads.OffsetChangeHandler
import app.ads.CallbackDispatcher
import com.permissionx.guolindev.request.PermissionBuilder as PermissionRequest
import app.databinding.ChangeModeBinding
import app.base.BaseContactFragment
import app.contacts.adapter.ContactCursorAdapter
import app.viewmodel.FavoritesViewModel
import app.loader.CursorLoader

/**
 * The Range lint is suppressed because getColumnIndex may return -1, which getString rejects; the
 * column read by the click handlers, LOOKUP_KEY ("lookup"), is part of the projection.
 */
@SuppressLint("Range")
class FavoritesFragment : BaseContactFragment() {
    /**
     * "lookup" is the column that selectCard and openContactDetail read back through
     * ContactsContract.Contacts.LOOKUP_KEY, so it must stay in this list.
     */
    override val projection: Array<String> get() {
        return arrayOf(
            "_id",
            "photo_uri",
            "photo_thumb_uri",
            "lookup",
            "display_name",
            "contact_status",
            "starred"
        )
    }

    /**
     * The starred flag is bound through a placeholder; together with the argument "1" only
     * contacts whose flag equals 1 are returned.
     */
    override val selection: String get() {
        return "${ContactsContract.Contacts.STARRED}= ?"
    }

    override val selectionArgs: Array<String> get() {
        return arrayOf("1")
    }

    /**
     * COLLATE LOCALIZED orders names by the device locale rather than by raw character codes.
     */
    override val sortOrder: String get() {
        return "display_name COLLATE LOCALIZED ASC"
    }

    override val contentUri: Uri get() = ContactsContract.Contacts.CONTENT_URI

    /**
     * Swapping in null releases the adapter's reference, so it stops reading a cursor that the
     * loader is about to close.
     */
    override fun onLoaderReset(loader: CursorLoader) {
        adapter?.swapCursor(null)
    }

    override fun onLoadFinished(loader: CursorLoader, data: Cursor?) {
        onCursorLoaded(loader,data)
    }

    /**
     * With no adapter, itemCount is null and the run branch shows the empty view, the same outcome
     * as a cursor with zero rows.
     */
    fun updateCursor(cursor: Cursor?) {
        adapter?.swapCursor(cursor)
        mViewModel.setCanLoadMore(canLoadMore(binding.recyclerView))

        adapter?.itemCount?.let {
            if (it > 0) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            }
        } ?: kotlin.run {
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }
    fun onCursorLoaded(loader: CursorLoader, cursor: Cursor?) {
        updateCursor(cursor)
        mViewModel.setCanLoadMore(canLoadMore(binding.recyclerView))
    }


    /**
     * activityViewModels shares one FavoritesViewModel instance with the host activity and any
     * other fragment that requests it there.
     */
    private val mViewModel: FavoritesViewModel by activityViewModels()
    var adapter: ContactCursorAdapter? = null
    private var queryHandler: CallInfoQueryHandler? = null
    private var touchListener: RecyclerTouchListener? = null
    /**
     * Assigned only inside onCreateView once every required view is found; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChangeModeBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(2131558501, container, false)
        // Look up every required child view; the first one that is missing gets reported below.
        var missingId = 2131361905
        // Each failed lookup leaves the labelled run block through return@bind, with missingId
        // still holding that view's id. Only when every lookup succeeds is the binding built and
        // the root returned. Lookups whose result is discarded still make those views mandatory,
        // though the binding does not keep them.
        run bind@{
            val appBarLayout =
                ViewBindings.findChildViewById<AppBarLayout>(view, 2131361905) ?: return@bind
            missingId = 2131361956
            val actionButton =
                ViewBindings.findChildViewById<MaterialButton>(view, 2131361956) ?: return@bind
            missingId = 2131361961
            val permissionButton =
                ViewBindings.findChildViewById<MaterialButton>(view, 2131361961) ?: return@bind
            missingId = 2131362028
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, 2131362028) ?: return@bind
            missingId = 2131362227
            val actionImage =
                ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362227) ?: return@bind
            missingId = 2131362322
            ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362322) ?: return@bind
            missingId = 2131362375
            ViewBindings.findChildViewById<MaterialTextView>(view, 2131362375) ?: return@bind
            missingId = 2131362418
            val permissionLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362418) ?: return@bind
            missingId = 2131362547
            val emptyView =
                ViewBindings.findChildViewById<LinearLayout>(view, 2131362547) ?: return@bind
            missingId = 2131362632
            val recyclerView =
                ViewBindings.findChildViewById<RecyclerView>(view, 2131362632) ?: return@bind
            missingId = 2131362937
            ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362937) ?: return@bind
            missingId = 2131362938
            ViewBindings.findChildViewById<MaterialTextView>(view, 2131362938) ?: return@bind
            missingId = 2131362939
            val titleView =
                ViewBindings.findChildViewById<MaterialTextView>(view, 2131362939) ?: return@bind
            missingId = 2131363028
            val lineView = ViewBindings.findChildViewById<View>(view, 2131363028) ?: return@bind
            // The inflated root must be a CoordinatorLayout, or this cast throws
            // ClassCastException.
            binding = ChangeModeBinding(
                view as CoordinatorLayout,
                appBarLayout,
                actionButton,
                permissionButton,
                actionImage,
                permissionLayout,
                emptyView,
                recyclerView,
                titleView,
                lineView
            )
            return binding.root
        }
        // getResourceName turns the numeric id into its resource name, so the error names the
        // missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The permission layout appears only when both READ_CONTACTS and WRITE_CONTACTS are
        // missing; holding either one is enough to go straight to setUpViews.
        if (!FunctionHelper.hasPermission(
                activity, Manifest.permission.READ_CONTACTS
            ) && !FunctionHelper.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)
        ) {
            binding.permissionLayout.visibility = View.VISIBLE
            binding.permissionButton.setOnClickListener(FavoritesClickListener(this, 1))
        } else {
            setUpViews()
        }
    }

    fun setUpViews() {
        binding.permissionLayout.visibility = View.GONE
        startLoader()

        binding.appBarLayout.addOnOffsetChangedListener(OffsetChangeHandler(this, 4))

        binding.recyclerView.layoutManager =
            activity?.let { LinearLayoutManager(it, RecyclerView.VERTICAL, false) }
        adapter = ContactCursorAdapter(this, this)
        binding.recyclerView.adapter = adapter

        // The touch listener is kept in a field so onResume can register it again on the same
        // RecyclerView.
        queryHandler = CallInfoQueryHandler(this, activity)
        touchListener = RecyclerTouchListener(
            activity,
            binding.recyclerView
        )
        touchListener?.setSwipeOptionViews(R.id.info_swipe_fav)
        touchListener?.setSwipeable(
            R.id.root_swipe_fav,
            R.id.info_swipe_fav,
            StarredSwipeListener(this, 5)
        )

        binding.actionImage.setOnClickListener(FavoritesClickListener(this, 2))

        binding.actionButton.setOnClickListener(FavoritesClickListener(this, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result that is not RESULT_OK, is ignored.
        if (requestCode == 12345 && resultCode == Activity.RESULT_OK) {
            if (activity != null && requireActivity().checkSelfPermission(
                    Manifest.permission.WRITE_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // A null result intent, or one without the "lookupkey" extra, leaves the lookup
                // key null and binds null as the selection argument.
                val phoneLookUpKey = data?.getStringExtra("lookupkey")

                // The capacity of 1 matches the single STARRED column written. Setting it to 1 on
                // rows with the matching lookup key puts that contact into this fragment's starred
                // selection.
                val values = ContentValues(1)
                values.put(ContactsContract.Contacts.STARRED, 1)
                activity?.contentResolver?.update(
                    ContactsContract.Contacts.CONTENT_URI,
                    values,
                    "${ContactsContract.Contacts.LOOKUP_KEY}= ?",
                    arrayOf(phoneLookUpKey)
                )
            } else {
                // isAdded guards against starting a PermissionX request from a fragment no longer
                // attached to its activity. The result intent is handed to the CallbackDispatcher
                // together with the fragment.
                if (isAdded) {
                    activity?.let {
                        val request: PermissionRequest = PermissionX.init(it)
                            .permissions(
                                listOf(
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS
                                )
                            )
                        request.forwardToSettingsCallback = StarredSwipeListener(this, 0)
                        request.explainReasonCallback = StarredSwipeListener(this, 1)
                        request.request(CallbackDispatcher(13, this, data))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing the listener before adding it keeps repeated resumes from registering the same
        // listener more than once.
        touchListener?.let {
            binding.recyclerView.removeOnItemTouchListener(it)
            binding.recyclerView.addOnItemTouchListener(it)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * A tap on a favourite's row opens that contact.
     */
    fun onContactClick(data: Cursor?) = openContactDetail(data)

    /**
     * The call icon of a favourite's row calls the contact's first number. A contact without a
     * number, or a detached fragment, does nothing.
     */
    fun selectCard(data: Cursor?) {
        // Returns early when the cursor, its lookup key or the activity is missing.
        val lookupKey = data?.getString(data.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)) ?: return
        val resolver = activity?.contentResolver ?: return
        // use closes the phone cursor. With a null sort order the provider's default order decides
        // which number counts as first.
        val number = resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "= ?", arrayOf(lookupKey), null
        )?.use { if (it.moveToFirst()) it.getString(0) else null } ?: return
        // ACTION_CALL dials directly and needs the CALL_PHONE permission, otherwise startActivity
        // throws SecurityException. Uri.encode escapes characters such as '#' so they survive
        // inside the tel: URI.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number))))
    }

    fun openContactDetail(data: Cursor?) {
        val i = Intent(
            activity, ContactDetailActivity::class.java
        )
        // A null cursor puts a null "lookupkey" extra, so ContactDetailActivity starts without a
        // contact key.
        i.putExtra(
            "lookupkey",
            data?.getString(data.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
        )
        i.putExtra("needToShowRecent", false)
        activity?.startActivity(i)
        // overridePendingTransition must follow startActivity to apply these animations to that
        // transition.
        activity?.overridePendingTransition(
            R.anim.anim_activity_enter, R.anim.anim_activity_exit
        )

    }

    companion object {
        /**
         * The RecyclerView must have a LinearLayoutManager, or the cast throws. Returns true while
         * the last completely visible position is below the last index: with 10 items, 7 gives true
         * and 9 gives false. With no adapter it returns false.
         */
        fun canLoadMore(view: RecyclerView): Boolean {
            val layoutManager: LinearLayoutManager =
                view.layoutManager as LinearLayoutManager
            if (view.adapter != null) {
                return layoutManager.findLastCompletelyVisibleItemPosition() < (view.adapter?.itemCount
                    ?: 0) - 1
            }
            return false
        }
    }
}
