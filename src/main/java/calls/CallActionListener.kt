package calls

import android.telecom.Call
import android.view.View

/**
 * Row actions of the conference-call list: [action] 0 hangs up that participant, 1 splits it off
 * into a call of its own. A null call does nothing.
 */
class CallActionListener(
    private val call: Call?,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> call?.disconnect()
            else -> call?.splitFromConference()
        }
    }
}
