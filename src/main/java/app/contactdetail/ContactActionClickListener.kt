/*
 * Handles taps on the contact detail screen's action buttons, with the constructor's action code
 * choosing one action per click. Each branch reads what it needs from the given
 * ContactDetailActivity: lookup key, contact id, name, phone number or view binding. It then
 * writes to the contacts or blocked-number providers, starts another app through an intent, or
 * builds a dialog whose buttons are handled by separate listener classes. The phone-number actions
 * first query the Phone data rows for the contact's lookup key. They pass the activity's senders
 * and choosers a list of normalized numbers with no duplicates. Only local variables are used, so
 * every tap reads the providers again.
 */
package app.contactdetail

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.Toast
import app.blocker.DialogCancelListener
import app.blocker.DialogDismissListener
import app.callui.DialogClickHandler
import app.callui.DialogClickHandler2
import com.bumptech.glide.Glide
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import java.util.ArrayList
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

/**
 * One instance is made per button. actionCode values 0 to 13 pick a branch below, and every other
 * value, including negative ones, falls into the final WhatsApp branch for the single stored
 * number.
 */
class ContactActionClickListener(
    private val activity: ContactDetailActivity,
    private val actionCode: Int
) : View.OnClickListener {

    /**
     * Runs the chosen branch on the UI thread that delivers the click. The provider queries and
     * updates below are synchronous, so the click blocks until they return. The view argument is
     * never read.
     */
    override fun onClick(v: View?) {
        // Shared cursor slot for the phone and email branches. Only one branch runs per call, so
        // it never holds two cursors at once.
        var recentsValue: Cursor? = null
        when (actionCode) {
            0 -> activity.finish()
            1 -> {
                // The label's current text is the only favourite state consulted. If it reads the
                // add-favourite string (case ignored), the contact is starred; otherwise it is
                // unstarred. The label is then flipped to match, so changing either string
                // resource, or setting the label to other text elsewhere, changes which way the
                // toggle goes.
                if (activity.binding.labelThree.text.toString().equals(
                        activity.getString(R.string.txt_add_fav),
                        ignoreCase = true
                    )
                ) {
                    val values = ContentValues(1)
                    values.put(ContactsContract.Contacts.STARRED, 1)
                    // Updates every Contacts row whose lookup column equals the activity's key.
                    // The returned row count is not checked, so the label flips even if no row
                    // matched.
                    activity.contentResolver.update(
                        ContactsContract.Contacts.CONTENT_URI,
                        values,
                        "lookup= ?",
                        arrayOf(activity.lookupKey)
                    )
                    activity.binding.labelThree.text = activity.getString(R.string.txt_remove_fav)
                } else {
                    val values = ContentValues(1)
                    values.put(ContactsContract.Contacts.STARRED, 0)
                    activity.contentResolver.update(
                        ContactsContract.Contacts.CONTENT_URI,
                        values,
                        "lookup= ?",
                        arrayOf(activity.lookupKey)
                    )
                    activity.binding.labelThree.text = activity.getString(R.string.txt_add_fav)
                }
            }
            2 -> {
                // Reads the lookup key back from the provider, so the vCard URI is built from a
                // key the provider still returns. Any query exception is swallowed, leaving c
                // null.
                var c: Cursor? = null
                try {
                    c = activity.contentResolver.query(
                        ContactsContract.Contacts.CONTENT_URI,
                        arrayOf(ContactsContract.Contacts.LOOKUP_KEY),
                        "lookup= ?",
                        arrayOf(activity.lookupKey),
                        null
                    )
                } catch (ignored: Exception) {
                }
                // A missing contact or a failed query ends in the share-failed toast instead of
                // sending a vCard.
                if (c == null || !c.moveToFirst()) {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.txt_share_fail_contact),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    val lookupKey = c.getString(
                        c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)
                    )
                    val uri: Uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/x-vcard"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.contactName)
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, R.string.txt_err_nf_activity, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                // Closed after either outcome; the ?. skips it when the query failed.
                c?.close()
            }
            3 -> {
                // Collects each distinct normalized number for the contact, in cursor order, for
                // the SMS sender.
                val phoneNumbers = ArrayList<String>()
                try {
                    // A null projection returns every column, but only data1 is read below; for
                    // Phone rows that column holds Phone.NUMBER.
                    recentsValue = activity.contentResolver
                        .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "lookup= ?",
                            arrayOf(activity.lookupKey),
                            null
                        )
                } catch (e: Exception) {
                }
                if (recentsValue != null && recentsValue.moveToFirst()) {
                    do {
                        // normalizeNumber strips separators such as spaces, dashes and brackets
                        // but keeps the digits and a leading plus. So rows 555-0100 and (555) 0100
                        // both become 5550100, and only the first one is added.
                        var str = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                        if (str != null) {
                            str = PhoneNumberUtils.normalizeNumber(str)
                        }
                        // The value is read and normalized again before adding. A number that is
                        // null, raw or normalized, never enters the list.
                        if (!phoneNumbers.contains(str)) {
                            str = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                            if (str != null) {
                                str = PhoneNumberUtils.normalizeNumber(str)
                                if (str != null) {
                                    phoneNumbers.add(str)
                                }
                            }
                        }
                    } while (recentsValue.moveToNext())
                    recentsValue.close()
                    // Runs only when at least one row came back. The list can still be empty if
                    // every row's number was null.
                    activity.sendSmsTo(phoneNumbers)
                } else {
                    // With no rows or a failed query nothing is sent, and the cursor, if there is
                    // one, is closed.
                    recentsValue?.close()
                }
            }
            4 -> {
                // Same collection as the SMS branch, handed to the activity's phone account
                // chooser instead.
                val phoneNumbers = ArrayList<String>()
                try {
                    recentsValue = activity.contentResolver
                        .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "lookup= ?",
                            arrayOf(activity.lookupKey),
                            null
                        )
                } catch (e: Exception) {
                }
                if (recentsValue != null && recentsValue.moveToFirst()) {
                    do {
                        var str = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                        if (str != null) {
                            str = PhoneNumberUtils.normalizeNumber(str)
                        }
                        if (!phoneNumbers.contains(str)) {
                            str = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                            if (str != null) {
                                str = PhoneNumberUtils.normalizeNumber(str)
                                if (str != null) {
                                    phoneNumbers.add(str)
                                }
                            }
                        }
                    } while (recentsValue.moveToNext())
                    recentsValue.close()
                    activity.showPhoneAccountChooser(phoneNumbers)
                } else {
                    recentsValue?.close()
                }
            }
            5 -> {
                // Same collection again, handed to the WhatsApp chooser.
                val phoneNumbers = ArrayList<String>()
                try {
                    recentsValue = activity.contentResolver
                        .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "lookup= ?",
                            arrayOf(activity.lookupKey),
                            null
                        )
                } catch (e: Exception) {
                }
                if (recentsValue != null && recentsValue.moveToFirst()) {
                    do {
                        var str = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                        if (str != null) {
                            str = PhoneNumberUtils.normalizeNumber(str)
                        }
                        if (!phoneNumbers.contains(str)) {
                            str = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                            if (str != null) {
                                str = PhoneNumberUtils.normalizeNumber(str)
                                if (str != null) {
                                    phoneNumbers.add(str)
                                }
                            }
                        }
                    } while (recentsValue.moveToNext())
                    recentsValue.close()
                    activity.showWhatsAppChooser(phoneNumbers)
                } else {
                    recentsValue?.close()
                }
            }
            6 -> {
                // Collects distinct addresses from the contact's Email rows. It then opens a
                // picker, starts a direct send or shows an error toast, depending on how many were
                // found.
                val emails = ArrayList<String>()
                try {
                    recentsValue = activity.contentResolver
                        .query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            "lookup= ?",
                            arrayOf(activity.lookupKey),
                            null
                        )
                } catch (e: Exception) {
                }
                // A null cursor from a failed query skips this whole branch without any message.
                if (recentsValue != null) {
                    if (recentsValue.moveToFirst()) {
                        do {
                            // data1 is Email.ADDRESS and data2 is Email.TYPE. A row is kept only
                            // if its type is set and its address is non-null and not yet in the
                            // list.
                            val emailId = recentsValue.getString(recentsValue.getColumnIndex("data1"))
                            val email = recentsValue.getString(recentsValue.getColumnIndex("data2"))
                            if (email != null && !emails.contains(emailId)) {
                                if (emailId != null) {
                                    emails.add(emailId)
                                }
                            }
                        } while (recentsValue.moveToNext())
                    } else {
                        // With no email rows, the first icon is swapped for the no-mail drawable
                        // and disabled. The size check below then shows the error toast.
                        Glide.with(activity.applicationContext).load(R.drawable.ic_no_mail_fill).into(
                            activity.binding.iconOne
                        )
                        activity.binding.iconOne.isEnabled = false
                    }
                    recentsValue.close()
                    // Two or more addresses open a list dialog. The tapped row index picks the
                    // address inside ContactEmailChooserListener.
                    if (emails.size > 1) {
                        val alertDialogBuilder = AlertDialogBuilder(
                            activity,
                            R.style.AppThemeCore_Dialog_Alert_Dark
                        )
                        alertDialogBuilder.setTitle(
                            activity.getString(R.string.txt_select_email)
                        )
                        alertDialogBuilder.setItems(
                            emails.toTypedArray(),
                            ContactEmailChooserListener(emails, activity)
                        )
                        val dialog = alertDialogBuilder.create()
                        // The dialog is not shown on a finishing activity, whose window may
                        // already be gone. The cancel listener is attached after show() and still
                        // takes effect for a later cancel.
                        if (!activity.isFinishing) {
                            dialog.show()
                        }
                        dialog.setOnCancelListener(DialogCancelListener(4))
                    } else if (emails.size == 1) {
                        try {
                            val emailIntent = Intent(Intent.ACTION_SEND)
                            emailIntent.type = "message/rfc822"
                            emailIntent.putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf(emails[0])
                            )
                            activity.startActivity(
                                Intent.createChooser(
                                    emailIntent,
                                    activity.getString(R.string.txt_send_email)
                                )
                            )
                        } catch (e: IndexOutOfBoundsException) {
                            Toast.makeText(
                                activity.applicationContext,
                                activity.getString(R.string.txt_err_add_mail),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        // Reached when no address was collected.
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.txt_err_add_mail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            7 -> {
                // Opens the system contact editor for this contact's id. A null, empty or blank id
                // ends in the unknown-error toast. So does an id that toLong rejects, such as
                // "abc", whose NumberFormatException reaches the outer catch.
                var existingContactUri: Uri? = null
                try {
                    if (!activity.contactId.isNullOrEmpty() &&
                        !activity.contactId.isNullOrBlank()
                    ) {
                        val contactId = activity.contactId
                        if (contactId != null) {
                            existingContactUri = ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI,
                                contactId.toLong()
                            )
                        }
                        val editIntent = Intent(Intent.ACTION_EDIT)
                        editIntent.setDataAndType(
                            existingContactUri,
                            "vnd.android.cursor.item/contact"
                        )
                        // Extra that asks the contacts editor to close itself after saving.
                        // Control then returns to this activity, which gets the result under
                        // request code 1.
                        editIntent.putExtra("finishActivityOnSaveCompleted", true)
                        editIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        try {
                            activity.startActivityForResult(editIntent, 1)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(
                                activity.applicationContext,
                                activity.getString(R.string.txt_no_app),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Leaves onClick, so the error toast below is not shown after a launch.
                        return
                    }
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.txt_err_unknown),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.txt_err_unknown),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            8 -> {
                // Delete confirmation: the title formats the contact name into the delete string.
                // The positive button is handed to DialogClickHandler2 with code 6 and the dialog,
                // and the negative one to DialogDismissListener.
                val deleteDialogBuilder = AlertDialogBuilder(
                    activity,
                    R.style.AppThemeCore_Dialog_Alert_Dark
                )
                deleteDialogBuilder.setTitle(
                    String.format(
                        activity.getString(R.string.txt_delete_contact),
                        activity.contactName
                    )
                )
                val dialog = deleteDialogBuilder.create()
                dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    activity.getString(R.string.txt_delete),
                    DialogClickHandler2(6, activity, dialog)
                )
                dialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    activity.getString(R.string.txt_cancel),
                    DialogDismissListener(dialog, 3)
                )
                if (!activity.isFinishing) {
                    dialog.show()
                }
                dialog.setOnCancelListener(DialogCancelListener(4))
            }
            9 -> {
                // Opens the insert screen for a new raw contact, with an empty name and the stored
                // number filled in, then finishes this screen. If the launch fails, the screen
                // stays open and a toast is shown.
                val addContactIntent = Intent(Intent.ACTION_INSERT)
                addContactIntent.type = "vnd.android.cursor.dir/raw_contact"
                addContactIntent.putExtra(
                    ContactsContract.Intents.Insert.NAME,
                    ""
                )
                addContactIntent.putExtra(
                    ContactsContract.Intents.Insert.PHONE,
                    activity.phoneNumber
                )
                try {
                    activity.startActivity(addContactIntent)
                    activity.finish()
                } catch (e: Exception) {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.txt_fail_add_blist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            10 -> {
                try {
                    // Blocked numbers are read and written through the system
                    // BlockedNumberContract provider. Any exception from it, such as a
                    // SecurityException when access is refused, is printed and turned into the
                    // unsupported toast.
                    val isBlocked = BlockedNumberContract.isBlocked(
                        activity.applicationContext,
                        activity.phoneNumber
                    )
                    // An already blocked number only gets a confirmation dialog here, with
                    // DialogClickHandler (code 5) on the positive button; nothing is removed in
                    // this branch.
                    if (isBlocked) {
                        val blockNumberBuilder = AlertDialogBuilder(
                            activity,
                            R.style.AppThemeCore_Dialog_Alert_Dark
                        )
                        blockNumberBuilder.setTitle(
                            String.format(
                                activity.getString(R.string.txt_remove_block_dialog),
                                activity.phoneNumber
                            )
                        )
                        val dialog = blockNumberBuilder.create()
                        dialog.setButton(
                            AlertDialog.BUTTON_POSITIVE,
                            activity.getString(R.string.txt_dialog_unblock_cap),
                            DialogClickHandler(activity, 5)
                        )
                        dialog.setButton(
                            AlertDialog.BUTTON_NEGATIVE,
                            activity.getString(R.string.txt_cancel),
                            DialogDismissListener(dialog, 5)
                        )
                        if (!activity.isFinishing) {
                            dialog.show()
                        }
                        dialog.setOnCancelListener(DialogCancelListener(4))
                    } else {
                        // A number that is not blocked is inserted at once, with no confirmation,
                        // and the label switches to the unblock text.
                        val values = ContentValues()
                        values.put(
                            BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                            activity.phoneNumber
                        )
                        activity.contentResolver?.insert(
                            BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                            values
                        )
                        activity.binding.labelFour.text = activity.getString(R.string.txt_bl_unblock)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.does_not_support),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            11 -> {
                // The cast allows a null service. In that case nothing is copied, but the copied
                // toast still appears.
                val clipboard = activity.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager?
                val clip = ClipData.newPlainText(
                    "Phone Number",
                    activity.phoneNumber
                )
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.txt_cp_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
            }
            12 -> {
                val list = ArrayList<String>()
                // A null stored number leaves onClick without doing anything. Otherwise a
                // one-element list reuses the multi-number sender.
                list.add(activity.phoneNumber ?: return)
                activity.sendSmsTo(list)
            }
            13 -> {
                val list = ArrayList<String>()
                list.add(activity.phoneNumber ?: return)
                activity.showPhoneAccountChooser(list)
            }
            else -> {
                // Every actionCode not matched above lands here.
                val list = ArrayList<String>()
                list.add(activity.phoneNumber ?: return)
                activity.showWhatsAppChooser(list)
            }
        }
    }
}
