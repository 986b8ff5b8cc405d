package app.ads2;

import core.Unit;

import functions.SuspendFunction2;

import coroutinecore.CoroutineScope;

import coroutines.CoroutineSingletons;

import kotlin.coroutines.Continuation2;

import coroutines.internal.UnaryLambda;

import app.helpers.AppUtils;

import android.widget.Toast;

import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;

/**
 * Coroutine body that shows a short error toast after a failed download. Unlike
 * ErrorToastAndDismiss, it leaves the progress dialog alone.
 */
public final class ShowDownloadErrorToast
extends UnaryLambda
implements SuspendFunction2 {
    public final CallButtonsActivity activity;

    public ShowDownloadErrorToast(CallButtonsActivity callButtonsActivity, Continuation2 completion) {
        this.activity = callButtonsActivity;
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ShowDownloadErrorToast(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A fresh instance runs straight through. It never suspends, so Unit is returned directly.
        ShowDownloadErrorToast toastTask = (ShowDownloadErrorToast)this.create((CoroutineScope)scope, (Continuation2)completion);
        Unit unit = Unit.INSTANCE;
        toastTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(callButtonsActivity.getApplicationContext(), callButtonsActivity.getString(2131952306), 0).show();
        return Unit.INSTANCE;
    }
}
