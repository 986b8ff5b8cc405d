/*
 * Handles clicks on the fake-call ringtone screen, with the action number per view choosing the
 * branch. It either closes the screen, switches back to the default ringtone, or requests media
 * permissions so the ringtone chooser can open. Choosing the default repeats the channel
 * replacement steps of resetRingtone but stores true for the default flag.
 */
package app.fakecall.listeners

import android.Manifest
import android.os.Build
import android.view.View
import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import java.util.UUID

class FakeCallRingtoneClickListener(
    val activity: FakeCallRingtoneActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // Notification channels exist only from API 26, so older versions skip the delete.
                // A new random ID is then stored because Android restores a deleted channel's
                // settings if the same ID is created again.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationHelper.getNotificationManager(activity.applicationContext)
                        ?.deleteNotificationChannel(
                            Preferences.getCurrentNotificationChannelIDName(activity.applicationContext)
                        )
                }

                Preferences.setFakeCallDefaultRingtoneSelect(
                    activity.applicationContext,
                    true
                )

                Preferences.setCurrentNotificationChannelIDName(
                    activity.applicationContext,
                    "FAKE_CALL_${UUID.randomUUID()}"
                )

                // The icons are swapped here so the screen shows the choice at once.
                activity.binding.selectedIcon.visibility = View.VISIBLE
                activity.binding.unselectedIcon.visibility = View.GONE
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.ringtone_set),
                    Toast.LENGTH_LONG
                ).show()
            }

            else -> {
                // From Android 13 storage access is split into per-media permissions, so images,
                // video and audio are requested. Earlier versions ask for the read and write
                // storage pair.
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    listOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                    )
                } else {
                    listOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                // Request the storage permissions; the same callbacks handle explanation, settings and result.
                val request = com.google.android.play.core.appupdate.b_2.F(activity).permissions(permissions)
                // The explanation, settings and result callbacks each get their own instance of the same class. Each
                // instance shows the explanation, settings or result handling it implements.
                request.explainReasonCallback = FakeCallRingtoneCallbacks(activity)
                request.forwardToSettingsCallback = FakeCallRingtoneCallbacks(activity)
                request.request(FakeCallRingtoneCallbacks(activity))
            }
        }
    }
}
