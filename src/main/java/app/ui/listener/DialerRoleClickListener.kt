/*
 * Handles a dialog button click on ViewBackgroundActivity. An action of 0 opens the system
 * settings. Any other action asks the system to make this app the default dialer: on Android Q and
 * later through a RoleManager role request intent, and on older versions through
 * ACTION_CHANGE_DEFAULT_DIALER with the package name as an extra. If no activity can handle that
 * request, a fallback dialog offers to open the settings instead.
 */
package app.ui.listener

import dialogs.AlertDialogBuilder

import android.content.DialogInterface

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

class DialerRoleClickListener(val activity: ViewBackgroundActivity, val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        when (action) {
            0 -> {
                activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS))
            }
            else -> {
                if (!activity.isFinishing) {
                    val intent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        val roleManager = activity.getSystemService(android.content.Context.ROLE_SERVICE) as android.app.role.RoleManager
                        roleManager.createRequestRoleIntent(android.app.role.RoleManager.ROLE_DIALER)
                    } else {
                        android.content.Intent(android.telecom.TelecomManager.ACTION_CHANGE_DEFAULT_DIALER).putExtra(android.telecom.TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
                    }
                    try {
                        // Request code 1 is the code the activity's result handler receives for
                        // this request.
                        activity.startActivityForResult(intent, 1)
                    } catch (e: android.content.ActivityNotFoundException) {
                        val builder = AlertDialogBuilder(activity, 2132017154)
                        (builder.params as androidx.appcompat.app.d_2).apply {
                            d = activity.getString(R.string.no_app_found)
                            f = activity.getString(R.string.change_default_settings)
                        }
                        // The positive button leads to the same settings screen as action 0.
                        builder.setPositiveButton(activity.getString(R.string.open)) { _, _ ->
                            activity.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS))
                        }
                        // The activity is checked again before showing the dialog, because it may
                        // have begun finishing after the earlier check.
                        if (!activity.isFinishing) {
                            builder.show()
                        }
                    }
                }
            }
        }
    }
}
