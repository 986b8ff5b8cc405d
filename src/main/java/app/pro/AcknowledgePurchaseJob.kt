package app.pro

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.torteren.call.dialer.contacts.pro.ProActivity

/**
 * Runs the AcknowledgePurchase body for one purchase in the activity's lifecycle scope.
 */
fun acknowledgePurchase(purchase: Purchase, activity: ProActivity) {
    AcknowledgePurchase(null, purchase, activity).invoke(activity.lifecycleScope, null)
}
