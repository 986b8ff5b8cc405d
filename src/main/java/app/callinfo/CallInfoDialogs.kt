package app.callinfo

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity

/**
 * Supplies the delete-call texts for both prompts; the denied permissions are passed to the
 * scope unchanged.
 */
class CallInfoDialogs(val activity: CallInfoActivity) :
    ExplainReasonCallback, ForwardToSettingsCallback {

    override fun onExplainReason(scope: ExplainScope, callbacks: List<String>) {
        scope.showRequestReasonDialog(
            callbacks,
            activity.getString(R.string.delete_call_message),
            activity.getString(R.string.yes)
        )
    }

    /**
     * Same message and button as the reason prompt.
     */
    override fun onForwardToSettings(scope: ForwardScope, callbacks: List<String>) {
        scope.showForwardToSettingsDialog(
            callbacks,
            activity.getString(R.string.delete_call_message),
            activity.getString(R.string.yes)
        )
    }
}
