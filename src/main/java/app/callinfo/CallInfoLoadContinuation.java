/*
 * Continuation for a suspended loadRecentCalls call on CallInfoActivity; each resumption records
 * its result and re-enters that static method with this object.
 */
package app.callinfo;

import com.torteren.call.dialer.contacts.call_info.CallInfoActivity;

public final class CallInfoLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final CallInfoActivity activity;
    public Object result;
    public int state;

    public CallInfoLoadContinuation(CallInfoActivity activity, kotlin.coroutines.Continuation<Object> completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells loadRecentCalls to reuse this continuation and clear the bit.
        this.state |= Integer.MIN_VALUE;
        return CallInfoActivity.loadRecentCalls(this.activity, this);
    }
}
