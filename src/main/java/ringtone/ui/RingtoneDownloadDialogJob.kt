/*
 * Opens a NativeAdDialog to download a ringtone, passing the file URL, the target folder and the
 * file name as fragment arguments. rewardDownloadTask calls it for the ringtone the activity has
 * selected.
 */
package ringtone.ui

import android.os.Bundle
import app.dialog.NativeAdDialog
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity

fun showRingtoneDownloadDialog(activity: RingtoneActivity, data: RingtoneEntity.Data) {
    if (!activity.isFinishing) {
        val url: String? = data.path
        // This is null when the helper returns no ringtone folder, and that null still goes into
        // the bundle under folderPath.
        val s: String? = FunctionHelper.getRingtoneFolder(activity.applicationContext)?.absolutePath
        val dialog = NativeAdDialog()
        val bundle = Bundle()
        bundle.putString("fileUrl", url)
        bundle.putString("folderPath", s)
        bundle.putString("fileName", FunctionHelper.getName(data.path))
        dialog.arguments = bundle
        val supportFragmentManager = activity.supportFragmentManager
        // The dialog's class name serves as the fragment tag.
        dialog.show(supportFragmentManager, NativeAdDialog::class.java.name)
    }
}

/**
 * The download a watched rewarded ad grants: the ringtone the user tapped, if there is one.
 */
fun rewardDownloadTask(activity: RingtoneActivity) {
    activity.selectedRingtone?.let { showRingtoneDownloadDialog(activity, it) }
}
