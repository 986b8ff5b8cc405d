package app.ads2;

import app.calladapter.ButtonCallbackInterface;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;

/**
 * Holds the activity for ButtonCallbackInterface; redraws its styles list when asked.
 */
public final class ActivityCallbackAdapter
implements ButtonCallbackInterface {
    public final CallButtonsActivity activity;

    public ActivityCallbackAdapter(CallButtonsActivity callButtonsActivity) {
        this.activity = callButtonsActivity;
    }

    @Override
    public void onDefaultCallButtonSet() {
        if (activity.getCallButtonAdapter() != null) {
            activity.getCallButtonAdapter().notifyDataSetChanged();
        }
    }
}
