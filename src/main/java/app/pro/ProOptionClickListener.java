package app.pro;

import app.ads.FlowParamsBuilder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import views.FooterBinding;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.h_2;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.torteren.call.dialer.contacts.faq.FAQActivity;
import com.torteren.call.dialer.contacts.pro.ProActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import subscription.ProductDetailsHolder;
import util.ViewFinder;

/**
 * Option clicks on the pro screen: 0 opens the FAQ, 1 closes the screen, and any other value
 * starts a purchase of the selected product.
 */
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
                // A purchase starts only once isStarted is set. If details, offer list, first
                // offer, its token or the billing client is null, the click does nothing.
                if (proActivity.isStarted) {
                    ProductDetails details = proActivity.purchaseDetails;
                    if (details == null) {
                        return;
                    }
                    List list = details.h;
                    if (list == null) {
                        return;
                    }
                    // Only the first offer of the product is used.
                    h_2 offerDetails = (h_2) list.get(0);
                    if (offerDetails == null) {
                        return;
                    }
                    String offerToken = offerDetails.a;
                    if (offerToken == null) {
                        return;
                    }
                    b_2 billingClient = proActivity.billingClient;
                    if (billingClient == null) {
                        return;
                    }
                    // Build the billing flow for the first offer of the selected product
                    FooterBinding footerBinding = new FooterBinding(2, false);
                    footerBinding.productDetails = details;
                    // A token from details.a() is stored first, but the offerToken below always
                    // replaces it.
                    if (details.a() != null) {
                        details.a().getClass();
                        String oneTimeToken = details.a().b;
                        if (oneTimeToken != null) {
                            footerBinding.offerToken = oneTimeToken;
                        }
                    }
                    // An empty offer token throws IllegalArgumentException instead of building a
                    // flow without it.
                    if (TextUtils.isEmpty(offerToken)) {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
                    footerBinding.offerToken = offerToken;
                    zzbg.zzc((ProductDetails) footerBinding.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                    ArrayList arrayList = new ArrayList(ViewFinder.listOf(new c_2(footerBinding)));
                    boolean isEmpty = arrayList.isEmpty();
                    if (isEmpty) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (((c_2) it.next()) == null) {
                            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                        }
                    }
                    FlowParamsBuilder flowParamsBuilder = new FlowParamsBuilder(0);
                    // True only when the first params' product JSON has a non-empty packageName.
                    flowParamsBuilder.hasPackageName = (isEmpty || ((c_2) arrayList.get(0)).a.b.optString("packageName").isEmpty()) ? false : true;
                    boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                    boolean externalIdEmpty = TextUtils.isEmpty(null);
                    if (hasOldPurchase && !externalIdEmpty) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }
                    flowParamsBuilder.holder = new ProductDetailsHolder(21);
                    flowParamsBuilder.oldPurchases = new ArrayList<>();
                    flowParamsBuilder.productDetailsList = zzbt.zzj(arrayList);
                    // Hands the flow to the billing client with this activity as host. Nothing
                    // here waits for the result.
                    billingClient.c(proActivity, flowParamsBuilder);
                    return;
                }
                return;
        }
    }
}
