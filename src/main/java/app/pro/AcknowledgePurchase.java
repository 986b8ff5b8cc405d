/*
 * Coroutine body that settles a Play Billing purchase on the pro screen. For a purchase that is
 * not pending and not yet acknowledged, it sends an acknowledge request through the activity's
 * BillingClient. For one already acknowledged, it launches SavePayloadTask on the main thread.
 * create copies the captured purchase and activity into a new instance, invoke builds that
 * instance and runs invokeSuspend once, and invokeSuspend does all its work without suspending.
 * The CallbackDispatcher passed to the client receives the acknowledgement result, not this class.
 */
package app.pro;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.LifecycleOwnerKt;

import app.ads.CallbackDispatcher;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.torteren.call.dialer.contacts.pro.ProActivity;

import coroutines.internal.UnaryLambda;


import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.helpers.AppUtils;

import kotlin.coroutines.Continuation2;

public final class AcknowledgePurchase extends UnaryLambda implements Function2<Object, Object, Object> {
    public final Purchase purchase;
    public final ProActivity activity;

    public AcknowledgePurchase(Continuation2 continuation2, Purchase purchase, ProActivity proActivity) {
        super(2, continuation2);
        this.purchase = purchase;
        this.activity = proActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The scope argument is ignored and only the continuation changes, so every run sees the
        // same purchase and activity.
        return new AcknowledgePurchase(continuation2, this.purchase, activity);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        AcknowledgePurchase task = (AcknowledgePurchase) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so its return value is dropped and Unit is returned
        // directly.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AcknowledgePurchaseParams consumeParams;
        Purchase purchase = this.purchase;
        ProActivity proActivity = activity;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        // Pending purchases (state 4) are left alone
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
            if (!purchase.isAcknowledged()) {
                String token = purchase.getPurchaseToken();
                // A null token takes the else branch and throws, so an unacknowledged purchase
                // without a token fails this coroutine instead of being skipped.
                if (token != null) {
                    AcknowledgePurchaseParams.Builder newParams = AcknowledgePurchaseParams.newBuilder();
                    newParams.setPurchaseToken(token);
                    consumeParams = newParams.build();
                    BillingClient billingClient = proActivity.billingClient;
                    // With a null client the acknowledgement is skipped, and nothing in this
                    // method retries it.
                    if (billingClient != null) {
                        billingClient.acknowledgePurchase(consumeParams, new CallbackDispatcher(22, proActivity, purchase));
                    }
                } else {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
            } else {
                int i = ProActivity.DEFAULT_VALUE;
                // Runs in the activity's lifecycle scope on the main thread, since it shows a
                // dialog, so it is cancelled when the activity is destroyed.
                a6.y_2.p(LifecycleOwnerKt.getLifecycleScope(proActivity), Dispatchers.getMain(), new SavePayloadTask(null, purchase, proActivity), 2);
            }
        }
        return Unit.INSTANCE;
    }
}
