/*
 * Connects a rewarded ad and PermissionX to RingtoneActivity. A granted reward runs
 * rewardDownloadTask on the main thread, and a permission denial shows a dialog that lists the
 * denied permissions, using the activity's strings for its texts.
 */
package ringtone.ui

import androidx.lifecycle.lifecycleScope
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the reward grant from a rewarded ad and also serves as PermissionX's explain-reason and
 * forward-to-settings callbacks, filling their dialogs with labels taken from the activity.
 */
internal class RingtoneRewardHandler(private val activity: RingtoneActivity) :
    OnUserEarnedRewardListener, ExplainReasonCallback, ForwardToSettingsCallback {
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        try {
            // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed first. The catch covers only the launch itself; an exception
            // thrown inside the coroutine is not caught here.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                rewardDownloadTask(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        scope.showRequestReasonDialog(list,
            activity.getString(R.string.empty_list),
            activity.getString(R.string.no_thanks),
            activity.getString(R.string.please_wait),
        )
    }

    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        scope.showForwardToSettingsDialog(list,
            activity.getString(R.string.empty_files),
            activity.getString(R.string.no_thanks),
            activity.getString(R.string.please_wait),
        )
    }
}
