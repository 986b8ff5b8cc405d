package com.torteren.call.dialer.contacts.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.ads.TaskRunnable
import com.torteren.call.dialer.contacts.overlay_info.OverlayInfoActivity

/**
 * Opens the system "display over other apps" page for this app (result code 100 comes back to the
 * activity), then lays the hint screen over that page.
 */
class OverlayPermissionManager(val activity: Activity) {

    fun requestOverlay() {
        try {
            activity.startActivityForResult(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
                OVERLAY_REQUEST_CODE
            )
        } catch (e: Exception) {
            // Without the settings page there is nothing to lay the hint over.
            return
        }
        // The hint goes up once the settings page is in front.
        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this, 16), HINT_DELAY_MS)
    }

    companion object {
        const val OVERLAY_REQUEST_CODE = 100
        const val HINT_DELAY_MS = 500L

        /** Shows the overlay hint screen unless the permission was already given. */
        fun runDeferred(manager: OverlayPermissionManager) {
            val activity = manager.activity
            if (!Settings.canDrawOverlays(activity.applicationContext)) {
                activity.startActivity(Intent(activity.applicationContext, OverlayInfoActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
