/*
 * Button handler for the intro dialogs, with the action code selecting one of four behaviours.
 * Action 0 requests a permission set that depends on the SDK level. Action 1 logs an event and
 * then either shows the permission dialog or completes onboarding. Action 2 logs an event and asks
 * the system to make this app the default dialer; if no activity handles that request, it shows a
 * warning whose OK button reuses this class with action 3. Action 3 and any other value fall
 * through to opening system Settings.
 */
package dialer.intro;

import app.ads.PermissionResultCallback;

import java.util.Arrays;

import lifecycle.observers.RoleIntents;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.d_2;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.helper.FunctionHelper;
import com.torteren.call.dialer.contacts.intro.IntroActivity;

import dialogs.AlertDialogBuilder;

import java.util.List;

public final class IntroDialogClickListener implements DialogInterface.OnClickListener {
    public final IntroActivity activity;
    public final int action;

    public IntroDialogClickListener(IntroActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        IntroActivity activity = this.activity;
        switch (action) {
            case 0:
                int defaultValue = IntroActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                // The requested permissions depend on the platform version
                List permissions = Build.VERSION.SDK_INT >= 33 ? Arrays.asList(new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG", "android.permission.POST_NOTIFICATIONS"}) : Build.VERSION.SDK_INT >= 26 ? Arrays.asList(new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"}) : Arrays.asList(new String[]{"android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"});
                // The grant result goes to a PermissionResultCallback built with the activity and
                // the code 6.
                com.google.android.play.core.appupdate.b_2.F(activity).permissions(permissions).request(new PermissionResultCallback(activity, 6));
                return;
            case 1:
                // Analytics logging is skipped when firebaseAnalytics is null; the rest of the
                // branch runs either way.
                if (activity.firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contacts_not_set_default_dialer", "true");
                    activity.firebaseAnalytics.logEvent("contacts_not_set_default_dialer", bundle);
                }
                FunctionHelper helper = FunctionHelper.INSTANCE;
                // The outcome is the same as IntroClickListener's default-dialer path: missing
                // permissions show the permission dialog, and otherwise onboarding completes.
                if (!helper.haveRequiredPermissions(activity)) {
                    activity.showPermissionDialog();
                    return;
                } else {
                    activity.completeOnboarding();
                    return;
                }
            case 2:
                int defaultValueForDialer = IntroActivity.DEFAULT_VALUE;
                if (!activity.isFinishing()) {
                    if (activity.firebaseAnalytics != null) {
                        Bundle defaultDialerBundle = new Bundle();
                        defaultDialerBundle.putString("contacts_set_default_dialer", "true");
                        activity.firebaseAnalytics.logEvent("contacts_set_default_dialer", defaultDialerBundle);
                    }
                    Intent intent = null;
                    // SDK 29 and up requests the role through RoleManager; if the service is
                    // missing, intent stays null and the click does nothing more. Older versions
                    // use the telecom change-default-dialer action with this package name as the
                    // extra.
                    if (Build.VERSION.SDK_INT >= 29) {
                        RoleManager roleManager = (RoleManager) activity.getSystemService("role");
                        if (roleManager != null) {
                            intent = RoleIntents.createRequestRoleIntent(roleManager);
                        }
                    } else {
                        intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER").putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", activity.getPackageName());
                    }
                    if (intent != null) {
                        try {
                            // The result comes back to the activity under dialerRequestCode, which
                            // is how the activity can tell this request's result apart.
                            activity.startActivityForResult(intent, activity.dialerRequestCode);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // No activity can handle the request; point the user to the settings
                            AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.dialog_theme_dark);
                            d_2 params = (d_2) builder.params;
                            params.d = activity.getString(R.string.title_warning);
                            params.f = activity.getString(R.string.no_dialer_found);
                            String positiveLabel = activity.getString(R.string.dialog_positive_ok);
                            // OK on the warning creates a listener with action 3, which takes the
                            // default branch and opens system Settings.
                            builder.setPositiveButton(positiveLabel, new IntroDialogClickListener(activity, 3));
                            if (!activity.isFinishing()) {
                                builder.show();
                                return;
                            }
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                int defaultValueForSettings = IntroActivity.DEFAULT_VALUE;
                activity.startActivity(new Intent("android.settings.SETTINGS"));
                return;
        }
    }
}
