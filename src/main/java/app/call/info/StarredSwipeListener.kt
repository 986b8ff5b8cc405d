/*
 * Serves a favourites fragment as a set of PermissionX callbacks and as a swipe-option handler for
 * its list. During a permission request, PermissionX calls onExplainReason and onForwardToSettings
 * to show dialogs whose texts come from the fragment's resources, then calls onResult, which can
 * rebuild the fragment's views. A swipe on the unfavourite option clears that contact's STARRED
 * column through the contacts provider. Every dialog and refresh first checks fragment.isAdded,
 * because Fragment.getString throws IllegalStateException when the fragment is not attached.
 */
package app.call.info

import android.content.ContentValues
import android.provider.BaseColumns
import android.provider.ContactsContract
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.listeners.RecyclerTouchListener
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

/**
 * type picks the confirmation text in onForwardToSettings: 0 and 2 get the discard-from-favourites
 * text, every other value gets create_subscription_highlight.
 */
class StarredSwipeListener(val fragment: FavoritesFragment, val type: Int) : ForwardToSettingsCallback, ExplainReasonCallback, RequestCallback, RecyclerTouchListener.OnSwipeOptionsClickListener {
    /**
     * PermissionX calls this with the permissions that are still denied; the dialog it shows
     * points the user to the app settings page, and nothing is shown while the fragment is
     * detached.
     */
    override fun onForwardToSettings(scope: ForwardScope, selectedContacts: List<String>) {
        when (type) {
            0, 2 -> if (fragment.isAdded) {
                scope.b(
                    fragment.getString(R.string.discard_from_favourites),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    selectedContacts
                )
            }
            else -> if (fragment.isAdded) {
                scope.b(
                    fragment.getString(R.string.create_subscription_highlight),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    selectedContacts
                )
            }
        }
    }

    /**
     * setUpViews runs only when the fragment is attached and the Boolean that PermissionX passes
     * first is true.
     */
    override fun onResult(favouriteFragmentsNeedsRefresh: Boolean, error: List<String>, done: List<String>) {
        if (fragment.isAdded && favouriteFragmentsNeedsRefresh) {
            fragment.setUpViews()
        }
    }

    /**
     * Both branches show the block_user_code text, so for every type the reason dialog is the
     * same; it is shown only while the fragment is attached.
     */
    override fun onExplainReason(scope: ExplainScope, selectedContacts: List<String>) {
        when (type) {
            1, 3 -> if (fragment.isAdded) {
                scope.a(
                    fragment.getString(R.string.block_user_code),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    selectedContacts
                )
            }
            else -> if (fragment.isAdded) {
                scope.a(
                    fragment.getString(R.string.block_user_code),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    selectedContacts
                )
            }
        }
    }

    override fun onSwipeOptionClicked(swipeControlID: Int, position: Int) {
        // Any other swipe control ID is ignored.
        if (swipeControlID == R.id.unfavourite_layout_ll) {
            try {
                // Clear the starred flag of the swiped contact
                val contactId = fragment.adapter?.getItem(position)?.getString(0)
                // Only one column changes, so the initial capacity is 1.
                val updatedItem = ContentValues(1)
                updatedItem.put(ContactsContract.Contacts.STARRED, 0)
                // The selection matches the single row whose _ID equals the item's first column;
                // if the fragment has no activity, the safe call skips the update.
                fragment.activity?.contentResolver?.update(
                    ContactsContract.Contacts.CONTENT_URI,
                    updatedItem, BaseColumns._ID + "= ?", arrayOf(contactId)
                )
            } catch (e: IllegalStateException) {
                // The exception is printed and swallowed, so a failed unstar leaves the contact
                // unchanged instead of crashing the swipe.
                e.printStackTrace()
            }
        }
    }
}

/** The settings prompt with the arguments in the order the calls above give them. */
private fun ForwardScope.b(message: String, positive: String, negative: String, list: List<String>) =
    showForwardToSettingsDialog(list, message, positive, negative)

/** The reason prompt with the arguments in the order the calls above give them. */
private fun ExplainScope.a(message: String, positive: String, negative: String, list: List<String>) =
    showRequestReasonDialog(list, message, positive, negative)
