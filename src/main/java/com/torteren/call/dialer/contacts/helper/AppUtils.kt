package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.torteren.call.dialer.contacts.R

/** Checks and dialogs around permissions and background work used by the intro. */
object AppUtils {

    /** True while the system may still stop the app's background work to save battery. */
    fun isToAskForBackgroundWorkAllow(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return !powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** True while one of the calling permissions is still missing. */
    fun showPermission(context: Context): Boolean {
        return !FunctionHelper.hasPermission(context, Manifest.permission.CALL_PHONE) ||
            !FunctionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE) ||
            !FunctionHelper.hasPermission(context, Manifest.permission.READ_CALL_LOG)
    }

    /** Explains what is missing and offers the app's system settings page, where it can be granted. */
    fun RedirectSettingPermission(activity: Activity, title: String, message: String) {
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(activity.getString(R.string.setting)) { dialog, _ ->
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
