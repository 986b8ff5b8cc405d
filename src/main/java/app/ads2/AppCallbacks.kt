package app.ads2

import components.DependencyContainer
import lifecycle.observers.InsetsCompat
import lifecycle.observers.InsetsListener
import deferred.RegistrarFactory
import executors.MainThreadExecutor
import messages.MessageHolder
import messages.MessageListener
import results.ProviderHolder
import results.ResultListener

import android.util.Log
import android.view.View

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar

import java.util.concurrent.ScheduledExecutorService

/**
 * The type picks what create returns. The empty listener methods ignore their events for every
 * type.
 */
class AppCallbacks(private val type: Int) :
    InsetsListener,
    PurchasesUpdatedListener,
    OnUserEarnedRewardListener,
    ResultListener,
    OnPaidEventListener,
    MessageListener,
    RegistrarFactory {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
    }

    override fun onResult(holder: ProviderHolder) {
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
    }

    // The type tells which screen registered the listener; every screen pads its view the same way.
    override fun onApplyWindowInsets(view: View, compat: InsetsCompat): InsetsCompat {
        // Every branch, including else, runs the same code, so the type never changes the result
        // here.
        when (type) {
            2 -> {
                val insets = compat.impl.getInsets(519)
                // All four paddings are replaced by the insets, dropping any padding the view had
                // before.
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            6 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            0 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            12 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            16 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            17 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            18 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            19 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            21 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            22 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            3 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            24 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            25 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            26 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            27 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            28 -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }

            else -> {
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }
        }
    }

    override fun onMessage(message: MessageHolder) {
    }

    override fun onPaidEvent(adValue: AdValue) {
        // Each paid event writes three error-level log lines. valueMicros is in millionths of the
        // currency unit, so 1500000 means 1.5.
        Log.e("AAAAAAAAAAAAA-adValue", " currencyCode" + adValue.currencyCode)
        Log.e("AAAAAAAAAAAAA-adValue", " valueMicros" + adValue.valueMicros)
        Log.e("AAAAAAAAAAAAA-adValue", " precisionType" + adValue.precisionType)
    }

    /**
     * Any type not listed falls through to FirebaseInstallationsRegistrar, including the inset
     * types above.
     */
    override fun create(container: DependencyContainer): Any {
        return when (type) {
            // Types 8 to 10 cast the get() result to ScheduledExecutorService; any other object
            // throws ClassCastException.
            8 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            9 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            10 -> {
                ExecutorsRegistrar.b.get() as ScheduledExecutorService
            }
            11 -> {
                // Type 11 returns the same shared MainThreadExecutor instance each time.
                MainThreadExecutor.INSTANCE
            }
            // Types 13 to 15 pass the container through to TransportRegistrar.
            13 -> TransportRegistrar.c(container)
            14 -> TransportRegistrar.b(container)
            15 -> TransportRegistrar.a(container)
            else -> {
                FirebaseInstallationsRegistrar.a(container)
            }
        }
    }
}
