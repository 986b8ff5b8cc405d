package app.fakecall.listeners

import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.MusicEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun FakeCallChooseRingtoneActivity.copyRingtone(musicEntity: MusicEntity) {
    val newFile = FunctionHelper.getFakeRingtoneFile(applicationContext)
    // A missing path shows a toast and returns before the progress dialog opens, so no dialog is
    // left showing.
    val musicUriPath = musicEntity.musicUri?.path ?: run {
        Toast.makeText(
            applicationContext,
            getString(R.string.unable_to_read_file),
            Toast.LENGTH_SHORT
        ).show()
        return
    }
    toggleProgressDialog(getString(R.string.setting_ringtone), true)
    // The file copy runs on IO. The result is handled back on Main, where both resetRingtone and
    // showCopyError touch the UI.
    val success = withContext(Dispatchers.IO) {
        copyToFakeRingtone(File(musicUriPath), newFile)
    }
    withContext(Dispatchers.Main) {
        if (success) this@copyRingtone.resetRingtone() else this@copyRingtone.showCopyError()
    }
}

/**
 * Copies the chosen audio file over the fake-call ringtone file; false when it cannot be read or
 * written.
 */
private fun copyToFakeRingtone(source: File, target: File): Boolean = try {
    source.copyTo(target, overwrite = true)
    true
} catch (e: Exception) {
    false
}

/**
 * Closes the progress dialog and says the chosen file could not be read.
 */
fun FakeCallChooseRingtoneActivity.showCopyError() {
    toggleProgressDialog("", false)
    Toast.makeText(applicationContext, getString(R.string.unable_to_read_file), Toast.LENGTH_SHORT).show()
}
