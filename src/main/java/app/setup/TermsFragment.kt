/*
 * Shows the intro layout with a disclaimer followed by the privacy-policy text, and only the
 * appended policy text is clickable through a LinkSpan.
 */
package app.setup

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import dialer.intro.LinkSpan

class TermsFragment : Fragment() {

  override fun onSaveInstanceState(outState: Bundle) {
    // Do nothing.
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.intro_fragment_layout, container, false)

    // `!!` throws if the layout has no view with this ID.
    val txtTerms: TextView = view.findViewById<MaterialTextView>(R.id.txt_dialer_intro)!!

    // The appended privacy policy text is made clickable.
    val builder = SpannableStringBuilder(getString(R.string.disclaimer))
      .append(getString(R.string.privacy_policy))
    // The span runs from the total length minus the policy length to the end. For example, a
    // 40-character disclaimer and a 14-character policy give a span from 40 to 54.
    builder.setSpan(LinkSpan(this, 1), builder.length - getString(R.string.privacy_policy).length, builder.length, 0)
    // Without LinkMovementMethod, taps never reach the span.
    txtTerms.movementMethod = LinkMovementMethod.getInstance()
    txtTerms.setText(builder, TextView.BufferType.SPANNABLE)

    return view
  }
}
