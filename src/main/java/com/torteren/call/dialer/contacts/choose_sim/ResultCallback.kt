/*
 * Handles the permission flow for ChooseSIMActivity through one object that implements four
 * callback interfaces. permissionx calls onExplainReason and onForwardToSettings with the denied
 * permissions, and onResult with the outcome. onActivityResult handles the return from the system
 * settings screen. Every success path leads to the activity's placeCallOrPickSim.
 */
package com.torteren.call.dialer.contacts.choose_sim

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R

/**
 * The phone permissions of the SIM chooser screen: granted, the call is placed or the SIM asked
 * for; refused, the screen closes. Coming back from the app's settings tries again.
 */
class ResultCallback(private val activity: ChooseSIMActivity) :
    ActivityResultCallback<ActivityResult>, ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {

    /**
     * The result code is ignored, so placeCallOrPickSim runs again on return whatever the user
     * changed in settings.
     */
    override fun onActivityResult(result: ActivityResult) {
        activity.placeCallOrPickSim()
    }

    /**
     * The same explanation string is used in both dialogs. Only the permissions in deniedList are
     * asked about again.
     */
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {
        scope.showRequestReasonDialog(
            deniedList, activity.getString(R.string.call_permission_des),
            activity.getString(R.string.ok), activity.getString(R.string.cancel)
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: List<String>) {
        scope.showForwardToSettingsDialog(
            deniedList, activity.getString(R.string.call_permission_des),
            activity.getString(R.string.ok), activity.getString(R.string.cancel)
        )
    }

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (allGranted) {
            activity.placeCallOrPickSim()
        } else if (!activity.isFinishing) {
            activity.finish()
        }
    }
}
