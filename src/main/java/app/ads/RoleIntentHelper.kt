package app.ads

import android.app.role.RoleManager
import android.content.Intent
import android.os.Build

/**
 * Builds the system request to make this app the caller-ID and spam app (the call-screening
 * role). Null when the device has no such role, it is already held, or the system is older than
 * Android 10.
 */
object RoleIntentHelper {
    fun createRoleIntent(roleManager: RoleManager): Intent? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        if (!roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) return null
        if (roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) return null
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
    }
}
