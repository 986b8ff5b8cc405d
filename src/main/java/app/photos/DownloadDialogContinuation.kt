/*
 * A suspend function object that, when invoked in a coroutine, opens a NativeAdDialog on the
 * fragment's child fragment manager. The dialog gets the video URL, the absolute background-video
 * folder path and a file name derived from that URL as bundle arguments.
 */
package app.photos

import android.os.Bundle
import app.dialog.NativeAdDialog
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import kotlinx.coroutines.CoroutineScope

internal class DownloadDialogContinuation(
    val fragment: VideoRewardFragment,
    val videoData: VideoBackgroundEntity.Data,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val fm = fragment.getChildFragmentManager()
        val url = videoData.getVideo()
        val folder: String =
            FunctionHelper.getBackgroundVideoFolder(fragment.getActivity())
                .getAbsolutePath()
        // May be null, and it is put into the bundle as null in that case.
        val fileName: String? =
            FunctionHelper.getName(videoData.getVideo())
        val dialog = NativeAdDialog()
        val bundle = Bundle()
        bundle.putString("fileUrl", url)
        bundle.putString("folderPath", folder)
        bundle.putString("fileName", fileName)
        dialog.setArguments(bundle)
        // The tag is the dialog class name, so every dialog opened this way shares one tag.
        dialog.show(fm, NativeAdDialog::class.java.getName())
    }

}
