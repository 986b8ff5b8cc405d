/*
 * Click handler for a product row that passes the row's ProductDetails to
 * ProActivity.updateProductUi. The action code is stored and switched on, but all three branches
 * make the same call, so the effect depends only on the details given.
 */
package app.pro;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.torteren.call.dialer.contacts.pro.ProActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final ProActivity activity;
    public final ProductDetails productDetails;

    public PurchaseClickListener(ProActivity proActivity, ProductDetails details, int action) {
        this.action = action;
        this.activity = proActivity;
        this.productDetails = details;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ProductDetails details = this.productDetails;
        ProActivity proActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = ProActivity.DEFAULT_VALUE;
                // details is passed on unchanged, whatever was supplied at construction.
                proActivity.updateProductUi(details);
                return;
            }
            case 1: {
                int defaultValue = ProActivity.DEFAULT_VALUE;
                proActivity.updateProductUi(details);
                return;
            }
            default: {
                int defaultValue = ProActivity.DEFAULT_VALUE;
                proActivity.updateProductUi(details);
                return;
            }
        }
    }
}
