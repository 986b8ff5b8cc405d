/*
 * Handles the buttons of BlockedNumbersFragment's dialogs: type 0 asks the system to make this app
 * the default dialer, and every other type opens system settings. The fragment itself starts the
 * request with its requestCode, so the answer reaches BlockedNumbersFragment.onActivityResult,
 * which starts loading on RESULT_OK. If nothing can handle the request, an error dialog appears
 * whose OK button is a new type 1 listener, leading to settings.
 */
package app.blocker

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.torteren.call.dialer.contacts.R

class DefaultDialerClickListener(
    private val fragment: BlockedNumbersFragment, private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(type){
            0->{
                // Does nothing once the fragment is detached, since building the intent and
                // launching it both go through its activity.
                if(fragment.isAdded){
                    // From Android Q the role API builds the request; earlier releases use the
                    // TelecomManager action naming this package.
                    val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val roleManager = fragment.activity?.getSystemService(Context.ROLE_SERVICE) as RoleManager
                        roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                    } else {
                        Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, fragment.activity?.packageName)
                    }
                    try {
                        fragment.startActivityForResult(intent, fragment.requestCode)
                    } catch (e: ActivityNotFoundException) {
                        val builder = fragment.activity?.let { ActivityContext ->
                            AlertDialogBuilder(ActivityContext, R.style.AlertDialogStyle)
                                .apply {
                                    setTitle(fragment.getString(R.string.general_error))
                                    setMessage(fragment.getString(R.string.general_error_desc))
                                    setPositiveButton(
                                        fragment.getString(R.string.common_ok),
                                        DefaultDialerClickListener(
                                            fragment,
                                            1
                                        )
                                    )
                                }
                        }
                        // Shown only if the fragment is still added and had an activity to build
                        // the dialog with.
                        if (fragment.isAdded && builder != null) builder.show()
                    }
                }
                return
            }
            else->{
                val intent = Intent("android.settings.SETTINGS")
                fragment.startActivity(intent)
                return
            }
        }

    }

}
