/*
 * Unpacks a call-button archive into destDir and then moves on to the main thread. The archive's
 * file name is derived from the data's zip URL. After a successful unzip the archive is deleted
 * and BackgroundPickerLauncher runs on Dispatchers.Main. Otherwise the archive stays in place and
 * ShowDownloadErrorToast runs there.
 */
package app.ads2

import android.webkit.URLUtil
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.CallButtonEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class CallButtonZipLoader(
    private val destDir: File?,
    private val data: CallButtonEntity.Data?,
    private val activity: CallButtonsActivity
) {

    suspend fun load() {
        val zipName = URLUtil.guessFileName(data?.zip, null, null).toString()
        val zipFile = File(destDir, zipName)

        val ok = FunctionHelper.unzip(
            zipFile.absolutePath,
            destDir?.absolutePath
        )

        if (ok) {
            zipFile.delete()
            withContext(Dispatchers.Main, BackgroundPickerLauncher(activity, data, null) as suspend CoroutineScope.() -> Unit)
        } else {
            withContext(Dispatchers.Main, ShowDownloadErrorToast(activity, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
