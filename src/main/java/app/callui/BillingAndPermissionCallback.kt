/*
 * Handles Play Billing purchase updates and PermissionX callbacks for the main activity. Purchases
 * that are not pending and not yet acknowledged are sent to the activity's billing client for
 * acknowledgement, with a CallbackDispatcher as the listener. Acknowledged purchases store their
 * token as the payload and set the activity's hasPayload flag, while a null or empty list clears
 * both. The explain and forward-to-settings callbacks show PermissionX dialogs that share the same
 * message text. The final result logs an analytics event and, only when every permission was
 * granted, schedules the background job.
 */
package app.callui

import android.os.Bundle
import app.ads.CallbackDispatcher
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.main.MainActivity

/**
 * One instance can serve as the purchases listener and as every PermissionX callback; its only
 * state is the activity it writes to.
 */
class BillingAndPermissionCallback(
    @JvmField val mActivity: MainActivity,
) : ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback, com.android.billingclient.api.PurchasesUpdatedListener {

    override fun onPurchasesUpdated(billingResult1: com.android.billingclient.api.BillingResult, purchases: MutableList<Purchase>?) {

        // The loop returns without clearing anything, so a non-empty list whose purchases are all
        // pending or unacknowledged leaves the earlier payload and flag as they were.
        if (!purchases.isNullOrEmpty()) {
            for (p in purchases) {
                val json = org.json.JSONObject(p.originalJson)
                // Purchase state 4 means the purchase is still pending.
                if (json.optInt("purchaseState", 1) == 4) {
                    continue
                }
                // A missing acknowledged key defaults to true, so such a purchase counts as
                // acknowledged and its token is stored at once.
                if (!json.optBoolean("acknowledged", true)) {

                    val purchaseToken = p.purchaseToken
                    if (purchaseToken == null) {
                        throw IllegalArgumentException("Purchase token must be set")
                    }
                    val builder = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
                    var billingClient = mActivity.billingClient
                    val consumeResponseListener = CallbackDispatcher(11, mActivity, p)
                    // With no billing client the acknowledgement is skipped, and the purchase
                    // still stores no payload because of the continue below.
                    if (billingClient != null) {
                        billingClient.acknowledgePurchase(builder, consumeResponseListener)
                    }
                    continue
                }
                // Each acknowledged purchase overwrites the payload, so with several in the list
                // the token of the last one is kept.
                Preferences.setPayload(mActivity.applicationContext, p.purchaseToken)
                mActivity.hasPayload = true
            }
            return
        }
        Preferences.setPayload(mActivity.applicationContext, null)
        mActivity.hasPayload = false
    }

    override fun onExplainReason(scope: ExplainScope, deniedPermissionList: List<String>) {

        val title = mActivity.getString(R.string.permission_request_title_1)
        val message = mActivity.getString(R.string.we_need_permissions_text)
        // The denied list goes to the dialog unchanged, so confirming it asks again for exactly
        // those permissions.
        scope.showRequestReasonDialog(deniedPermissionList, message, mActivity.getString(R.string.grant_permissions))

    }

    override fun onResult(isAllPermissionGranted: Boolean, grantedPermissionList: List<String>, deniedPermissionList: List<String>) {

        // Both branches log one event whose name matches its single string parameter, set to
        // "true".
        if (isAllPermissionGranted) {
            JobSchedulerHelper.scheduleBackgroundJob(mActivity.applicationContext)
            val analytics = FirebaseAnalytics.getInstance(mActivity.applicationContext)
            val bundle = Bundle()
            bundle.putString("accept_all_permission", "true")
            analytics.logEvent("accept_all_permission", bundle)
        } else {

            val analyticsInstance = FirebaseAnalytics.getInstance(mActivity.applicationContext)
            val bundle = Bundle()
            bundle.putString("decline_all_permission", "true")
            analyticsInstance.logEvent("decline_all_permission", bundle)
        }
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedPermissionList: List<String>) {

        val title = mActivity.getString(R.string.permission_request_title)
        val message = mActivity.getString(R.string.we_need_permissions_text)
        scope.showForwardToSettingsDialog(deniedPermissionList, message, mActivity.getString(R.string.grant_permissions))
    }

}
