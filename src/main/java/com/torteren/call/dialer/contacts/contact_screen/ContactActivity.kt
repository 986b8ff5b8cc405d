/*
 * Lists device contacts that have a display name and a phone number, sorted by name, with a search
 * box that narrows the list through the contacts provider's filter URI. The query is described by
 * the overridden URI, projection, selection and sort hooks; the activity runs loader 0 with itself
 * as callbacks, and finished cursors go through handleCursor into ContactsSectionAdapter. onCreate
 * builds the binding by hand and calls setupContent only when a contacts permission is already
 * held. setupContent wires the list, section decoration, side letter bar and text watcher. Each
 * edit stores searchText and restarts loader 0, so the hooks are read again with the new filter. A
 * tapped contact's lookup key is either returned as the activity result in pick mode or passed to
 * ContactDetailActivity.
 */
package com.torteren.call.dialer.contacts.contact_screen

import ads.OffsetChangeHandler
import app.contacts.LetterIndexer as ContactIndexer
import app.contacts.sections.ContactClickListener
import app.contacts.sections.ContactsSectionAdapter
import androidx.core.view.ViewCompat
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.base.BaseActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.SectionItemDecoration
import androidx.activity.enableEdgeToEdge
import app.ads2.AppCallbacks
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import t6.ViewFinder
import app.binding.ContactsScreenBinding

/**
 * Lint's Range check is suppressed because onContactClick passes getColumnIndex results, which can
 * be -1, straight to getString.
 */
@SuppressLint("Range")
class ContactActivity : BaseActivity(), TextWatcher,
    ContactClickListener {

    companion object{
        const val DEFAULT_FLAG = 0x0000
    }
    lateinit var binding : ContactsScreenBinding
    /**
     * Stays null until setupContent runs, so cursor callbacks before that only touch the
     * visibility views.
     */
    var adapter: ContactsSectionAdapter? = null
    /**
     * Null or empty selects the unfiltered contacts URI.
     */
    var searchText: String? = null
    /**
     * Set from the "isForPick" extra. It changes the titles and the action icon, and it decides
     * whether a click returns a result or opens details.
     */
    var isForPick = false
    override fun getContentUri(): Uri
        {
            // The text is encoded as one path segment, so searching "Ann Lee" queries
            // CONTENT_FILTER_URI/Ann%20Lee.
            return if (searchText != null && searchText!!.isNotEmpty()) {
                Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_FILTER_URI,
                    Uri.encode(searchText)
                )
            } else {
                ContactsContract.Contacts.CONTENT_URI
            }
        }

    /**
     * LOOKUP_KEY must stay in the projection because onContactClick reads it from the clicked row.
     */
    override fun getProjection(): Array<String>?
        = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
        )

    override fun getSelectionArgs(): Array<String>?
        = null

    /**
     * Only contacts that have a name and at least one phone number are returned.
     */
    override fun getSelection(): String?
        = "${ContactsContract.Contacts.DISPLAY_NAME}  IS NOT NULL AND ${ContactsContract.Contacts.HAS_PHONE_NUMBER}=1"

    override fun getSortOrder(): String?
        = "${ContactsContract.Contacts.DISPLAY_NAME} ASC"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Each lookup below sets missingId before it runs, so when a view is absent the exception
        // names the first one not found.
        val view = layoutInflater.inflate(2131558438, null, false)
        var missingId = 2131361905
        val appBar = ViewFinder.findChildViewById(view, 2131361905) as AppBarLayout?
        if (appBar != null) {
            missingId = 2131361945
            val countText = ViewFinder.findChildViewById(view, 2131361945) as AppCompatImageView?
            if (countText != null) {
                missingId = 2131361955
                val menuButton = ViewFinder.findChildViewById(view, 2131361955) as MaterialButton?
                if (menuButton != null) {
                    missingId = 2131361961
                    val cancelButton = ViewFinder.findChildViewById(view, 2131361961) as MaterialButton?
                    if (cancelButton != null) {
                        missingId = 2131362028
                        // This view, like a few others below, is only checked for presence and is
                        // not kept in the binding.
                        if (ViewFinder.findChildViewById(view, 2131362028) as CollapsingToolbarLayout? != null) {
                            missingId = 2131362129
                            val nameInput = ViewFinder.findChildViewById(view, 2131362129) as TextInputEditText?
                            if (nameInput != null) {
                                missingId = 2131362144
                                val saveButton = ViewFinder.findChildViewById(view, 2131362144) as FloatingActionButton?
                                if (saveButton != null) {
                                    missingId = 2131362227
                                    val actionIcon = ViewFinder.findChildViewById(view, 2131362227) as AppCompatImageView?
                                    if (actionIcon != null) {
                                        missingId = 2131362322
                                        if (ViewFinder.findChildViewById(view, 2131362322) as AppCompatImageView? != null) {
                                            missingId = 2131362375
                                            if (ViewFinder.findChildViewById(view, 2131362375) as MaterialTextView? != null) {
                                                missingId = 2131362418
                                                val contentLayout = ViewFinder.findChildViewById(view, 2131362418) as ConstraintLayout?
                                                if (contentLayout != null) {
                                                    // The root CoordinatorLayout serves both as the
                                                    // binding root and as listCoordinator, which
                                                    // receives the insets listener.
                                                    val listCoordinator = view as CoordinatorLayout
                                                    missingId = 2131362546
                                                    val emptyLayout = ViewFinder.findChildViewById(view, 2131362546) as LinearLayout?
                                                    if (emptyLayout != null) {
                                                        missingId = 2131362629
                                                        val contactList = ViewFinder.findChildViewById(view, 2131362629) as RecyclerView?
                                                        if (contactList != null) {
                                                            missingId = 2131362697
                                                            val sideBar = ViewFinder.findChildViewById(view, 2131362697) as SideBar?
                                                            if (sideBar != null) {
                                                                missingId = 2131362937
                                                                if (ViewFinder.findChildViewById(view, 2131362937) as MaterialToolbar? != null) {
                                                                    missingId = 2131362938
                                                                    val toolbarTitle = ViewFinder.findChildViewById(view, 2131362938) as MaterialTextView?
                                                                    if (toolbarTitle != null) {
                                                                        missingId = 2131362939
                                                                        val headerTitle = ViewFinder.findChildViewById(view, 2131362939) as MaterialTextView?
                                                                        if (headerTitle != null) {
                                                                            binding = ContactsScreenBinding(
                                                                                listCoordinator, appBar, countText, menuButton,
                                                                                cancelButton, nameInput, saveButton, actionIcon,
                                                                                contentLayout, listCoordinator, emptyLayout,
                                                                                contactList, sideBar, toolbarTitle, headerTitle
                                                                            )
                                                                            setContentView(binding.root)

                                                                            ViewCompat.setOnApplyWindowInsetsListener(binding.listCoordinator, AppCallbacks(21))

                                                                            // Pick mode is read only when the extra is present;
                                                                            // otherwise isForPick stays false.
                                                                            if (intent.hasExtra("isForPick")) {
                                                                                isForPick = intent.getBooleanExtra("isForPick", false)
                                                                            }
                                                                            // Here either READ_CONTACTS or WRITE_CONTACTS is
                                                                            // enough to load content.
                                                                            if (FunctionHelper.hasPermission(
                                                                                    applicationContext,
                                                                                    Manifest.permission.READ_CONTACTS
                                                                                ) || FunctionHelper.hasPermission(applicationContext, Manifest.permission.WRITE_CONTACTS)
                                                                            ) {
                                                                                setupContent()
                                                                            } else {
                                                                                // Without permission, contentLayout is shown in
                                                                                // place of the list and cancelButton gets action 0.
                                                                                binding.contentLayout.visibility = View.VISIBLE
                                                                                binding.cancelButton.setOnClickListener(ContactClickAction(this, 0))
                                                                            }
                                                                            // The save button gets action 1 whether or not
                                                                            // permission is held.
                                                                            binding.saveButton.setOnClickListener(ContactClickAction(this, 1))
                                                                            return
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // The grant arrays are ignored. Current permission state is queried instead, and here both
        // contacts permissions must be held before setupContent runs.
        if (FunctionHelper.hasPermission(
                applicationContext,
                Manifest.permission.READ_CONTACTS
            ) && FunctionHelper.hasPermission(applicationContext, Manifest.permission.WRITE_CONTACTS)
        )
            setupContent()
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        handleCursor(loader, data)
    }


    override fun onLoaderReset(loader: Loader<Cursor>) {
        resetLoader(loader)
    }

    /**
     * Gives the cursor to the adapter, then shows either the list or the empty layout. A null
     * cursor counts as empty.
     */
    override fun handleCursor(loader: Loader<Cursor>, cursor: Cursor?) {
        adapter?.swapCursor(cursor)
        val count = cursor?.count
        if (count != null && count > 0) {
            binding.contactList.visibility = View.VISIBLE
            binding.emptyLayout.visibility = View.GONE
        } else {
            binding.contactList.visibility = View.GONE
            binding.emptyLayout.visibility = View.VISIBLE
        }
        try {
            // The row count fills the hint's format string, so 42 rows give "42". A null cursor
            // inserts "null", and if formatting throws, a fixed hint is used.
            binding.nameInput.hint = String.format(getString(2131951824), cursor?.count.toString())
        } catch (e: Exception) {
            binding.nameInput.hint = getString(2131952259)
        }
    }

    /**
     * Only hands the cursor to the adapter, with no visibility or hint changes.
     */
    override fun displayCursor(cursor: Cursor?) {
        adapter?.swapCursor(cursor)
    }

    override fun resetLoader(loader: Loader<Cursor>) {
        // Passing null makes the adapter drop the cursor before the loader closes it.
        adapter?.swapCursor(null)
    }


    /**
     * Stores the new text and, when READ_CONTACTS is held, restarts loader 0. The old loader is
     * discarded and the query rebuilds its URI from searchText.
     */
    override fun afterTextChanged(s: Editable) {
        searchText = s.toString()
        if (FunctionHelper.hasPermission(applicationContext, Manifest.permission.READ_CONTACTS)) LoaderManager.getInstance(
            this
        ).restartLoader(0, null, this)
        // countText is shown only while the search box holds text.
        if (searchText == null || searchText!!.isEmpty()) {
            binding.countText.visibility = View.GONE
        } else {
            binding.countText.visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


    /**
     * Reads the lookup key from the cursor's current row; a null cursor gives a null extra.
     */
    override fun onContactClick(cursor: Cursor?) {
        if (isForPick) {
            val intent = Intent()
            intent.putExtra(
                "lookupkey",
                cursor?.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
            )
            // In pick mode the lookup key is returned under "lookupkey" with RESULT_OK, and the
            // screen closes with a fade.
            setResult(RESULT_OK, intent)
            finish()
            overridePendingTransition(R.anim.nothing, R.anim.fade_down)
        } else {
            val detailIntent = Intent(applicationContext, ContactDetailActivity::class.java)
            detailIntent.putExtra(
                "lookupkey",
                cursor?.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
            )
            // The detail screen is opened with the same "lookupkey" extra and with
            // needToShowRecent set to false.
            detailIntent.putExtra("needToShowRecent", false)
            startActivity(detailIntent)
            overridePendingTransition(R.anim.slide_up, R.anim.stay)
        }
    }

    /**
     * Meant to run once contact access exists, either from onCreate or after a permission result.
     * It hides the permission layout and starts the loader before the adapter exists; results
     * arriving first are still reflected in the visibility views.
     */
    fun setupContent() {
        binding.contentLayout.visibility = View.GONE
        // If loader 0 already exists, initLoader reuses it and delivers its last result again
        // instead of running a new query.
        LoaderManager.getInstance(this).initLoader(0, null, this)
        binding.appBar.addOnOffsetChangedListener(OffsetChangeHandler(this, 22))
        if (isForPick) {
            // The header and toolbar titles always match. Pick mode hides the action icon, and
            // browse mode shows it.
            binding.headerTitle.text = getString(2131952270)
            binding.toolbarTitle.text = getString(2131952270)
            binding.actionIcon.visibility = View.GONE
        } else {
            binding.headerTitle.text = getString(2131951831)
            binding.toolbarTitle.text = getString(2131951831)
            binding.actionIcon.visibility = View.VISIBLE
        }
        binding.nameInput.addTextChangedListener(this)
        binding.contactList.layoutManager = LinearLayoutManager(applicationContext)
        adapter = ContactsSectionAdapter(applicationContext, this)
        binding.contactList.adapter = adapter
        // The decoration is tied to the adapter and a layout id, and it is added to the list only
        // after the side-bar listener is set.
        val decoration = SectionItemDecoration(binding.contactList, adapter, 2131558523, true)
        binding.actionIcon.setOnClickListener(ContactClickAction(this, 2))
        binding.menuButton.setOnClickListener(ContactClickAction(this, 3))
        val indexer = ContactIndexer(applicationContext, 2)
        // Touching a letter on the side bar is handled with an indexer built from the application
        // context.
        binding.sideBar.setOnTouchingLetterChangedListener(SideBarTouchListener(this, indexer))
        binding.contactList.addItemDecoration(decoration)
        binding.countText.setOnClickListener(ContactClickAction(this, 4))
    }
}
