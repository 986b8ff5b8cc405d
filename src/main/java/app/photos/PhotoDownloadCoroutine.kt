/*
 * Hands a background photo's download details to a NativeAdDialog rather than fetching anything
 * here: download() reads the image address, the background folder path and a file name, packs them
 * as string arguments, and shows the dialog through the fragment's child fragment manager.
 */
package app.photos

import android.os.Bundle
import app.dialog.NativeAdDialog
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.PhotoBackgroundEntity

class PhotoDownloadCoroutine(
    val fragment: BackgroundFragment,
    val photo: PhotoBackgroundEntity.Data
) {
    fun download() {
        fragment.apply {
            val fileUrl = photo.image
            val folderPath =
                FunctionHelper.getBackgroundPhotoFolder(activity).absolutePath
            // May be null; putString keeps the null, so the dialog reads no file name.
            val fileName: String? =
                FunctionHelper.getName(photo.image)
            val nativeAdDialog = NativeAdDialog()
            val bundle = Bundle()
            bundle.putString("fileUrl", fileUrl)
            bundle.putString("folderPath", folderPath)
            bundle.putString("fileName", fileName)
            nativeAdDialog.arguments = bundle
            nativeAdDialog.show(childFragmentManager, NativeAdDialog::class.java.name)
        }
    }
}
