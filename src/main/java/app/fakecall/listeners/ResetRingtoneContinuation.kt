/*
 * Completes a successful copy started by copyRingtone. It closes the progress dialog, confirms
 * with a toast and deletes the current notification channel on API 26 and above. It then records
 * that a custom ringtone is now in use, stores a new channel ID and leaves the chooser screen.
 */
package app.fakecall.listeners

import android.os.Build
import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import java.util.UUID

fun FakeCallChooseRingtoneActivity.resetRingtone() {
    toggleProgressDialog("", false)
    Toast.makeText(
        applicationContext,
        getString(R.string.ringtone_set),
        Toast.LENGTH_LONG
    ).show()
    if (Build.VERSION.SDK_INT >= 26) {
        NotificationHelper.getNotificationManager(applicationContext)?.deleteNotificationChannel(
            Preferences.getCurrentNotificationChannelIDName(applicationContext)
        )
    }
    val ctx2 = applicationContext
    Preferences.setFakeCallDefaultRingtoneSelect(ctx2, false)
    val ctx3 = applicationContext
    // A new random ID replaces the deleted channel's ID, so that ID is not created again.
    val id = "FAKE_CALL_${UUID.randomUUID()}"
    Preferences.setCurrentNotificationChannelIDName(ctx3, id)
    finish()
}
