/*
 * Mutable pair of an android.telecom.Call and an Integer state, letting callers keep a state value
 * next to the Call and change either one later.
 */
package com.torteren.call.dialer.contacts.models;

import android.telecom.Call;

public final class CallObject {
    private Call call;
    /**
     * Boxed and unchecked, so it may be null, and nothing here keeps it in step with the Call's
     * own state.
     */
    private Integer state;

    public CallObject(Call call, Integer state) {
        this.call = call;
        this.state = state;
    }

    public final Call getCall() {
        return this.call;
    }

    public final Integer getState() {
        return this.state;
    }

    public final void setCall(Call call) {
        this.call = call;
    }

    public final void setState(Integer state) {
        this.state = state;
    }
}
