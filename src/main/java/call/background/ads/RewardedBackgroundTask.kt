package call.background.ads

import android.os.Bundle
import app.dialog.NativeAdDialog
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import kotlinx.coroutines.CoroutineScope

/**
 * After a rewarded ad was watched: downloads the premium background picked before it
 * (selectedValue, into the folder selectedItem) with the download wait sheet.
 */
class RewardedBackgroundTask(
    val activity: CallBackgroundActivity,
    val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.isFinishing) return
        val dialog = NativeAdDialog()
        val bundle = Bundle()
        bundle.putString("fileUrl", activity.selectedValue)
        bundle.putString("folderPath", activity.selectedItem)
        bundle.putString("fileName", FunctionHelper.getName(activity.selectedValue))
        dialog.arguments = bundle
        dialog.show(activity.supportFragmentManager, NativeAdDialog::class.java.name)
    }
}
