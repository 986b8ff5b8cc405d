package app.ads2;

import core.Unit;

import functions.SuspendFunction2;

import coroutinecore.CoroutineScope;

import coroutines.CoroutineSingletons;

import kotlin.coroutines.Continuation2;

import coroutines.internal.UnaryLambda;

import app.helpers.AppUtils;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;
import com.torteren.call.dialer.contacts.models.CallButtonEntity;

/**
 * Coroutine body that restarts the download for whatever button is currently selected on the
 * activity.
 */
public final class ApplyCurrentButtonCoroutine
extends UnaryLambda
implements SuspendFunction2 {
    public final CallButtonsActivity activity;

    public ApplyCurrentButtonCoroutine(CallButtonsActivity callButtonsActivity, Continuation2 completion) {
        this.activity = callButtonsActivity;
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ApplyCurrentButtonCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A fresh instance runs immediately. Nothing suspends, so the result is Unit.
        ApplyCurrentButtonCoroutine applyTask = (ApplyCurrentButtonCoroutine)this.create((CoroutineScope)scope, (Continuation2)completion);
        Unit unit = Unit.INSTANCE;
        applyTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        // The selection is read when the body runs, not when it is created, so any change made in
        // between is picked up.
        CallButtonEntity.Data selectedData = callButtonsActivity.selectedData;
        // With no selection, nothing is downloaded and the body just returns.
        if (selectedData != null) {
            callButtonsActivity.downloadCallButton(selectedData);
        }
        return Unit.INSTANCE;
    }
}
