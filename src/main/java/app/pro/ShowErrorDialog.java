/*
 * Coroutine body that shows the purchase-error dialog on ProActivity with two buttons. Retry
 * reconnects billing through ConfirmDialogClickListener action 0, and exit closes the activity
 * through action 1. It holds only the activity; create copies it into a new instance per
 * continuation, and invoke runs invokeSuspend once, which finishes without suspending.
 */
package app.pro;

import app.helpers.AppUtils;

import C2.b_2;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import coroutines.internal.UnaryLambda;

import kotlin.coroutines.Continuation2;

import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.pro.ProActivity;

public final class ShowErrorDialog extends UnaryLambda implements Function2<Object, Object, Object> {
    public final ProActivity activity;

    public ShowErrorDialog(ProActivity proActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = proActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ShowErrorDialog(activity, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowErrorDialog task = (ShowErrorDialog) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        androidx.appcompat.app.d_2 params;
        ProActivity proActivity = activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        b_2 alertDialogBuilder = new b_2(proActivity, 2132017154);
        params = (androidx.appcompat.app.d_2) alertDialogBuilder.v;
        params.d = proActivity.getString(R.string.error_purchase_title);
        params.k = false;
        params.f = proActivity.getString(R.string.error_purchase_message);
        // Retry and exit depend on codes 0 and 1 in ConfirmDialogClickListener, so changing those
        // codes there changes what these buttons do.
        alertDialogBuilder.setPositiveButton(proActivity.getString(R.string.retry), new ConfirmDialogClickListener(proActivity, 0));
        alertDialogBuilder.setNegativeButton(proActivity.getString(R.string.exit), new ConfirmDialogClickListener(proActivity, 1));
        // On a finishing activity nothing is shown, so an error after the screen closes offers no
        // retry.
        if (!proActivity.isFinishing()) {
            alertDialogBuilder.show();
        }
        return Unit.INSTANCE;
    }
}
