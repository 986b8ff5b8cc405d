/*
 * Implements four listener interfaces in one class, taking an integer type at construction. Only
 * the insets and paid-event callbacks do work. The insets handler pads the given view from the
 * WindowInsetsCompat it receives, and the paid-event handler writes the ad's revenue fields to the
 * error log. The purchase and reward callbacks have empty bodies. The callbacks share no state
 * beyond the immutable type.
 */
package app.ads2

import androidx.core.view.WindowInsetsCompat as InsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener

import android.util.Log
import android.view.View

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Only onApplyWindowInsets reads type, and every branch of its when does the same thing, so any
 * value, including unlisted ones, gives the same padding.
 */
class AppCallbacks(private val type: Int) :
    InsetsListener,
    PurchasesUpdatedListener,
    OnUserEarnedRewardListener,
    OnPaidEventListener {
    /**
     * billingResult and the purchases list, which may be null, are not read.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
    }

    /**
     * The earned rewardItem is not read.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
    }

    // The type tells which screen registered the listener; every screen pads its view the same way.
    override fun onApplyWindowInsets(view: View, compat: InsetsCompat): InsetsCompat {
        // Each branch fetches the insets for mask 519, copies their four edges onto the view as
        // padding and returns compat unchanged. setPadding replaces any padding the view already
        // had. For example, insets left 0, top 63, right 0, bottom 42 give exactly that padding,
        // whatever the layout set.
        when (type) {
            2 -> {
                val insets = compat.impl.getInsets(519)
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
                // Types outside the listed cases land here and get the same padding as every other
                // branch.
                val insets = compat.impl.getInsets(519)
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
                return compat
            }
        }
    }

    /**
     * Logs three error-level lines under one tag: currency code, value in micros (millionths of
     * the currency unit, so 1500000 means 1.5) and precision type.
     */
    override fun onPaidEvent(adValue: AdValue) {
        Log.e("AAAAAAAAAAAAA-adValue", " currencyCode" + adValue.currencyCode)
        Log.e("AAAAAAAAAAAAA-adValue", " valueMicros" + adValue.valueMicros)
        Log.e("AAAAAAAAAAAAA-adValue", " precisionType" + adValue.precisionType)
    }
}

// The insets are read through WindowInsetsCompat itself (its implementation object is private).
private val InsetsCompat.impl: InsetsCompat get() = this
