/*
 * Coroutine body run on the main thread once a purchase is found already acknowledged. It stores
 * the purchase's developer payload in Preferences, then shows a success dialog whose single button
 * restarts the app through ConfirmDialogClickListener action 2. create and invoke follow the same
 * pattern as AcknowledgePurchase: a new instance with the same purchase and activity, running
 * invokeSuspend once without suspending.
 */
package app.pro;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.helpers.AppUtils;

import C2.b_2;

import coroutines.internal.UnaryLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.android.billingclient.api.Purchase;
import com.torteren.call.dialer.contacts.R;
import com.torteren.call.dialer.contacts.helper.Preferences;
import com.torteren.call.dialer.contacts.pro.ProActivity;

import kotlin.coroutines.Continuation2;

public final class SavePayloadTask extends UnaryLambda implements Function2<Object, Object, Object> {
    public final ProActivity activity;
    public final Purchase purchase;

    public SavePayloadTask(Continuation2 continuation2, Purchase purchase, ProActivity proActivity) {
        super(2, continuation2);
        this.activity = proActivity;
        this.purchase = purchase;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        ProActivity proActivity = activity;
        return new SavePayloadTask(continuation2, this.purchase, proActivity);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SavePayloadTask task = (SavePayloadTask) create((CoroutineScope) scope, (Continuation2) continuation);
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
        // The payload is saved before the dialog, so it is stored even when the activity is
        // finishing and no dialog appears.
        Preferences.INSTANCE.setPayload(proActivity.getApplicationContext(), purchase.getDeveloperPayload());
        b_2 alertDialogBuilder = new b_2(proActivity, 2132017154);
        params = (androidx.appcompat.app.d_2) alertDialogBuilder.v;
        params.d = proActivity.getString(R.string.congratulations);
        params.k = false;
        params.f = proActivity.getString(R.string.billing_success_message);
        alertDialogBuilder.setPositiveButton(proActivity.getString(R.string.restart), new ConfirmDialogClickListener(proActivity, 2));
        // A finishing activity cannot host a new dialog window, so it is skipped; in that case the
        // user gets no restart prompt.
        if (!proActivity.isFinishing()) {
            alertDialogBuilder.show();
        }
        return Unit.INSTANCE;
    }
}
