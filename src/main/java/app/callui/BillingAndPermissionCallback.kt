package app.callui

import android.os.Bundle
import app.ads.CallbackDispatcher
import app.dialogs.AccountSelectionCallback
import app.dialogs.DeleteCallback
import app.dialogs.DeleteCompletionListener
import app.permissions.PermissionScope
import b0.q_2
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.main.MainActivity

class BillingAndPermissionCallback(
    @JvmField val mActivity: MainActivity,
) : DeleteCallback, DeleteCompletionListener, AccountSelectionCallback, com.android.billingclient.api.j {

    override fun a(billingResult1: com.android.billingclient.api.d_2, purchases: MutableList<Purchase>) {

        if (!purchases.isEmpty()) {
            for (p in purchases) {
                val json = p.c
                // Purchase state 4 means the purchase is still pending.
                if (json.optInt("purchaseState", 1) == 4) {
                    continue
                }
                if (!json.optBoolean("acknowledged", true)) {

                    val purchaseToken = p.a()
                    if (purchaseToken == null) {
                        throw IllegalArgumentException("Purchase token must be set")
                    }
                    val builder = q_2()
                    builder.u = purchaseToken
                    var billingClient = mActivity.billingClient
                    val consumeResponseListener = CallbackDispatcher(11, mActivity, p)
                    if (billingClient != null) {
                        billingClient.a(builder, consumeResponseListener)
                    }
                    continue
                }
                Preferences.setPayload(mActivity.applicationContext, p.a())
                mActivity.hasPayload = true
            }
            return
        }
        Preferences.setPayload(mActivity.applicationContext, null)
        mActivity.hasPayload = false
    }

    override fun showPermissionRationale(scope: PermissionScope, deniedPermissionList: MutableList<String>) {

        val title = mActivity.getString(R.string.permission_request_title_1)
        val message = mActivity.getString(R.string.we_need_permissions_text)
        scope.showRationaleDialog(title, message, mActivity.getString(R.string.grant_permissions),deniedPermissionList)

    }

    override fun logPermissionChoice(isAllPermissionGranted: Boolean, grantedPermissionList: ArrayList<String?>, deniedPermissionList: ArrayList<String?>) {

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

    override fun showPermissionDenied(scope: PermissionScope, deniedPermissionList: ArrayList<String>) {

        val title = mActivity.getString(R.string.permission_request_title)
        val message = mActivity.getString(R.string.we_need_permissions_text)
        scope.showDeniedDialog(title, message, mActivity.getString(R.string.grant_permissions), deniedPermissionList)
    }

}
