/*
 * Drives the storage permission request started from FakeCallRingtoneActivity. It explains why
 * storage access is needed and points to system settings when prompting is no longer possible. On
 * the final result it opens the ringtone chooser screen. FakeCallRingtoneClickListener creates a
 * separate instance for each of these three roles.
 */
package app.fakecall.listeners

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import android.content.Intent
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity

class FakeCallRingtoneCallbacks(
    val activity: FakeCallRingtoneActivity,
) : ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        val activity = this.activity
        scope.showRequestReasonDialog(list,
            activity.getString(R.string.storage_permission_reason),
            activity.getString(R.string.ok_text),
            activity.getString(R.string.cancel_text),
        )
    }

    override fun onResult(
        granted: Boolean,
        list: List<String>,
        list1: List<String>
    ) {
        // Only a full grant opens the chooser. If any permission is denied nothing happens, and
        // the two permission lists are not consulted.
        if (granted) {
            activity.startActivity(
                Intent(
                    activity,
                    FakeCallChooseRingtoneActivity::class.java
                )
            )
        }
    }

    override fun onForwardToSettings(
        scope: ForwardScope,
        list: List<String>,
    ) {
        val activity = this.activity
        scope.showForwardToSettingsDialog(list,
            activity.getString(R.string.allow_permissions_in_settings),
            activity.getString(R.string.ok_text),
            activity.getString(R.string.cancel_text),
        )
    }

}
