package app.fakecall.listeners

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity

class CallerDetailSectionBuilder(
    val activity: FakeCallCallerDetailActivity,
) : ExplainReasonCallback, ForwardToSettingsCallback {

    /**
     * Both callbacks pass the same second and third strings. Only the first string and the scope
     * method differ: b here, a in e.
     */
    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        val activity = this.activity
        scope.showRequestReasonDialog(list,
            activity.getString(2131951829),
            activity.getString(2131952141),
            activity.getString(2131951778),
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        val activity = this.activity
        scope.showForwardToSettingsDialog(list,
            activity.getString(2131951666),
            activity.getString(2131952141),
            activity.getString(2131951778),
        )
    }
}
