/*
 * Lists the phone's blocked numbers by pointing the inherited loader at the platform
 * blocked-number provider, with no selection or sort order, and shows them in a RecyclerView
 * through BlockedNumbersAdapter. onCreateView looks the views up by hand and keeps them in
 * binding, so it must run before any method that touches binding. Loading starts only when the app
 * is the default dialer, either at view creation or when the role request sent with requestCode
 * returns RESULT_OK; otherwise the set-default-dialer layout stays visible. swapAdapterCursor
 * hands a cursor to the adapter and switches between the list and the empty-state layout, and
 * showUnblockDialog asks before a row is unblocked.
 */
package app.blocker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BlockedNumbersAdapter
import app.ads.ProviderFactory
import app.base.BaseContactFragment
import app.callui.DialogClickHandler2
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.loader.content.Loader as DataLoader
import t6.ViewFinder
import ads.DispatchingClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import app.blocker.DialogCancelListener as BackgroundClickListener

class BlockedNumbersFragment: BaseContactFragment() {
    /**
     * Set only in onCreateView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ProviderFactory

    /**
     * Stays null until the app is known to hold the default dialer role, which is why
     * swapAdapterCursor and onLoaderReset reach it through ?. calls.
     */
    var adapter: BlockedNumbersAdapter? = null
    /**
     * DefaultDialerClickListener passes this code to startActivityForResult for the default-dialer
     * request, and onActivityResult compares against it; the two sides only need to agree.
     */
    val requestCode = 123

    /**
     * The platform blocked-number table answers only apps holding the default dialer role or a few
     * privileged ones, which is why loading waits for that role.
     */
    override val contentUri: Uri
    get()= BlockedNumberContract.BlockedNumbers.CONTENT_URI

    /**
     * Row id, the number as it was entered and its E.164 form; showUnblockDialog reads the
     * original-number column by name, so it must stay in this list.
     */
    override val projection: Array<String>?
        get() =  arrayOf(
                BlockedNumberContract.BlockedNumbers.COLUMN_ID,
                BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER
            )

    /**
     * A null sort order, selection and selection arguments mean every blocked row, in the
     * provider's default order.
     */
    override val sortOrder: String?
    get() = null

    override val selection: String?
    get() = null

    override val selectionArgs: Array<String>?
    get() = null

        /**
         * Runs when the default-dialer request comes back. A matching code with RESULT_OK means
         * the role was granted, so loading starts, a fresh adapter goes on the list and the
         * ConstraintLayout in binding.separator is hidden. Any other result leaves the screen
         * unchanged.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK ) {
                startLoader()
                adapter = BlockedNumbersAdapter(this)
                (binding.executor as RecyclerView).adapter = adapter
                (binding.separator as ConstraintLayout).visibility = View.GONE
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = layoutInflater.inflate(R.layout.fragment_blocked_numbers, container, false)
            // id of the view checked last, reported if it is missing
            var missingId = R.id.btn_set_default_dialer
            // Each lookup runs only if the one before it succeeded, and missingId is moved forward
            // before it, so the thrown message names the first view that is absent.
            val button = ViewFinder.findChildViewById(view, R.id.btn_set_default_dialer) as MaterialButton?
            if (button != null) {
                missingId = R.id.iv_no_blocked
                if (ViewFinder.findChildViewById(view, R.id.iv_no_blocked) as AppCompatImageView? != null) {
                    missingId = R.id.tv_no_blocked
                    if (ViewFinder.findChildViewById(view, R.id.tv_no_blocked) as MaterialTextView? != null) {
                        missingId = R.id.layout_default_dialer
                        val defaultDialerLayout = ViewFinder.findChildViewById(view, R.id.layout_default_dialer) as ConstraintLayout?
                        if (defaultDialerLayout != null) {
                            missingId = R.id.layout_no_blocked
                            val emptyLayout = ViewFinder.findChildViewById(view, R.id.layout_no_blocked) as LinearLayout?
                            if (emptyLayout != null) {
                                missingId = R.id.rv_blocked_numbers
                                val recyclerView = ViewFinder.findChildViewById(view, R.id.rv_blocked_numbers) as RecyclerView?
                                if (recyclerView != null) {
                                    // All six lookups succeeded. The image and text views of the
                                    // empty state are checked but not stored, and the
                                    // ConstraintLayout in binding.preferences becomes the
                                    // fragment's view.
                                    binding = ProviderFactory(view as ConstraintLayout, button, defaultDialerLayout, emptyLayout, recyclerView, 8)
                                    return binding.preferences as ConstraintLayout
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a failed lookup; getResourceName turns the id into its
            // package:type/entry name for the message.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        override fun onSaveInstanceState(savedInstanceState: Bundle) {}

        /**
         * Checks the default-dialer state each time the view is created. If the app holds the
         * role, the loader starts and the list gets an adapter; if not, the ConstraintLayout in
         * binding.separator is shown instead. In both cases the MaterialButton in binding.queueKey
         * gets a DispatchingClickListener.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            if(FunctionHelper.isDefaultDialer(activity)) {
                startLoader()
                adapter = BlockedNumbersAdapter(this)
                (binding.executor as RecyclerView).adapter = adapter
            } else (binding.separator as ConstraintLayout).visibility = View.VISIBLE

            (binding.queueKey as MaterialButton).setOnClickListener(DispatchingClickListener(this,9))

        }

        /**
         * A non-empty cursor goes to the adapter and the list replaces the empty-state layout. A
         * null or zero-row cursor only swaps the two views and is not given to the adapter, so the
         * adapter may keep its earlier rows behind the hidden list. When adapter is null the swap
         * is skipped, but the views still switch.
         */
        override fun swapAdapterCursor(cursor: Cursor?) {
            if (cursor != null && cursor.count > 0) {
                adapter?.swapCursor(cursor)
                (binding.executor as RecyclerView).visibility = View.VISIBLE
                (binding.queue as LinearLayout).visibility = View.GONE
            } else {
                (binding.executor as RecyclerView).visibility = View.GONE
                (binding.queue as LinearLayout).visibility = View.VISIBLE
            }
        }

        /**
         * Takes the cursor away from the adapter when the loader resets, so the list stops reading
         * from a cursor the loader is releasing.
         */
        override fun onLoaderReset(loader: DataLoader<Cursor>) {
            adapter?.swapCursor(null)
        }



    /**
     * Expects the cursor to be positioned on the row to unblock; a null cursor does nothing. With
     * question text Q and number N, the title reads "Q N?". If activity is null, no builder is
     * made and every later call is skipped by the ?. calls.
     */
    fun showUnblockDialog(cursor: Cursor?) {
        if (cursor == null) return
        val builder = activity?.let { context ->
            AlertDialogBuilder(context, R.style.AlertDialogStyle)
                .apply {
                    setTitle(StringBuilder(getString(R.string.unblock_number_question))
                        .append(" ")
                        .append(cursor.getString(cursor.getColumnIndex(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER)))
                        .append("?")
                        .toString())
                }
        }
        val dialog = builder?.create()
        // The buttons are set on the created dialog, not on the builder. The positive button
        // reuses the question string as its label and passes the cursor and this fragment to
        // DialogClickHandler2 with type 1.
        dialog?.setButton(
            DialogInterface.BUTTON_POSITIVE,
            getString(R.string.unblock_number_question),
            DialogClickHandler2(1, cursor, this)
        )
        dialog?.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            getString(R.string.common_cancel),
            DialogDismissListener(dialog, 0)
        )
        // Showing a dialog over a finishing activity can fail with a bad window token, so the
        // dialog is not shown then. The cancel listener set afterwards still covers later back
        // presses or outside taps.
        if (activity?.isFinishing == false) dialog?.show()
        dialog?.setOnCancelListener(
            BackgroundClickListener(1)
        )
    }
}
