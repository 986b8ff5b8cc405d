/*
 * Handles a dialog button click in one of two ways, chosen by `type`. Type 0 asks the system to
 * make this app the default dialer, unless it already is. If no activity can take that request, it
 * shows an error dialog whose button reuses this listener with type 1. Any other type opens the
 * system settings screen. The request is started from the fragment with its `requestCode`, so the
 * outcome arrives in `DialerSetupFragment.onActivityResult`.
 */
package app.setup

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.appcompat.app.d_2
import dialogs.AlertDialogBuilder
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import lifecycle.observers.RoleIntents

class DialerPromptListener(private val fragment: DialerSetupFragment, private val type: Int) :
  DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    when (type) {
      0 -> {
        fragment.activity?.let {
          // A finishing activity should not start another activity or show a dialog, so the click
          // is dropped.
          if (it.isFinishing) {
            return@let
          }
          // If the app is already the default dialer, the click does nothing at all.
          if (!FunctionHelper.isDefaultDialer(fragment.activity?.applicationContext)) {
            val changeDefaultDialer: Intent
            // From API 29 the dialer is a role requested through RoleManager; older versions use
            // TelecomManager's change-default-dialer intent naming this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              val roleManager = fragment.activity?.getSystemService(
                Context.ROLE_SERVICE
              ) as RoleManager
              changeDefaultDialer = RoleIntents.createDialerRoleIntent(roleManager)
            } else {
              changeDefaultDialer = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(
                  TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                  fragment.activity?.packageName
                )
            }
            try {
              // The fragment starts the request, so the result comes back to the fragment under
              // request code 123 and not to the activity.
              fragment.startActivityForResult(changeDefaultDialer, fragment.requestCode)
            } catch (e: ActivityNotFoundException) {
              // The builder is null once the fragment is detached, and every step below checks for
              // that.
              val builder: AlertDialogBuilder? =
                fragment.activity?.let { activity -> AlertDialogBuilder(activity, R.style.AlertDialogCustom) }
              // Title and message are written straight into the dialog parameters
              if (builder != null) {
                (builder.params as d_2).d = fragment.getString(R.string.error)
              }
              if (builder != null) {
                (builder.params as d_2).f =
                  fragment.getString(R.string.could_not_open_system_settings_to_set_default_dialer)
              }
              // Tapping this button re-enters this listener with type 1 and takes the settings
              // branch.
              builder?.setPositiveButton(fragment.getString(R.string.open_settings), DialerPromptListener(fragment, 1))
              val currentActivity = fragment.activity
              // The activity is read again here, because it may have finished while the dialog was
              // being built.
              if (currentActivity != null && !currentActivity.isFinishing && builder != null) {
                builder.show()
              }
            }
          }
        }
      }
      else -> {
        // This opens the general settings screen, not a dialer-specific page.
        fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
      }
    }
  }
}
