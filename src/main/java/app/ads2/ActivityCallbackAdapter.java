package app.ads2;

import app.calladapter.ButtonCallbackInterface;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;

/**
 * Holds the activity for ButtonCallbackInterface. No methods are overridden here.
 */
public final class ActivityCallbackAdapter
implements ButtonCallbackInterface {
    public final CallButtonsActivity activity;

    public ActivityCallbackAdapter(CallButtonsActivity callButtonsActivity) {
        this.activity = callButtonsActivity;
    }
}
