/*
 * Continuation for a suspended queryCallLog call of CallInfoActivity; resuming re-enters that
 * method with this object so it picks up where it paused.
 */
package app.callinfo;

import com.torteren.call.dialer.contacts.call_info.CallInfoActivity;

public final class CallInfoActivityContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CallInfoActivity activity;
    public Object result;
    public int state;

    public CallInfoActivityContinuation(CallInfoActivity activity, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of the label marks a resumption, so queryCallLog reuses this object
        // instead of building a new one.
        this.state |= Integer.MIN_VALUE;
        int i = CallInfoActivity.CALL_TYPE_NONE;
        return this.activity.queryCallLog(null, null, null, null, null, null, this);
    }
}
