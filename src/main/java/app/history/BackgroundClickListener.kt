package app.history

import android.view.View
import com.torteren.call.dialer.contacts.helper.FunctionHelper

/**
 * Call-history row taps: the call icon (kind 0) and the row itself (kind 1) call the row's number
 * back through the phone-account chooser.
 */
class BackgroundClickListener(
    val adapter: CallHistoryAdapter,
    val holder: CallHistoryViewHolder,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = adapter.activity ?: return
        val number = holder.binding.name.tag as String?
        if (number.isNullOrEmpty() || activity.isFinishing) return
        FunctionHelper.startPhoneAccountChooseActivity(activity, number)
    }
}
