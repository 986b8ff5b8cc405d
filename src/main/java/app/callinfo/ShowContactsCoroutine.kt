/*
 * Gives the loaded call-log list to the screen's recycler view through a RecentsAdapter and hides
 * the progress bar, doing nothing once the activity is finishing.
 */
package app.callinfo

import android.view.View
import app.dialer.ui.RecentsAdapter
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.models.RecentCallLogModel

fun showContacts(activity: CallInfoActivity, recentCallLog: ArrayList<RecentCallLogModel>) {
    if (activity.isFinishing) return
    activity.binding.apply {
        progressBar.visibility = View.GONE
        recyclerView.adapter = RecentsAdapter(recentCallLog, 0)
    }
}
