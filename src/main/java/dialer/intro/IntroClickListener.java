/*
 * Click handler for the intro screen. Action 0 opens the privacy policy screen. Any other action
 * checks whether the app is already the default dialer: if so, it either finishes onboarding or
 * asks for permissions, depending on whether the required permissions are held. Otherwise it shows
 * a dialog whose two buttons delegate to IntroDialogClickListener with actions 1 and 2.
 */
package dialer.intro;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.d_2;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.helper.FunctionHelper;
import com.torteren.call.dialer.contacts.intro.IntroActivity;
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity;

import dialogs.AlertDialogBuilder;

public final class IntroClickListener implements View.OnClickListener {
    public final IntroActivity activity;
    public final int action;

    public IntroClickListener(IntroActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        IntroActivity activity = this.activity;
        switch (action) {
            case 0:
                int defaultValue = IntroActivity.DEFAULT_VALUE;
                // Uses the application context to build the explicit intent, but starts it from
                // the activity.
                activity.startActivity(new Intent(activity.getApplicationContext(), PrivacyPolicyActivity.class));
                return;
            default:
                int defaultValueForDialer = IntroActivity.DEFAULT_VALUE;
                FunctionHelper helper = FunctionHelper.INSTANCE;
                // With the dialer role already held, only missing permissions stand between the
                // user and completeOnboarding.
                if (helper.isDefaultDialer(activity.getApplicationContext())) {
                    if (helper.haveRequiredPermissions(activity)) {
                        activity.completeOnboarding();
                        return;
                    } else {
                        activity.showPermissionDialog();
                        return;
                    }
                } else if (!activity.isFinishing()) {
                    // Ask the user to make this app the default dialer
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.dialog_theme);
                    d_2 params = (d_2) builder.params;
                    params.d = activity.getString(R.string.title_default_dialer_dialog);
                    params.f = activity.getString(R.string.for_calling_enable);
                    params.k = false;
                    String positiveLabel = activity.getString(R.string.dialog_positive_button);
                    // The positive button maps to action 1, which logs a not-set-default event and
                    // then goes on to the permission check. The negative button maps to action 2,
                    // which asks for the dialer role.
                    builder.setPositiveButton(positiveLabel, new IntroDialogClickListener(activity, 1));
                    String negativeLabel = activity.getString(R.string.dialog_negative_button);
                    builder.setNegativeButton(negativeLabel, new IntroDialogClickListener(activity, 2));
                    // The activity is checked again just before show, so no dialog is shown if it
                    // began finishing while the builder was set up.
                    if (!activity.isFinishing()) {
                        builder.show();
                        return;
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
