/*
 * Handles taps on the caller ID intro screen: mode 0 asks to make the app the default caller ID
 * handler, and any other mode skips that step. Mode 0 does nothing if the app already holds the
 * role. Otherwise it launches the role request for a result. If no request can be made, it shows a
 * dialog whose button goes through CallerIdPermissionDialogListener. The skip path logs an
 * analytics event, marks onboarding done, opens the first setup screen still needed and then
 * finishes the intro activity.
 */
package dialer.intro

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.d_2
import app.ads.RoleIntentHelper
import dialogs.AlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.intro.IntroCallerIDPermissionActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity

class CallerIdIntroClickListener(
    val activity: IntroCallerIDPermissionActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val defaultValue = IntroCallerIDPermissionActivity.DEFAULT_VALUE
        when (mode) {
            0 -> {
                // Comparing with != true means a false or a null result both go on to request the
                // role.
                if (FunctionHelper.isDefaultCallerId(activity.getApplicationContext()) != true) {
                    // The cast allows a null service; then no role intent is built and the dialog
                    // branch below runs instead.
                    val roleManager = activity.getSystemService("role") as RoleManager?
                    var roleIntent: Intent? = null
                    if (roleManager != null) {
                        roleIntent = RoleIntentHelper.createRoleIntent(roleManager)
                    }
                    try {
                        if (roleIntent != null) {
                            // The result comes back to the activity tagged with
                            // callerIdRequestCode.
                            activity.startActivityForResult(
                                roleIntent,
                                activity.callerIdRequestCode
                            )
                        } else {
                            // With no role intent to launch, a dialog is built instead, and its
                            // positive button gets listener variant 0.
                            val builder = AlertDialogBuilder(
                                activity,
                                R.style.DialogTheme
                            )
                            (builder.params as d_2).d = activity.getString(
                                R.string.this_application_is_not_currently_the_default_caller_id_handler
                            )
                            (builder.params as d_2).f = activity.getString(R.string.set_as_default_caller_id)
                            builder.setPositiveButton(
                                activity.getString(R.string.change),
                                CallerIdPermissionDialogListener(activity, 0),
                            )
                            // The dialog is skipped while the activity is finishing, since its
                            // window may no longer accept one.
                            if (!activity.isFinishing()) {
                                builder.show()
                            }
                        }
                    } catch (e: ActivityNotFoundException) {
                        // Same dialog as the branch above, but reached when no activity can handle
                        // the role intent, so the listener gets variant 1 instead of 0.
                        val builder = AlertDialogBuilder(
                            activity,
                            R.style.DialogTheme
                        )
                        (builder.params as d_2).d = activity.getString(
                            R.string.this_application_is_not_currently_the_default_caller_id_handler
                        )
                        (builder.params as d_2).f = activity.getString(R.string.set_as_default_caller_id)
                        builder.setPositiveButton(
                            activity.getString(R.string.change),
                            CallerIdPermissionDialogListener(activity, 1),
                        )
                        if (!activity.isFinishing()) {
                            builder.show()
                        }
                    }
                }
            }
            else -> {
                // Records the skip before any navigation happens.
                FirebaseAnalytics.getInstance(activity.getApplicationContext())
                    .logEvent(
                        "skip_default_caller_id",
                        Bundle().apply { putString("skip_default_caller_id", "true") }
                    )
                // Mode 0 is MODE_PRIVATE, and apply() writes the on_board flag asynchronously
                // without blocking the tap.
                val editor = activity.getSharedPreferences("preference", 0)?.edit()
                editor?.putBoolean("on_board", true)
                editor?.apply()
                // The checks run in order, so the user lands on the earliest missing step: overlay
                // permission first, then language choice, and only then the main screen.
                if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                    activity.startActivity(
                        Intent(activity.getApplicationContext(), IntroOverlayPermissionActivity::class.java)
                    )
                } else if (!Preferences.isLanguageSelected(activity.getApplicationContext())) {
                    activity.startActivity(
                        Intent(activity.getApplicationContext(), LanguageSelectActivity::class.java)
                            .apply { putExtra("isFromSetting", false) }
                    )
                } else {
                    activity.startActivity(
                        Intent(activity.getApplicationContext(), MainActivity::class.java)
                            .apply { putExtra("isFromIntro", true) }
                    )
                }
                // Finishing removes the intro screen on every skip path, whichever screen was
                // opened.
                activity.finish()
            }
        }
    }
}
