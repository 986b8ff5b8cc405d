package app.ads2;

import adapters.ActionClickListener;
import app.calladapter.ButtonCallbackInterface;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.models.CallButtonEntity;

/**
 * Holds the activity for ButtonCallbackInterface; redraws its styles list when asked and hands a
 * row tap on to the click dispatcher.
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

    /**
     * A style's row was tapped: the click dispatcher's call-button branch opens the preview of
     * the style, or downloads it first.
     */
    @Override
    public void onDefaultToneClickedListener(CallButtonEntity.Data data) {
        new ActionClickListener(15, activity.getCallButtonAdapter(), data).onClick(null);
    }
}
