package lifecycle.observers

import android.app.role.RoleManager
import android.content.Intent

/**
 * The system request to make this app the default phone app (the dialer role, Android 10 and
 * later); the callers check the version. The three names are the ones the callers use.
 */
object RoleIntents {
    @JvmStatic
    fun createRequestRoleIntent(roleManager: RoleManager): Intent =
        roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)

    @JvmStatic
    fun createDialerRoleIntent(roleManager: RoleManager): Intent = createRequestRoleIntent(roleManager)

    @JvmStatic
    fun createRoleIntent(roleManager: RoleManager): Intent = createRequestRoleIntent(roleManager)
}
