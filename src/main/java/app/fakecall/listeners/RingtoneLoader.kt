/*
 * Runs the storage permission request for the ringtone chooser and, once access is granted, builds
 * the list of MP3 files from the media store. The explanation and settings callbacks only show
 * dialogs. onResult does the loading itself, without switching threads, and hands the finished
 * list to the activity's ringtoneList.
 */
package app.fakecall.listeners

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import android.database.Cursor
import android.net.Uri
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.models.MusicEntity

class RingtoneLoader(
    val activity: FakeCallChooseRingtoneActivity,
) : ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {

    override fun onExplainReason(scope: ExplainScope, list: List<String>) {
        val activity = this.activity
        scope.showRequestReasonDialog(list,
            activity.getString(R.string.storage_permission_reason),
            activity.getString(R.string.ok_text),
            activity.getString(R.string.cancel_text),
        )
    }

    override fun onResult(loadMusic: Boolean, list: List<String>, list1: List<String>) {
        // A denial returns early and leaves ringtoneList as it was.
        if (!loadMusic) return

        val tmpList = arrayListOf<MusicEntity>()

        // Collects the mp3 files found in external storage.
        val cursor: Cursor? = try {
            // If the query throws, the cursor becomes null and an empty list is assigned below.
            activity.contentResolver.query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                "mime_type=? ",
                arrayOf("audio/mpeg"),
                null
            )
        } catch (_: Exception) {
            null
        }

        // moveToFirst is false for an empty result, so no rows gives an empty list.
        if (cursor?.moveToFirst() == true) {
            do {
                val duration = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION))
                // The DATA column holds a file path. copyRingtone later reads it back through
                // musicUri.path to open the file.
                val musicUri = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA)).let { Uri.parse(it) }
                val title = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE))

                // Rows with an empty duration or a missing title are skipped. The artist may be
                // null and is passed on as it is.
                if (!duration.isNullOrEmpty() && musicUri != null && title != null) {
                    tmpList.add(
                        MusicEntity(
                            title,
                            duration,
                            cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST)),
                            musicUri
                        )
                    )
                }

            } while (cursor.moveToNext())
        }

        // The cursor is closed before the list is published. Each granted result replaces any
        // earlier list with a new one.
        cursor?.close()

        activity.ringtoneList = tmpList
    }

    override fun onForwardToSettings(scope: ForwardScope, list: List<String>) {
        val activity = this.activity
        scope.showForwardToSettingsDialog(list,
            activity.getString(R.string.allow_permissions_in_settings),
            activity.getString(R.string.ok_text),
            activity.getString(R.string.cancel_text),
        )
    }

}
