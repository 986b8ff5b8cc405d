/*
 * Shows a short toast with the something-went-wrong message. Unlike ErrorToastAndDismiss, it does
 * not touch the progress dialog. invoke creates a copy bound to the same activity via create and
 * runs invokeSuspend immediately, always returning Unit.
 */
package app.ads2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.helpers.AppUtils;

import android.widget.Toast;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;

public final class ShowDownloadErrorToast
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final CallButtonsActivity activity;

    /**
     * The arity of 2 covers the scope and continuation that invoke passes to create.
     */
    public ShowDownloadErrorToast(CallButtonsActivity callButtonsActivity, Continuation completion) {
        super(2, completion);
        this.activity = callButtonsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowDownloadErrorToast(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowDownloadErrorToast toastTask = (ShowDownloadErrorToast)this.create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        toastTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT; the text comes from the activity's resources while the
        // toast uses the application context.
        Toast.makeText(callButtonsActivity.getApplicationContext(), callButtonsActivity.getString(R.string.something_went_wrong), 0).show();
        return Unit.INSTANCE;
    }
}
