/*
 * Click handler for the pro screen's controls, chosen by action code: 0 opens FAQActivity, 1
 * closes the activity, and any other value starts the purchase of the selected product. The
 * purchase path reads state kept on ProActivity (isStarted, purchaseDetails, billingClient). It
 * returns without doing anything when any of these is missing, so a click before billing is ready
 * has no effect.
 */
package app.pro;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.torteren.call.dialer.contacts.faq.FAQActivity;
import com.torteren.call.dialer.contacts.pro.ProActivity;

import java.util.Collections;
import java.util.List;

public final class ProOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ProActivity activity;

    public ProOptionClickListener(ProActivity proActivity, int action) {
        this.action = action;
        this.activity = proActivity;
    }

    @Override
    public final void onClick(View view) {
        ProActivity proActivity;
        int i = this.action;
        proActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = ProActivity.DEFAULT_VALUE;
                proActivity.startActivity(new Intent(proActivity.getApplicationContext(), FAQActivity.class));
                return;
            }
            case 1: {
                int defaultValue = ProActivity.DEFAULT_VALUE;
                proActivity.finish();
                return;
            }
            default:
                // While isStarted is false, the purchase click is ignored entirely.
                if (proActivity.isStarted) {
                    ProductDetails details = proActivity.purchaseDetails;
                    if (details == null) {
                        return;
                    }
                    List<ProductDetails.SubscriptionOfferDetails> list = details.getSubscriptionOfferDetails();
                    if (list == null) {
                        return;
                    }
                    // Only the first subscription offer of the product is ever used for the
                    // purchase.
                    ProductDetails.SubscriptionOfferDetails offerDetails = list.get(0);
                    if (offerDetails == null) {
                        return;
                    }
                    String offerToken = offerDetails.getOfferToken();
                    if (offerToken == null) {
                        return;
                    }
                    BillingClient billingClient = proActivity.billingClient;
                    if (billingClient == null) {
                        return;
                    }
                    // Build the billing flow for the first offer of the selected product. The
                    // builders throw IllegalArgumentException for an empty offer token.
                    BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offerToken).build();
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productDetailsParams)).build();
                    // The purchase result arrives later through the client's purchase listener;
                    // the value returned here is not used.
                    billingClient.launchBillingFlow(proActivity, flowParams);
                    return;
                }
                return;
        }
    }
}
