/*
 * Shows the device's contacts that have a phone number in an alphabetical, sectioned, searchable
 * list, or, in pick mode, returns the chosen contact's lookup key to the calling activity. The
 * base class's loader queries with the URI, projection, selection and sort order defined here, and
 * its results come back through showContacts, refreshContacts and the reset callbacks, which swap
 * the cursor into the section adapter. setupContent creates the adapter, layout manager and
 * listeners. It runs at once when either contacts permission is held; otherwise a container with a
 * button is shown instead. Typing in the search field stores the query that contentUri filters by.
 */
package app.contacts

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.base.BaseContactFragment
import app.binding.ContactListBinding
import app.contacts.sections.ContactClickListener
import app.contacts.sections.ContactsSectionAdapter
import app.viewmodel.FavoritesViewModel
import ads.OffsetChangeHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.SectionItemDecoration

@SuppressLint("Range")
class ContactListFragment : BaseContactFragment(), TextWatcher, ContactClickListener {

    /**
     * Scoped to the host activity, so the hasMoreItems flag set here is shared with everything
     * else using that activity's view model.
     */
    private val viewModel: FavoritesViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ContactListBinding

    /**
     * Latest search text; null or empty means the unfiltered contact list.
     */
    var query: String? = null

    /**
     * Created in setupContent only when an activity is attached; while it is null, every cursor
     * callback here does nothing to the list.
     */
    var adapter: ContactsSectionAdapter? = null

    /**
     * Example: the query "jo ann" is encoded to "jo%20ann" and appended to the filter URI; null or
     * "" gives the full contacts URI.
     */
    override val contentUri: Uri
        get() = if (!query.isNullOrEmpty())
            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(query))
        else
            ContactsContract.Contacts.CONTENT_URI

    /**
     * LOOKUP_KEY is the column onContactClick reads to identify the picked or opened contact.
     */
    override val projection: Array<String>
        get() = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
        )

    /**
     * Keeps only contacts that have a display name and at least one phone number.
     */
    override val selection: String
        get() = ContactsContract.Contacts.DISPLAY_NAME + " " + " IS NOT NULL AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1"


    override val selectionArgs: Array<String>?
        get() = null

    override val sortOrder: String
        get() = ContactsContract.Contacts.DISPLAY_NAME + " ASC"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each view the binding needs is looked up before the binding is built, so a missing view
        // fails here with its resource name rather than on later use.
        val view = inflater.inflate(2131558500, container, false)
        // Finds a required child view; the first missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val appBarLayout = requireChild<AppBarLayout>(R.id.app_bar)
        val imageView = requireChild<AppCompatImageView>(R.id.count_text)
        val button = requireChild<MaterialButton>(R.id.menu_button)
        val secondButton = requireChild<MaterialButton>(R.id.set_default_button)
        // Checked for presence only and not passed to the binding, like the filter icon, footer
        // text and toolbar below.
        requireChild<CollapsingToolbarLayout>(R.id.collapse)
        val searchField = requireChild<TextInputEditText>(R.id.name_input)
        val secondImageView = requireChild<AppCompatImageView>(R.id.action_icon)
        requireChild<AppCompatImageView>(R.id.filter_icon)
        requireChild<MaterialTextView>(R.id.footer_view)
        val constraintLayout = requireChild<ConstraintLayout>(R.id.default_dialer_layout)
        val linearLayout = requireChild<LinearLayout>(R.id.empty_layout)
        val recyclerView = requireChild<RecyclerView>(R.id.itemList)
        val sideBar = requireChild<SideBar>(R.id.side_bar)
        requireChild<MaterialToolbar>(R.id.toolbar)
        val textView = requireChild<MaterialTextView>(R.id.toolbar_text)
        val secondTextView = requireChild<MaterialTextView>(R.id.blocker_toolbar_title)
        binding = ContactListBinding(
            view as CoordinatorLayout, appBarLayout, imageView, button, secondButton, searchField,
            secondImageView, constraintLayout, linearLayout, recyclerView, sideBar, textView, secondTextView
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either permission counts as enough to build the list, while afterTextChanged reloads
        // only when READ_CONTACTS itself is held.
        if (FunctionHelper.hasPermission(
                activity,
                READ_CONTACTS
            ) || FunctionHelper.hasPermission(
                activity,
                WRITE_CONTACTS
            )
        ) {
            setupContent()
            return
        }
        // Without permission the content container stays visible, and its button is handled by
        // ActionClickListener with code 0.
        binding.contentContainer.visibility = View.VISIBLE
        (binding.includedBinding as MaterialButton).setOnClickListener(
            ActionClickListener(
                this,
                0
            )
        )
    }

    /**
     * Runs for each finished load: the cursor goes to the adapter, the shared flag is updated, and
     * then the list or the empty layout is shown.
     */
    override fun showContacts(loader: Loader<Cursor>, data: Cursor?) {
        adapter?.swapCursor(data)
        viewModel.setHasMoreItems(hasMoreItems(binding.listView))
        // A null cursor or one with zero rows shows the empty layout and hides the list.
        if (data?.count != null && data.count > 0) {
            binding.listView.visibility = View.VISIBLE
            (binding.segmentContainer as LinearLayout).visibility = View.GONE
        } else {
            binding.listView.visibility = View.GONE
            (binding.segmentContainer as LinearLayout).visibility = View.VISIBLE
        }
        // The hint embeds the row count, e.g. a cursor with 42 rows puts "42" into the
        // placeholder; if formatting throws, the plain placeholder is used.
        try {
            (binding.headerView as TextInputEditText).hint =
                String.format(getString(R.string.search_placeholder_findi_contacts), data?.count.toString())
        } catch (pE: Exception) {
            (binding.headerView as TextInputEditText).hint =
                getString(R.string.search_placeholder)
        }
    }

    /**
     * Swaps the cursor like showContacts but leaves visibility and the search hint unchanged.
     */
    override fun refreshContacts(data: Cursor?) {
        adapter?.swapCursor(data)
        viewModel.setHasMoreItems(hasMoreItems(binding.listView))
    }

    /**
     * Drops the adapter's cursor so it no longer reads rows from a reset loader.
     */
    override fun resetCursor(loader: Loader<Cursor>) {
        adapter?.swapCursor(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is saved and the superclass implementation is not called
    }

    /**
     * Hides the permission container, starts the base class's loader, then builds the list; the
     * isForPick argument picks the titles and whether the footer icon shows.
     */
    fun setupContent() {
        binding.contentContainer.visibility = View.GONE
        startLoader()
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 3))
        // A missing or false isForPick argument gives the normal contacts screen.
        if (arguments?.getBoolean(
                "isForPick"
            ) == true
        ) {
            binding.titleText.text = getString(R.string.select_contact)
            binding.subtitleText.text = getString(R.string.select_contact)
            (binding.footerView as AppCompatImageView).visibility = View.GONE
        } else {
            binding.titleText.text = getString(R.string.contacts)
            binding.subtitleText.text = getString(R.string.contacts)
            (binding.footerView as AppCompatImageView).visibility = View.VISIBLE
        }
        (binding.headerView as TextInputEditText).addTextChangedListener(this)
        // With no activity attached, neither a layout manager nor an adapter is set.
        binding.listView.layoutManager =
            if (activity != null) LinearLayoutManager(activity) else null
        adapter = if (activity != null) {
            activity?.let { ContactsSectionAdapter(it, this) }
        } else {
            null
        }
        binding.listView.adapter = adapter
        // Draws section headers using the adapter and the given header layout; it is attached to
        // the list after the side bar is wired.
        val sectionItemDecoration = SectionItemDecoration(
            binding.listView,
            adapter,
            R.layout.layout_text_view,
            true
        )
        (binding.footerView as AppCompatImageView).setOnClickListener(
            ActionClickListener(
                this,
                1
            )
        )
        // ActionClickListener tells its targets apart by the integer code: 0 for the permission
        // button, 1 for the footer icon, 2 for this button, 3 for the clear icon.
        binding.actionButton.setOnClickListener(
            ActionClickListener(
                this,
                2
            )
        )
        // Each touched side-bar letter goes to SideBarListener together with this indexer.
        val indexer = LetterIndexer(activity, 0)
        (binding.bottomView as SideBar).setOnTouchingLetterChangedListener(
            SideBarListener(
                this,
                indexer
            )
        )
        binding.listView.addItemDecoration(sectionItemDecoration)
        (binding.clearIcon as AppCompatImageView).setOnClickListener(
            ActionClickListener(
                this,
                3
            )
        )
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Every edit updates the query that contentUri reads; the list reloads only with
     * READ_CONTACTS, and the clear icon is visible only while text is present.
     */
    override fun afterTextChanged(s: Editable) {
        query = s.toString()
        if (FunctionHelper.hasPermission(activity, READ_CONTACTS)) {
            reloadContacts()
        }
        if (!query.isNullOrEmpty()) {
            (binding.clearIcon as AppCompatImageView).visibility = View.VISIBLE
        } else {
            (binding.clearIcon as AppCompatImageView).visibility = View.GONE
        }
    }

    /**
     * Loader results take the same path as showContacts, so visibility and hint refresh on every
     * load.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        showContacts(loader, data)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        adapter?.swapCursor(null)
    }

    /**
     * In pick mode the lookup key goes back as the "lookupkey" extra with RESULT_OK and the
     * activity finishes; otherwise ContactDetailActivity opens with the same extra and
     * needToShowRecent set to false.
     */
    override fun onContactClick(cursor: Cursor?) {
        if (arguments?.getBoolean(
                "isForPick"
            ) == true
        ) {
            val intent = Intent()
            // A null cursor puts a null lookup key into the extra.
            intent.putExtra(
                "lookupkey",
                cursor?.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
            )
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            activity?.overridePendingTransition(
                2130772014,
                2130772021
            )
            return
        }
        val intent = Intent(activity, ContactDetailActivity::class.java)
        intent.putExtra(
            "lookupkey",
            cursor?.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
        )
        intent.putExtra("needToShowRecent", false)
        startActivity(intent)
        activity?.overridePendingTransition(2130772016, 2130772019)
    }

    companion object {
        /** True when the list has an adapter and its last item is not yet completely visible. */
        @JvmStatic
        fun hasMoreItems(view: RecyclerView): Boolean {
            val manager = view.layoutManager as LinearLayoutManager
            if (view.adapter != null) {
                val lastVisible = manager.findLastCompletelyVisibleItemPosition()
                // Example: 20 items with last fully visible position 19 gives false, and position
                // 12 gives true; with no fully visible item the position is -1, so any non-empty
                // list gives true.
                if (lastVisible < (view.adapter?.itemCount ?: 0) - 1) {
                    return true
                }
            }
            return false
        }
    }
}
