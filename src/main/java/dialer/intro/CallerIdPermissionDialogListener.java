/*
 * Dialog button listener that opens the system Settings screen from the caller-ID permission
 * activity. The action code chosen at construction selects a branch, though every branch starts
 * the same intent.
 */
package dialer.intro;

import android.content.DialogInterface;
import android.content.Intent;

import com.torteren.call.dialer.contacts.intro.IntroCallerIDPermissionActivity;

public final class CallerIdPermissionDialogListener implements DialogInterface.OnClickListener {
    public final IntroCallerIDPermissionActivity activity;
    public final int action;

    public CallerIdPermissionDialogListener(IntroCallerIDPermissionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        IntroCallerIDPermissionActivity activity = this.activity;
        switch (action) {
            case 0:
                int defaultValue = IntroCallerIDPermissionActivity.DEFAULT_VALUE;
                activity.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            default:
                int defaultValueForSettings = IntroCallerIDPermissionActivity.DEFAULT_VALUE;
                activity.startActivity(new Intent("android.settings.SETTINGS"));
                return;
        }
    }
}
