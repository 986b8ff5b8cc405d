/*
 * Handles a dialog button press in one of three ways, chosen by the mode fixed at construction: it
 * opens system settings, shows a toast asking the user to make the app the default dialer, or asks
 * the system to make this app the default dialer. The request builds a role request through
 * RoleManager on API 29 and up, and uses the telecom change-default-dialer intent on older
 * versions, then starts it for a result. When no activity can handle that intent, it shows a
 * fallback dialog whose button is a new listener in mode 0, so pressing it opens settings.
 */
package ringtone.ui

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity

class DialerPermissionClickListener(private val activity: RingtoneActivity, private val mode : Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> activity.startActivity(Intent(Settings.ACTION_SETTINGS))
            1 -> Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.make_default_dialer),
                1
            ).show()
            else -> if (!activity.isFinishing) {
                var i: Intent
                if (Build.VERSION.SDK_INT >= 29) {
                    activity.getSystemService("role").let {
                        i = (it as RoleManager).createRequestRoleIntent(RoleManager.ROLE_DIALER)
                    }
                } else {
                    i =
                        Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                            activity.packageName
                        )
                }

                try {
                    // Request code 1 is the code the activity receives back in onActivityResult
                    // for this request.
                    activity.startActivityForResult(i, 1)
                } catch (e: ActivityNotFoundException) {
                    val builder = MaterialAlertDialogBuilder(activity, 2132017154)
                    builder.setTitle(activity.getString(R.string.request_dialer_role_not_supported))
                        .setMessage(activity.getString(R.string.try_setting))
                        .setPositiveButton(
                            activity.getString(R.string.setting),
                            DialerPermissionClickListener(activity, 0)
                        )
                    // The activity may have begun finishing before the intent failed, so this is
                    // checked again to avoid showing a dialog on a finishing activity.
                    if (!activity.isFinishing) {
                        builder.show()
                    }
                }
            }


        }
    }
}
