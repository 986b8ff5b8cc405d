package app.contactdetail

import app.dialer.ui.RecentsAdapter
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import java.util.ArrayList

/**
 * Sets the recents adapter on the contact's list unless the activity is finishing.
 */
class ContactAdapterSetupLambda(
    private val activity: ContactDetailActivity,
    private val emails: ArrayList<String?>
) {
    suspend operator fun invoke() {
        // Skipped while finishing, so no adapter is attached to a closing screen.
        val isDestroyed = activity.isFinishing
        if (!isDestroyed) {
            val adapter = RecentsAdapter(emails, 0)
            activity.binding.firstList.setAdapter(adapter)
        }
    }
}
