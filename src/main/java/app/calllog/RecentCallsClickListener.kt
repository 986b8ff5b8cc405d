package app.calllog

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import app.callui.DialogClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.permissionx.guolindev.PermissionX
import com.torteren.call.dialer.contacts.R

/**
 * Buttons of the Recents tab. kind 0 asks for the call-log and contacts permissions, 1 opens this
 * app's settings page after a refusal, 2 switches the rows' delete mode on or off and 3 asks
 * before clearing the whole call log.
 */
class RecentCallsClickListener(val fragment: RecentCallsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!fragment.isAdded) return
        when (kind) {
            0 -> {
                val permissions = arrayListOf(
                    Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    permissions.add(Manifest.permission.READ_PHONE_NUMBERS)
                }
                val callbacks = CallLogSwipeListener(fragment)
                PermissionX.init(fragment).permissions(permissions)
                    .onExplainRequestReason(callbacks)
                    .onForwardToSettings(callbacks)
                    .request(callbacks)
            }
            1 -> {
                // The result comes back to the fragment under its request code 123, which checks
                // the permissions again.
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", fragment.requireContext().packageName, null)),
                    123
                )
            }
            2 -> {
                fragment.deleteMode = !fragment.deleteMode
                fragment.adapter?.notifyDataSetChanged()
            }
            else -> {
                MaterialAlertDialogBuilder(fragment.requireContext())
                    .setMessage(R.string.main_clear_call_log)
                    .setPositiveButton(R.string.ok, DialogClickHandler(fragment, 1))
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }
}

/** The swipe and permission callbacks of the Recents tab. */
typealias RecentCallsSwipeListener = CallLogSwipeListener
