/*
 * Tap handler for a snackbar's X action. Every action code ends in the same dismiss(3) call on the
 * snackbar passed at construction, so the code only records which caller created the listener. The
 * shown callers use 0 for the ringtone no-internet message and 1 to 3 for the permission-result
 * messages.
 */
package ads2;

import snackbar.SnackbarBuilder;

import android.view.View;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity;
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity;

public final class SnackbarActionListener implements View.OnClickListener {
    /**
     * The listener only ever acts on this one snackbar, so each snackbar needs its own instance.
     */
    public final SnackbarBuilder snackbar;
    public final int actionId;

    public SnackbarActionListener(SnackbarBuilder snackbar, int i) {
        this.actionId = i;
        this.snackbar = snackbar;
    }

    @Override
    public final void onClick(View view) {
        SnackbarBuilder snackbar = this.snackbar;
        switch (actionId) {
            case 0:
                // The argument 3 is the same in every branch, so the dismissal looks identical
                // whichever caller created the listener.
                snackbar.dismiss(3);
                break;

            case 1:
                snackbar.dismiss(3);
                break;

            case 2:
                snackbar.dismiss(3);
                break;

            case 3:
                snackbar.dismiss(3);
                break;

            case 4: {
                // static read only; the value is unused
                int code = OnBoardActivity.DEFAULT_CODE;
                snackbar.dismiss(3);
                break;
            }

            case 5: {
                int code = OnBoardActivity.DEFAULT_CODE;
                snackbar.dismiss(3);
                break;
            }

            case 6: {
                int code = OnBoardActivity.DEFAULT_CODE;
                snackbar.dismiss(3);
                break;
            }

            case 7: {
                int position = RingtoneActivity.DEFAULT_POSITION;
                snackbar.dismiss(3);
                break;
            }

            case 8: {
                int position = RingtoneActivity.DEFAULT_POSITION;
                snackbar.dismiss(3);
                break;
            }

            case 9:
                snackbar.dismiss(3);
                break;

            case 10:
                snackbar.dismiss(3);
                break;

            default: {
                int limit = CallButtonsActivity.defaultLimit;
                snackbar.dismiss(3);
                break;
            }
        }
    }
}
