/*
 * Handles clicks on RatingDialog's three texts, choosing behaviour by action. Actions 0 and 1 only
 * dismiss the dialog. Any other value treats the click as a feedback submission: an empty field is
 * animated and the dialog stays open, otherwise an email intent carrying the typed text, device
 * name and SDK level is offered through a chooser, after which the dialog is dismissed.
 */
package app.dialog

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatEditText
import com.torteren.call.dialer.contacts.R

class DialogClickListener(val dialog: RatingDialog, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
            }

            else -> {
                val text: CharSequence? = (dialog.binding.e as AppCompatEditText).getText()
                // Null or empty input sends nothing and keeps the dialog open, so the user can
                // still type.
                if (text == null || text.length == 0) {
                    val loadAnimation: Animation =
                        AnimationUtils.loadAnimation(dialog.getActivity(), R.anim.successful_verification)
                    (dialog.binding.e as AppCompatEditText).startAnimation(loadAnimation)
                    return
                }
                val intent: Intent = Intent(Intent.ACTION_SEND)
                // The message/rfc822 type restricts the chooser to apps that handle email-style
                // messages.
                intent.setType("message/rfc822")
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf<String>(dialog.getString(R.string.email))
                )
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    dialog.getString(R.string.app_name) + " 1.0.14"
                )
                val str: String = Build.MANUFACTURER
                val str2: String = Build.MODEL
                // Avoids naming the maker twice: manufacturer "Acme" with model "Acme X1" gives
                // "Acme X1", while "acme" with "X1" gives "Acme X1"; the check is case sensitive.
                val str3: String = if (str2.startsWith(str)) {
                    RatingDialog.Companion.capitalizeWords(str2)
                } else {
                    RatingDialog.Companion.capitalizeWords(str).toString() + " " + str2
                }
                // trimIndent drops the blank first and last lines and the shared indent, so the
                // body is the feedback, a blank line, then "Device: …" and "SystemVersion: …"
                // lines.
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    text.toString() + "\n\n" + ("\n                        Device: " + str3 + "\n                        " +
                            "SystemVersion: " + Build.VERSION.SDK_INT + "\n                        ").trimIndent()
                )
                // The dialog closes as soon as the chooser launches, whether or not the email is
                // actually sent.
                dialog.startActivity(Intent.createChooser(intent, dialog.getString(R.string.send_email)))
                dialog.dismiss()
            }
        }
    }
}
