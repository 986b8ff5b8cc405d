/*
 * Handles the buttons of the purchase dialogs, choosing behaviour by the action code given at
 * construction. Code 0 dismisses and reconnects billing, 1 dismisses and closes the activity, and
 * any other value restarts the app. ShowErrorDialog uses 0 and 1 for its retry and exit buttons,
 * and SavePayloadTask uses 2 for restart.
 */
package app.pro;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.torteren.call.dialer.contacts.pro.ProActivity;

import query.QueryProductDetailsParams;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ProActivity activity;

    public ConfirmDialogClickListener(ProActivity proActivity, int action) {
        this.action = action;
        this.activity = proActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        int action = this.action;
        ProActivity proActivity = this.activity;
        switch (action) {
            case 0: {
                dialogInterface.dismiss();
                int defaultValue = ProActivity.DEFAULT_VALUE;
                BillingClient billingClient = proActivity.billingClient;
                if (billingClient != null) {
                    // Retry starts a new billing connection, and the listener passed in receives
                    // the connection result; with a null client, retry only dismisses the dialog.
                    billingClient.startConnection(new QueryProductDetailsParams(proActivity, 15));
                    return;
                }
                return;
            }
            case 1:
                dialogInterface.dismiss();
                proActivity.finish();
                return;
            default: {
                dialogInterface.dismiss();
                int defaultValue = ProActivity.DEFAULT_VALUE;
                // Restart the app from its launcher activity
                try {
                    intent = proActivity.getPackageManager().getLaunchIntentForPackage(proActivity.getPackageName());
                    // The restart intent clears the task and relaunches the launcher activity, and
                    // exit(0) then ends the current process so nothing from it carries over.
                    proActivity.startActivity(Intent.makeRestartActivityTask(intent != null ? intent.getComponent() : null));
                    Runtime.getRuntime().exit(0);
                    return;
                } catch (Exception unused) {
                    proActivity.finish();
                    return;
                }
            }
        }
    }
}
