/*
 * Handles a tap on a row of an AlertDialog item list built from a list of strings. The value field
 * chooses what the entry is used for: an email send chooser, WhatsApp, an SMS or the phone account
 * chooser. The dialog's which index picks the entry, so the list must keep the same order as the
 * displayed items.
 */
package app.contactdetail

import android.content.DialogInterface
import android.content.Intent
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import java.util.ArrayList
import java.util.regex.Pattern

class ContactEmailChooserListener(
    private val activity: ContactDetailActivity,
    private val emails: ArrayList<String>,
    private val value: Int
) : DialogInterface.OnClickListener {

    /**
     * The two-argument form fixes the action to email, as used by the contact screen's address
     * picker.
     */
    constructor(list: ArrayList<String>, activity: ContactDetailActivity) : this(activity, list, 0)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (value) {
            0 -> {
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "message/rfc822"
                emailIntent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(emails[which])
                )
                activity.startActivity(
                    Intent.createChooser(
                        emailIntent,
                        activity.getString(R.string.txt_send_email)
                    )
                )
            }
            1 -> {
                // Uses the first entry whichever row was tapped.
                activity.openWhatsApp(emails[0])
                // The result is not used.
                Pattern.compile("\\s")
                    .matcher("kotlin.Unit")
                    .replaceAll("")
            }
            2 -> {
                FunctionHelper.sendSMS(activity.applicationContext, emails[which])
            }
            else -> {
                FunctionHelper.startPhoneAccountChooseActivity(activity, emails[which])
            }
        }
    }
}
