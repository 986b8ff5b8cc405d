package calls

import android.telecom.Call
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torteren.call.dialer.contacts.models.CallObject

/**
 * Registered by MyCallService on every call. Each state change goes to the call screen through
 * "update_call_state"; a call that joins a conference goes through "update_call_to_conference".
 */
class CallStateCallback : Call.Callback() {

    override fun onStateChanged(call: Call, state: Int) {
        super.onStateChanged(call, state)
        LiveEventBus.get("update_call_state", CallObject::class.java).post(CallObject(call, state))
    }

    override fun onParentChanged(call: Call, parent: Call?) {
        super.onParentChanged(call, parent)
        if (parent != null) {
            LiveEventBus.get("update_call_to_conference", Call::class.java).post(parent)
        }
    }

    override fun onChildrenChanged(call: Call, children: MutableList<Call>) {
        super.onChildrenChanged(call, children)
        LiveEventBus.get("update_call_list", Boolean::class.java).post(true)
    }
}
