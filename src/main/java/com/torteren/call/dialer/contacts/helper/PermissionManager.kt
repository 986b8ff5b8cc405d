package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

/**
 * Requests the permissions of the given groups in one system dialog. From API 33 the notification
 * permission is asked with them, because the call notifications need it.
 */
class PermissionManager(private val activity: FragmentActivity) {

    /**
     * onGranted runs when at least one permission is held afterwards, with whether all are;
     * onDenied runs when any is still refused.
     */
    fun request(vararg groups: PermissionGroup, onGranted: (Boolean) -> Unit, onDenied: () -> Unit) {
        val permissions = groups.flatMap { it.permissions }.toMutableList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        PermissionX.init(activity)
            .permissions(permissions)
            .request { allGranted, grantedList, _ ->
                if (grantedList.isNotEmpty()) {
                    onGranted(allGranted)
                }
                if (!allGranted) {
                    onDenied()
                }
            }
    }
}
