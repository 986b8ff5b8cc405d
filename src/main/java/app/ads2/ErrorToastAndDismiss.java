/*
 * Shows a short error toast asking the user to try again and then closes the activity's progress
 * dialog. DownloadCallback.onError launches it on the main dispatcher after a failed download.
 * invoke builds a fresh copy via create with the same activity and runs invokeSuspend on it
 * straight away, returning Unit.
 */
package app.ads2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.helpers.AppUtils;

import android.app.Dialog;
import android.widget.Toast;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity;

public final class ErrorToastAndDismiss
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final CallButtonsActivity activity;

    public ErrorToastAndDismiss(CallButtonsActivity callButtonsActivity, Continuation completion) {
        super(2, completion);
        this.activity = callButtonsActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ErrorToastAndDismiss(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ErrorToastAndDismiss errorTask = (ErrorToastAndDismiss)this.create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        errorTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        CallButtonsActivity callButtonsActivity = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT; the message string is resolved from the activity while
        // the toast uses the application context.
        Toast.makeText(callButtonsActivity.getApplicationContext(), callButtonsActivity.getString(R.string.error_try_again), 0).show();
        // The toast is shown before the dialog check, so it appears even when there is no dialog
        // to close.
        if (callButtonsActivity.progressDialog != null && callButtonsActivity.progressDialog.isShowing()) {
            Dialog dialog = callButtonsActivity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        return Unit.INSTANCE;
    }
}
