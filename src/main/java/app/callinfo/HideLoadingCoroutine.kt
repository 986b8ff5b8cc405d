/*
 * Hides the call-info progress bar unless the activity is finishing.
 */
package app.callinfo

import android.view.View
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity

fun hideLoading(activity: CallInfoActivity) {
    if (activity.isFinishing) return
    activity.binding.progressBar.visibility = View.GONE
}
