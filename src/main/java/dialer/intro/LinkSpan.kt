/*
 * A clickable text span with two behaviors picked by mode. Mode 0 draws as an underlined link in
 * the paint's link color and forwards taps to the listener held by a ClickHolder. Any other mode
 * keeps the default drawing and opens PrivacyPolicyActivity from a TermsFragment.
 */
package dialer.intro

import android.content.Intent
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.setup.TermsFragment
import click.ClickHolder
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity

class LinkSpan(
    val target: Any,
    val mode: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        when (mode) {
            0 -> {
                val textView = widget as TextView
                // Moves the selection to offset 0 and redraws, so no selected range stays on the
                // text after the tap; the text must be Spannable or the cast throws.
                Selection.setSelection(textView.text as Spannable, 0)
                textView.invalidate()
                val holder = target as ClickHolder
                (holder.listener as View.OnClickListener).onClick(widget)
            }
            else -> {
                val fragment = target as TermsFragment
                // The fragment's activity serves as the intent's context, so this expects the
                // fragment to be attached.
                fragment.startActivity(
                    Intent(fragment.activity, PrivacyPolicyActivity::class.java)
                )
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (mode) {
            0 -> {
                ds.color = ds.linkColor
                ds.isUnderlineText = true
            }
            else -> super.updateDrawState(ds)
        }
    }
}
