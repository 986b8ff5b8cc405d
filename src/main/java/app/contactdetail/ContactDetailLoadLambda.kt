package app.contactdetail

import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity

/**
 * Loads the recent calls of the contact shown by the activity.
 */
class ContactDetailLoadLambda(
    private val activity: ContactDetailActivity
) {
    /**
     * Suspend wrapper so the recent-calls load can run from a coroutine.
     */
    suspend operator fun invoke() {
        ContactDetailActivity.loadRecentCalls(activity)
    }
}
