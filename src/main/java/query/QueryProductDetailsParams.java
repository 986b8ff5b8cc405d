package query;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.torteren.call.dialer.contacts.pro.ProActivity;

/**
 * Connection listener of the Pro screen's retry (kind 15, the only one made): once the store
 * answers again it hands on to the screen, which queries the owned plans and then the product
 * details, or shows its error dialog again.
 */
public final class QueryProductDetailsParams implements BillingClientStateListener {
    public final ProActivity activity;
    public final int kind;

    public QueryProductDetailsParams(ProActivity proActivity, int kind) {
        this.activity = proActivity;
        this.kind = kind;
    }

    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        activity.onBillingSetupFinished(billingResult);
    }

    @Override
    public final void onBillingServiceDisconnected() {
        activity.onBillingServiceDisconnected();
    }
}
