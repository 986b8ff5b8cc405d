/*
 * Handles the buttons of the call-info screen: each listener holds one numeric action, and onClick
 * branches on it to dial, message, open WhatsApp, add or show a contact, copy the number, change
 * the blocked or starred state, or close the screen. The branches read the number, name and lookup
 * text from the CallInfoActivity they were given at click time. Many of them write back to its
 * binding labels or finish it. Codes 0 through 15 each return at the end of their branch, and any
 * other code falls through to sharing the contact as a vCard.
 */
package app.callinfo

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.ContactsContract
import android.view.View
import android.widget.Toast
import app.blocker.DialogCancelListener
import app.blocker.DialogDismissListener
import app.callui.DialogClickHandler
import app.callui.DialogClickHandler2
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.main.MainActivity
import java.util.regex.Pattern

/**
 * The action code is fixed at construction, so an instance always runs the same branch. The
 * activity is read when the click happens, so its current phoneNumber, callTimeText and labels are
 * used rather than values copied earlier.
 */
class CallInfoClickListener(
    val activity: CallInfoActivity,
    val action: Int,
) : View.OnClickListener {

    /**
     * The clicked view v is never read; the outcome depends only on action and on the activity's
     * state.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // The add_contact_title format string, filled with the current text of nameText,
                // is stored on the builder before the dialog object is created.
                val alertDialogBuilder = C2.b_2(
                    activity,
                    2132017154
                )
                (alertDialogBuilder.v as androidx.appcompat.app.d_2).d =
                    String.format(
                        activity.getString(R.string.add_contact_title),
                        activity.binding.nameText.getText()
                    )
                // The positive button hands code 3, the activity and the dialog itself to
                // DialogClickHandler2, while the negative button passes the dialog and code 2 to
                // DialogDismissListener.
                with(alertDialogBuilder.d()) {
                    setButton(
                        DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.ok),
                        DialogClickHandler2(
                            3,
                            activity,
                            this
                        )
                    )
                    setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(R.string.cancel),
                        DialogDismissListener(this, 2)
                    )
                    // show is skipped while the activity is finishing. The cancel listener is
                    // registered on the same dialog either way.
                    if (!activity.isFinishing()) show()
                    setOnCancelListener(DialogCancelListener(3))
                }
                return
            }

            1 -> {
                // finish only schedules the teardown, so the MainActivity launch from this
                // activity's context still goes ahead after it.
                activity.finish()
                activity.startActivity(Intent(activity.applicationContext, MainActivity::class.java))
                return
            }

            2 -> {
                // The isFinishing check keeps a second tap from calling finish again; any
                // exception from finish is printed and swallowed.
                if (!activity.isFinishing) {
                    try {
                        activity.finish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            3 -> {
                if (!activity.isFinishing) {
                    try {
                        activity.finish()
                        // A bare tel: URI opens the dial pad with no number filled in. It is
                        // launched after finish, which only marks the activity for closing.
                        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:")))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            4 -> {
                if (!activity.isFinishing) {
                    try {
                        activity.finish()
                        // Passes null as the number, whereas code 12 passes phoneNumber and does
                        // not finish.
                        FunctionHelper.sendSMS(activity.applicationContext, null)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            5 -> {
                if (!activity.isFinishing) {
                    try {
                        // Only IllegalStateException is caught, so other exceptions from
                        // openWhatsApp leave onClick. finish runs only when openWhatsApp returns
                        // normally.
                        activity.openWhatsApp(null)
                        activity.finish()
                    } catch (e: java.lang.IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                return
            }

            6 -> {
                // Asks any app that handles INSERT for the raw_contact directory type to add a
                // contact with an empty name and the current phone number.
                val intent = Intent("android.intent.action.INSERT")
                intent.setType("vnd.android.cursor.dir/raw_contact")
                intent.putExtra("name", "")
                intent.putExtra("phone", activity.phoneNumber)
                // finish sits after startActivity inside the try. When no app takes the intent,
                // the screen stays open and the no_app toast is shown instead.
                try {
                    activity.startActivity(intent)
                    activity.finish()
                } catch (e: java.lang.Exception) {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.no_app),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            7 -> {
                try {
                    // Calling isBlocked without the default dialer role throws SecurityException,
                    // which ends in the does_not_support toast here.
                    if (BlockedNumberContract.isBlocked(
                            activity.applicationContext,
                            activity.phoneNumber
                        )
                    ) {
                        // Already blocked: the number is not unblocked here. Instead a dialog
                        // shows the number in the blockunblock text, and its unblock button is
                        // handled by DialogClickHandler with code 3.
                        val createDialog = C2.b_2(
                            activity, 2132017154
                        )
                        (createDialog.v as androidx.appcompat.app.d_2).d =
                            String.format(
                                activity.getString(R.string.blockunblock),
                                activity.phoneNumber
                            )
                        with(createDialog.d()) {
                            setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                activity.getString(R.string.unblock),
                                DialogClickHandler(
                                    activity,
                                    3
                                )
                            )
                            setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                activity.getString(R.string.cancel),
                                DialogDismissListener(this, 1)
                            )
                            if (!activity.isFinishing) {
                                show()
                            }
                            setOnCancelListener(DialogCancelListener(3))
                        }
                    } else {
                        // Not yet blocked: the number is blocked at once, with no confirmation, by
                        // inserting an original_number row into the blocked-numbers provider. Both
                        // labels then switch to their unblock wording.
                        val values = ContentValues()
                        values.put("original_number", activity.phoneNumber)
                        activity.contentResolver?.insert(
                            BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                            values
                        )
                        activity.binding.blockText.text =
                            activity.getString(R.string.unblock_number)
                        activity.binding.blockNumberText.text = activity.getString(R.string.unblock)
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure in this branch, whether from isBlocked, the dialog or the
                    // insert, is printed and ends in the does_not_support toast.
                    e.printStackTrace()
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.does_not_support),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            8 -> {
                // The clip is labelled Phone Number and holds phoneNumber exactly as stored, with
                // no spaces removed, unlike code 14.
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE)
                        as ClipboardManager?
                val clipData: ClipData =
                    ClipData.newPlainText("Phone Number", activity.phoneNumber)
                clipboardManager?.setPrimaryClip(clipData)
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.copied_to_clipboard),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            9 -> {
                // callTimeText is used as a contact lookup key here. When it is non-null and
                // non-empty, the detail screen opens by lookupkey; otherwise, including for "", it
                // opens by mobile_number taken from phoneNumber.
                if (activity.callTimeText != null && activity.callTimeText!!.isNotEmpty()) {
                    val intent = Intent(
                        activity.applicationContext,
                        ContactDetailActivity::class.java
                    )
                    intent.putExtra(
                        "lookupkey",
                        activity.callTimeText
                    )
                    intent.putExtra("needToShowRecent", true)
                    activity.startActivity(intent)
                    // overridePendingTransition is called right after startActivity so that the
                    // right_enter/left_out slide applies to this launch.
                    activity.overridePendingTransition(
                        R.anim.right_enter,
                        R.anim.left_out
                    )
                } else {
                    val intent = Intent(
                        activity.applicationContext,
                        ContactDetailActivity::class.java
                    )
                    intent.putExtra(
                        "mobile_number",
                        activity.phoneNumber
                    )
                    intent.putExtra(
                        "needToShowRecent",
                        true
                    )
                    activity.startActivity(intent)
                    activity.overridePendingTransition(
                        R.anim.right_enter,
                        R.anim.left_out
                    )
                }
                return
            }

            10 -> {
                // Same steps as code 2: finish once, guarded by isFinishing, with exceptions
                // printed.
                if (!activity.isFinishing) {
                    try {
                        activity.finish()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            11 -> {
                if (!activity.isFinishing) {
                    try {
                        // The chooser receives the activity itself rather than the application
                        // context, together with the current number; this branch does not call
                        // finish.
                        FunctionHelper.startPhoneAccountChooseActivity(
                            activity,
                            activity.phoneNumber
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            12 -> {
                if (!activity.isFinishing) {
                    try {
                        // Unlike code 4, this passes the current number and leaves the activity
                        // open.
                        FunctionHelper.sendSMS(activity.applicationContext, activity.phoneNumber)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                return
            }

            13 -> {
                if (!activity.isFinishing) {
                    try {
                        // Blocking changes are attempted only when FunctionHelper reports the
                        // default dialer. Otherwise, and on any exception, does_not_support is
                        // shown and the labels are left as they were.
                        if (FunctionHelper.isDefaultDialer(activity.applicationContext)) {
                            if (BlockedNumberContract.isBlocked(
                                    activity.applicationContext,
                                    activity.phoneNumber
                                )
                            ) {
                                // Number already blocked: a fresh original_number row is inserted,
                                // and the row at the returned URI is deleted when that URI is
                                // non-null. The already_unblocked toast and the block_number
                                // labels follow in every case.
                                val values = ContentValues()
                                values.put("original_number", activity.phoneNumber)
                                var blockedUri: Uri? = null
                                activity.contentResolver?.let {
                                    blockedUri = it.insert(
                                        BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                                        values
                                    )
                                }
                                if (blockedUri != null) {
                                    activity.contentResolver?.delete(blockedUri!!, null, null)
                                }
                                Toast.makeText(
                                    activity.applicationContext,
                                    activity.getString(R.string.already_unblocked),
                                    Toast.LENGTH_SHORT
                                ).show()
                                activity.binding.blockNumberText.setText(activity.getString(R.string.block_number))
                                activity.binding.blockText.setText(activity.getString(R.string.block_number))
                            } else {
                                // Number not blocked: the row is inserted, already_blocked is
                                // shown, and both labels change to their unblock wording.
                                val values = ContentValues()
                                values.put("original_number", activity.phoneNumber)
                                activity.contentResolver?.insert(
                                    BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                                    values
                                )
                                Toast.makeText(
                                    activity.applicationContext,
                                    activity.getString(R.string.already_blocked),
                                    Toast.LENGTH_SHORT
                                ).show()
                                activity.binding.blockNumberText.setText(activity.getString(R.string.unblock))
                                activity.binding.blockText.setText(activity.getString(R.string.unblock_number))
                            }
                        } else {
                            Toast.makeText(
                                activity.applicationContext,
                                activity.getString(R.string.does_not_support),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.does_not_support),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                return
            }

            14 -> {
                if (!activity.isFinishing) {
                    try {
                        // Whitespace is stripped before the call, so "12 34 56" becomes "123456";
                        // a null phoneNumber stays null through the safe call.
                        activity.openWhatsApp(
                            activity.phoneNumber?.replace(
                                Pattern.compile("\\s").toRegex(),
                                ""
                            )
                        )
                        activity.finish()
                    } catch (e: java.lang.IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                return
            }

            15 -> {
                // The favourite label doubles as the state. If it reads add_to_favourites in any
                // letter case, contacts whose lookup equals callTimeText get starred = 1 and the
                // label flips; any other text sets starred = 0 and flips it back.
                if (activity.binding.favouriteText.text.toString()
                        .equals(activity.getString(R.string.add_to_favourites), ignoreCase = true)
                ) {
                    // ContentValues(1) only sizes the map for the single starred value.
                    val values = ContentValues(
                        1
                    )
                    values.put("starred", 1)
                    activity.contentResolver.update(
                        ContactsContract.Contacts.CONTENT_URI,
                        values,
                        "lookup= ?",
                        arrayOf(activity.callTimeText)
                    )
                    activity.binding.favouriteText.text =
                        activity.getString(R.string.remove_from_favourites)
                } else {
                    val values = ContentValues(
                        1
                    )
                    values.put("starred", 0)
                    activity.contentResolver.update(
                        ContactsContract.Contacts.CONTENT_URI,
                        values,
                        "lookup= ?",
                        arrayOf(activity.callTimeText)
                    )
                    activity.binding.favouriteText.text = activity.getString(R.string.add_to_favourites)
                }
                return
            }
        }

        // Reached only for action codes outside 0 to 15. The contact whose lookup equals
        // callTimeText is queried so it can be shared; query exceptions are swallowed, which
        // leaves cursor null and leads to the cannot_share_number toast.
        var cursor: Cursor? = null
        try {
            cursor = activity.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, arrayOf("lookup"),
                "lookup= ?", arrayOf(activity.callTimeText), null
            )
        } catch (ignored: java.lang.Exception) {
        }
        if (cursor != null && cursor.moveToFirst()) {
            // The vCard URI is CONTENT_VCARD_URI with the lookup value from the first row appended
            // as a path segment.
            val shareUri = Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_VCARD_URI,
                cursor.getString(cursor.getColumnIndex("lookup"))
            )
            // Sent as text/x-vcard, with the URI as EXTRA_STREAM and the shown name as subject;
            // when no app accepts ACTION_SEND, no_app_to_share is shown.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.setType("text/x-vcard")
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.binding.nameText.getText())
            try {
                activity.startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    activity.applicationContext,
                    R.string.no_app_to_share,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.cannot_share_number),
                Toast.LENGTH_LONG
            ).show()
        }
        // The cursor is closed after the intent or toast has been handled; a null cursor has
        // nothing to close.
        if (cursor != null) {
            cursor.close()
        }
        return
    }
}
