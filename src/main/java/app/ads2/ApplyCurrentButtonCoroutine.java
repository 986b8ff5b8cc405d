/*
 * Restarts the download of whatever call-button style the activity currently has selected. invoke
 * builds a fresh copy bound to the same activity through create and runs invokeSuspend on it at
 * once. Nothing in that body suspends, so the whole step finishes inside the call.
 */
package app.ads2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.helpers.AppUtils;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.models.CallButtonEntity;

public final class ApplyCurrentButtonCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final CallButtonsActivity activity;

    /**
     * Arity 2 matches the scope and continuation pair that invoke receives.
     */
    public ApplyCurrentButtonCoroutine(CallButtonsActivity callButtonsActivity, Continuation completion) {
        super(2, completion);
        this.activity = callButtonsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ApplyCurrentButtonCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ApplyCurrentButtonCoroutine applyTask = (ApplyCurrentButtonCoroutine)this.create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped; callers of invoke always get Unit.
        applyTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        CallButtonEntity.Data selectedData = callButtonsActivity.getSelectedData();
        // With no selection the task does nothing and shows no error.
        if (selectedData != null) {
            callButtonsActivity.downloadCallButton(selectedData);
        }
        return Unit.INSTANCE;
    }
}
