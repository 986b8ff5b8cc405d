/*
 * Dialog button handler that opens the system Settings screen from the dialer setup fragment. Both
 * action branches start the same android.settings.SETTINGS intent, so neither the code passed at
 * construction nor the pressed button index changes the result.
 */
package ads2;

import android.content.DialogInterface;
import android.content.Intent;

public final class OpenSettingsListener implements android.content.DialogInterface.OnClickListener {
    public final DialerSetupFragment fragment;
    public final int action;

    public OpenSettingsListener(DialerSetupFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0: {
                DialerSetupFragment fragment = this.fragment;
                Intent intent = new Intent("android.settings.SETTINGS");
                fragment.startActivity(intent);
                break;
            }

            default: {
                DialerSetupFragment fragment = this.fragment;
                Intent intent = new Intent("android.settings.SETTINGS");
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
