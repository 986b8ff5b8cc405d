/*
 * Supplies the two dialogs of a permission request started from FakeCallCallerDetailActivity. One
 * explains why contact photo access is needed, and the other sends the user to system settings
 * once prompting is no longer possible. Both take their text from the activity's string resources
 * and pass the permission list on unchanged.
 */
package app.fakecall.listeners

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity

class CallerDetailSectionBuilder(
    val activity: FakeCallCallerDetailActivity,
) : ExplainReasonCallback, ForwardToSettingsCallback {

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        val activity = this.activity
        scope.showRequestReasonDialog(list,
            activity.getString(R.string.contact_photo_permission_reason),
            activity.getString(R.string.ok_text),
            activity.getString(R.string.cancel_text),
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        val activity = this.activity
        // Reached only for permissions that can no longer be asked for in-app, so settings is the
        // only remaining way to grant them.
        scope.showForwardToSettingsDialog(list,
            activity.getString(R.string.allow_permissions_in_settings),
            activity.getString(R.string.ok_text),
            activity.getString(R.string.cancel_text),
        )
    }
}
