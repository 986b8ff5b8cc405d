package clicks

import android.view.View
import android.widget.Toast
import com.torteren.call.dialer.contacts.R

/**
 * Click on a contact-detail action that has nothing to act on (kind 7: the e-mail card of a bare
 * number, which has no address): the user is told there is no e-mail.
 */
class IndexedClickListener(val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        Toast.makeText(v.context, v.context.getString(R.string.no_email), Toast.LENGTH_SHORT).show()
    }
}
