/*
 * Handles the two entries of a phone number's popup menu on the contact detail screen. Item 112
 * checks the number against the system blocked-number list. A number already in that list gets a
 * confirmation dialog whose positive button goes to DialogClickHandler2. Any other number is
 * inserted into the list, after which the activity's email/phone adapter is refreshed. Item 113
 * copies the number to the clipboard, and an exception in the 112 path ends in a toast instead of
 * a crash.
 */
package app.dialer.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.provider.BlockedNumberContract
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import app.blocker.DialogCancelListener
import app.blocker.DialogDismissListener
import app.callui.DialogClickHandler2
import app.contacts.adapters.ContactAdapter
import app.dialog.AlertDialogBuilder
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.models.EmailPhoneModel

class ContactMenuListener(
    private val activity: ContactDetailCallback,
    private val phoneModel: EmailPhoneModel,
    private val holder: ContactAdapter,
    private val viewHolder: BackgroundClickListener
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val i = item.itemId

        if (i == 112) {
            val value = phoneModel.value
            // The listener must be built with a ContactDetailActivity as its callback; this cast
            // sits outside the try, so any other type throws ClassCastException to the caller.
            val contactDetailActivity = activity as ContactDetailActivity
            try {
                val context = contactDetailActivity.applicationContext
                // BlockedNumberContract can throw SecurityException for an app without
                // blocked-number access, which the catch below turns into the does_not_support
                // toast.
                val isBlocked = BlockedNumberContract.isBlocked(context, value)
                if (isBlocked) {
                    val dialogBuilder = AlertDialogBuilder(contactDetailActivity, 2132017154)
                    val message = contactDetailActivity.getString(2131952378)
                    val formattedMessage = String.format(message, value)
                    (dialogBuilder.params as androidx.appcompat.app.d_2).d = formattedMessage
                    val builder = dialogBuilder.create()
                    builder.setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        contactDetailActivity.getString(2131952375),
                        DialogClickHandler2(value, contactDetailActivity)
                    )
                    builder.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        contactDetailActivity.getString(2131951778),
                        DialogDismissListener(builder, 4)
                    )
                    // Skipped on a finishing activity, whose window can no longer host a dialog;
                    // the cancel listener below is attached either way.
                    if (!contactDetailActivity.isFinishing) {
                        builder.show()
                    }
                    builder.setOnCancelListener(DialogCancelListener(4))
                } else {
                    val values = ContentValues()
                    values.put("original_number", value)
                    val contentResolver = contactDetailActivity.contentResolver
                    // A null resolver skips the insert silently, but the success toast and the
                    // adapter refresh still run.
                    contentResolver?.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
                    Toast.makeText(
                        contactDetailActivity.applicationContext,
                        contactDetailActivity.getString(2131952129),
                        0
                    ).show()
                    val adapter = contactDetailActivity.emailPhoneAdapter
                    // Rebinds every row of the list after the insert.
                    adapter?.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    contactDetailActivity.applicationContext,
                    contactDetailActivity.getString(R.string.does_not_support),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (item.itemId == 113) {
            val context = holder.context
            // If the adapter has no context, the copy is skipped but the confirmation toast below
            // still shows, because it uses the row icon's context.
            val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("Phone Number", phoneModel.value)
            manager?.setPrimaryClip(clip)
            Toast.makeText(
                viewHolder.binding.icon.context,
                viewHolder.binding.icon.context.getString(2131951835),
                0
            ).show()
        }
        // Returns true for every item, ids other than 112 and 113 included, so the menu click
        // always counts as handled.
        return true
    }
}
