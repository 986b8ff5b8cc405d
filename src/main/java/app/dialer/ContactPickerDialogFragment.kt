/*
 * Shows a bottom sheet listing phone contacts that match a search term, grouped into sections, and
 * opens a contact's details when one is tapped. onCreateView reads the term from the "search_term"
 * argument and builds the binding. onViewCreated then starts loader 0, whose query is built from
 * that term, and installs the section adapter, which receives each finished cursor through
 * onLoadFinished. A tap goes to the callback when one is set, or else starts ContactDetailActivity
 * with the row's lookup key, and the sheet dismisses itself either way.
 */
package app.dialer

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.recyclerview.widget.RecyclerView
import ads.DispatchingClickListener
import app.binding.ListLayoutBinding
import app.contacts.sections.ContactClickListener
import app.contacts.sections.ContactsSectionAdapter
import t6.ViewFinder
import androidx.loader.content.Loader
import android.app.Activity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.helper.SectionItemDecoration

/**
 * Lint's Range check is silenced because getColumnIndex results, which can be -1, are passed
 * straight to getString.
 */
@SuppressLint("Range")

class ContactPickerDialogFragment() : BottomSheetDialogFragment(),
    LoaderManager.LoaderCallbacks<Cursor>, ContactClickListener {
    private var adapter: ContactsSectionAdapter? = null
    /**
     * Set by BottomSheetShowListener when the dialog shows, so reading it earlier throws.
     */
    lateinit var behavior: BottomSheetBehavior<FrameLayout>
    private lateinit var dialog: BottomSheetDialog
    lateinit var binding: ListLayoutBinding
    /**
     * Filled from the arguments in onCreateView, which runs before the loader is created, so the
     * query sees it. It stays empty when no argument is given.
     */
    private var searchTerm: String = ""

    /**
     * Set by the speed-dial setup of the Dialpad tab; see onContactClick.
     */
    var callback: Callback? = null

    interface Callback {
        fun onClick()
    }

    /** Used by the Dialpad tab. The activity is not kept: the sheet works with its own host. */
    constructor(activity: Activity?) : this()

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // The null-safe call skips the swap while adapter is null. onLoaderReset swaps in null so
        // the adapter drops the old cursor.
        adapter?.swapCursor(cursor)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        if (adapter != null) adapter?.swapCursor(null)
    }

    override fun onContactClick(cursor: Cursor?) {
        // In the speed-dial setup the tap hands over to the callback, which starts the phone picker.
        callback?.let {
            it.onClick()
            dismiss()
            return
        }
        // The lookup key comes from the tapped row's LOOKUP_KEY column, and the extra is null when
        // the cursor is null.
        val intent = Intent(activity, ContactDetailActivity::class.java)
        intent.putExtra(
            "lookupkey", cursor?.run {
                getString(getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
            }
        )

        intent.putExtra("needToShowRecent", false)
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.fade, R.anim.hold)
        dismiss()
    }

    /**
     * A row matches when its display name fits the GLOB pattern, anchored at the start by the
     * trailing *, or when its number contains the trimmed term through LIKE. For the term "ab" the
     * arguments are "[aA][bB]*" and "%ab%". Rows come from phone data sorted by display name, so a
     * contact with several numbers can appear once per number.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            requireActivity(),
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                "_id",
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            ),
            "(" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " GLOB ?) OR (" + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?)",

            arrayOf(
                glob(
                    searchTerm
                ) + "*",
                arrayOf(
                    "%",
                    searchTerm.trim { it <= ' ' },
                    "%"
                ).joinToString("")
            ),

            "display_name"
        )
    }

    // Turns the search term into a GLOB pattern: digits match their T9 letters,
    // letters match either case.
    private fun glob(raw: String): String {
        // c - 48 turns the digits '0' to '9' into indexes 0 to 9 of this array, and that entry is
        // appended as it is. '+' is kept, and any other character becomes a class of both its
        // cases, such as "[kK]" for k.
        val digits = resources.getStringArray(R.array.t9_keyboard)
        val sb = StringBuilder()
        for (ch in raw.trim { it <= ' ' }) {
            val c = ch.code
            if (c in 48..57) {
                val row = digits[c - 48]
                sb.append(row)
            } else if (c == '+'.code) {
                sb.append(c.toChar())
            } else {
                val lower = Character.toLowerCase(c.toChar())
                val upper = Character.toUpperCase(c.toChar())
                sb.append("[" + lower + upper + "]")
            }
        }
        return sb.toString()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The listener is attached before the dialog shows, so behavior is set by the time the
        // sheet appears.
        dialog.setOnShowListener(

            BottomSheetShowListener(

                this,
                0
            )

        )

        return dialog

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val searchText = arguments?.getString("search_term")
        searchTerm = searchText ?: ""
        val v = inflater.inflate(R.layout.list_layout, container, false)
        val rootLayout = v as ConstraintLayout
        // Tracks the id reported if a required child view is missing
        var missingId = R.id.iconImage
        // missingId tracks the view being looked up, so the exception names the first one that is
        // absent. tvHeading is only checked and is not kept in the binding.
        val iconImage = ViewFinder.findChildViewById(v, R.id.iconImage) as AppCompatImageView?
        if (iconImage != null) {
            missingId = R.id.itemList
            val itemList = ViewFinder.findChildViewById(v, R.id.itemList) as RecyclerView?
            if (itemList != null) {
                missingId = R.id.tvHeading
                if ((ViewFinder.findChildViewById(v, R.id.tvHeading) as MaterialTextView?) != null) {
                    binding = ListLayoutBinding(rootLayout, iconImage, itemList)
                    return binding.rootLayout
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + v.resources.getResourceName(missingId)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is deliberately not saved.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loader starts only after onCreateView has set searchTerm, and its results arrive
        // through onLoadFinished.
        LoaderManager.getInstance(this).initLoader(0, null, this)

        // The adapter gets the host activity and this fragment as its click listener. Without an
        // activity it stays null.
        adapter =
            activity?.run {
                ContactsSectionAdapter(
                    this,
                    this@ContactPickerDialogFragment
                )
            }
        binding.itemList.adapter = adapter
        // Section headers are drawn from the section_item layout, given the list and the adapter.
        val sectionItemDecoration =
            SectionItemDecoration(
                binding.itemList,
                adapter,
                R.layout.section_item,
                true
            )
        binding.itemList.addItemDecoration(sectionItemDecoration)

        binding.iconImage.setOnClickListener(DispatchingClickListener(this, 2))

    }
}
