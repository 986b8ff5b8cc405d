/*
 * Sets the call-info status line to the favourite-contact text when the number belongs to a
 * starred contact, and to the plain contacts text otherwise.
 */
package app.callinfo

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadStatusText(activity: CallInfoActivity) {
    val number = activity.number
    // The starred check runs off the main thread; the text is set afterwards
    @Suppress("UNCHECKED_CAST")
    val isStarred = withContext(Dispatchers.IO, StarredContactCheckCoroutine(number, activity, null) as suspend CoroutineScope.() -> Boolean)
    // withContext resumes on the caller's dispatcher before these view writes, so callers must run
    // on the main thread.
    if (isStarred) {
        activity.binding.statusText.text = activity.getString(R.string.fav_contact)
    } else {
        activity.binding.statusText.text = activity.getString(R.string.contacts)
    }
}
