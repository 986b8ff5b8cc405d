/*
 * Receives three Google Play Billing callbacks for the purchase screen and turns them into UI
 * updates on its activity. Querying owned purchases either acknowledges each one found or, when
 * none are found, asks for details of the three subscription products. The details come back to
 * onProductDetailsResponse, which fills the month, six-month and year price rows, binds their buy
 * buttons and swaps the loading view for the content. Purchase updates acknowledge each purchase
 * or clear the stored payload. Every UI step is launched on the main dispatcher in the activity's
 * lifecycleScope, so the work is tied to the activity's lifecycle.
 */
package app.pro

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.pro.ProActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listener for handling purchase updates from the Google Play Billing library.
 *
 * @param activity The ProActivity instance associated with this listener.
 */
class PurchaseUpdateListener(val activity: ProActivity) :
    PurchasesUpdatedListener, PurchasesResponseListener, ProductDetailsResponseListener {

    /**
     * Called with the result of querying the owned purchases.
     * Handles the purchased items, or queries the subscription products when there are none.
     *
     * @param billingResult The result of the billing operation.
     * @param purchases The list of purchased items.
     */
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // billingResult is not checked here, so an empty list is treated the same as no purchases
        // whether or not the query succeeded.
        if (purchases.isNotEmpty()) {
            // Handle existing subscriptions
            for (purchase in purchases) {
                // One coroutine per purchase; they run independently and may finish in any order.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    acknowledgePurchase(purchase, activity)
                }
            }
        } else {
            // Query the subscription products
            val productList: MutableList<QueryProductDetailsParams.Product> =
                mutableListOf()
            // The three ids are the same strings matched in onProductDetailsResponse; a product
            // added here needs a matching branch there to show up.
            val monthlyProduct =
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("pro_1_month")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

            productList.add(monthlyProduct)

            val halfYearlyProduct =
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("pro_6_month")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

            productList.add(halfYearlyProduct)

            val yearlyProduct =
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("pro_1_year")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

            productList.add(yearlyProduct)

            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            // A fresh listener for the same activity receives the details, so the response lands
            // in onProductDetailsResponse of that new instance. Nothing is queried when
            // billingClient is null.
            activity.billingClient?.queryProductDetailsAsync(
                queryProductDetailsParams, PurchaseUpdateListener(activity)
            )
        }
    }

    /**
     * Handles the response of querying product details.
     * Updates the UI with subscription product details.
     *
     * @param billingResult The result of the billing operation.
     * @param productDetailsResult The result holding the product details.
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResult: QueryProductDetailsResult
    ) {
        // 0 is the Play Billing OK response code; on any other code, or an empty list below, the
        // loading view is left as it is.
        if (billingResult.responseCode == 0) {
            if (productDetailsResult.productDetailsList.isNotEmpty()) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // Set once any product details arrive, before the rows are filled.
                    activity.isStarted = true

                    for (subscriptionProduct in productDetailsResult.productDetailsList) {
                        when (subscriptionProduct.productId) {
                            "pro_1_month" -> {
                                // Reads the first pricing phase of the first offer only.
                                // billingPeriod is an ISO 8601 period such as P1M, turned into
                                // display text by FunctionHelper; a missing offer or phase leaves
                                // the text null.
                                val price = subscriptionProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod
                                val monthlyProductPrice =
                                    price?.let {
                                        FunctionHelper.getHumanReadableNewSubscriptionString(
                                            it,
                                            activity.applicationContext
                                        )
                                    }
                                activity.binding.monthPeriodText.text = monthlyProductPrice
                                val hMP =
                                    subscriptionProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                                activity.binding.monthPriceText.text = hMP.toString()

                                // Passes the product details and 1 to the click listener; the
                                // yearly row passes 0 and the six-month row 2.
                                activity.binding.monthButton.setOnClickListener(
                                    PurchaseClickListener(
                                        activity, subscriptionProduct, 1
                                    )
                                )
                            }

                            "pro_1_year" -> {
                                val price = subscriptionProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod
                                val annualProductPrice =
                                    price?.let {
                                        FunctionHelper.getHumanReadableNewSubscriptionString(
                                            it, activity.applicationContext
                                        )
                                    }
                                activity.binding.yearlyPeriodText.text = annualProductPrice
                                val hAP = subscriptionProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                                activity.binding.yearlyPriceText.text = hAP.toString()

                                activity.binding.yearlyButton.setOnClickListener(
                                    PurchaseClickListener(
                                        activity, subscriptionProduct, 0
                                    )
                                )

                                // Only the yearly product is also passed to updateProductUi.
                                activity.updateProductUi(subscriptionProduct)
                            }

                            "pro_6_month" -> {
                                val price = subscriptionProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod
                                val halfAnnualProductPrice =
                                    price?.let {
                                        FunctionHelper.getHumanReadableNewSubscriptionString(
                                            it, activity.applicationContext
                                        )
                                    }
                                activity.binding.sixMonthPeriodText.text = halfAnnualProductPrice
                                val hAP = subscriptionProduct.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice

                                activity.binding.sixMonthPriceText.text = hAP.toString()

                                // Product ids other than the three queried ones fall through the
                                // when and are ignored.
                                activity.binding.sixMonthButton.setOnClickListener(
                                    PurchaseClickListener(
                                        activity, subscriptionProduct, 2
                                    )
                                )
                            }
                        }
                    }

                    // Runs after the loop, so the content becomes visible only once every returned
                    // product has been bound.
                    activity.binding.loadingView.visibility = View.GONE
                    activity.binding.contentView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Called when purchases are updated.
     * Handles each purchase, or clears the stored payload when the update failed.
     *
     * @param billingResult The result of the billing operation.
     * @param list The list of purchases.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        // Only an OK result with a non-null list acknowledges purchases; each purchase gets its
        // own coroutine as in onQueryPurchasesResponse.
        if (billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    acknowledgePurchase(purchase, activity)
                }
            }
        } else {
            // Any other case, including an OK result with a null list, clears the stored payload.
            Preferences.setPayload(
                activity.applicationContext,
                null
            )

        }
    }
}
