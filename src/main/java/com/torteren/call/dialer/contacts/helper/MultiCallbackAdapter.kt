/*
 * Routes four callback interfaces (download progress, rewarded-ad reward, billing purchase query
 * and switch toggle) to the screen object passed as owner. Each callback casts owner to the one
 * activity or host type it serves. An instance must therefore be built with the owner that matches
 * the listener role it is registered for, or the cast throws ClassCastException. The kind value
 * only matters for progress updates, where it picks between two progress views, and no other state
 * is kept.
 */
package com.torteren.call.dialer.contacts.helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.app.WallpaperManager
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.androidnetworking.interfaces.DownloadProgressListener
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.splash.SplashActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity
import jp.wasabeef.glide.transformations.BlurTransformation
import org.json.JSONObject
import u1.o_2
import java.io.File

/**
 * owner and kind are exposed through JvmField as plain fields, so Java callers read them without
 * getters.
 */
class MultiCallbackAdapter(@JvmField val owner: Any, @JvmField val kind: Int) : DownloadProgressListener,
    OnUserEarnedRewardListener, PurchasesResponseListener,
    SwitchButton.OnCheckedChangeListener {
    /**
     * Brings the splash screen's stored payload in line with the purchases the billing client
     * returned. The BillingResult is not examined, so an error result that arrives with an empty
     * list also clears the payload.
     */
    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        val activity = owner as SplashActivity
        if (purchases.isNotEmpty()) {
            for (purchase in purchases) {
                // purchaseState and acknowledged are read from the raw JSON with defaults: a
                // missing state counts as 1 and a missing acknowledged flag counts as true, so
                // such a purchase goes straight to setPayload.
                val json = JSONObject(purchase.originalJson)
                // A purchase whose state equals 4 is skipped and leaves the stored payload
                // untouched.
                if (json.optInt("purchaseState", 1) != 4) {
                    if (!json.optBoolean("acknowledged", true)) {
                        // An unacknowledged purchase is sent for acknowledgement with a
                        // NativeAdCallbackDispatcher built from code 8, this activity and the
                        // purchase, and the continue skips setPayload for it in this pass. A null
                        // billingClient skips the acknowledgement without any error.
                        val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                        activity.billingClient?.acknowledgePurchase(params, ringtone.ui.NativeAdCallbackDispatcher(8, activity, purchase))
                        continue
                    }
                    // Every qualifying purchase writes the same preference, so with several
                    // purchases the last one in list order wins.
                    Preferences.setPayload(activity.applicationContext, purchase.purchaseToken)
                }
            }
        } else {
            // An empty purchase list clears the stored payload by writing null.
            Preferences.setPayload(activity.applicationContext, null)
        }
    }

    /**
     * Turns bytes done into a whole percent: current 512 of total 2048 gives 51200 / 2048.0 = 25.
     * The multiply happens in Long before the double division, and a total of 0 yields NaN or
     * infinity, which toInt turns into 0 or Int.MAX_VALUE.
     */
    override fun onProgress(current: Long, total: Long) {
        when (kind) {
            // kind 3 targets the call-buttons screen, whose dialog may be absent or already
            // dismissed, so it is checked first; every other kind writes into the host's binding
            // progress bar with no such check.
            3 -> {
                val activity = owner as CallButtonsActivity
                val dialog = activity.progressDialog
                if (dialog != null && dialog.isShowing) {
                    activity.progressDialog?.progress = ((current * 100).toDouble() / total).toInt()
                }
            }
            else -> ((owner as app.dialog.DownloadProgressHost).binding.progressBar as ProgressBar).progress =
                ((current * 100).toDouble() / total).toInt()
        }
    }

    /**
     * Refreshes the left preview image when the switch flips. The checked state shows the current
     * background blurred and the unchecked state shows it unblurred; apart from the blur
     * transform, both branches load the same source.
     */
    override fun onCheckedChanged(
        button: SwitchButton,
        value: Boolean
    ) {
        val activity = owner as ViewBackgroundActivity
        // The branch follows button.isChecked rather than the value argument, and copies that
        // state onto the screen's own switchButton.
        if (button.isChecked) {
            activity.binding.switchButton.isChecked = true
            when (activity.backgroundsType) {
                BackgroundsType.SYSTEM -> {
                    // Loading the system wallpaper drawable requires storage permission. Without
                    // it a bundled drawable is shown instead, and that fallback gets no crop,
                    // cache setting or blur, even in the checked branch.
                    if (FunctionHelper.hasStoragePermission(activity.applicationContext)){
                        com.bumptech.glide.b_2.c(activity.applicationContext)
                            .load(WallpaperManager.getInstance(activity.applicationContext).drawable)
                            .apply(RequestOptions().centerCrop().diskCacheStrategy(o_2.b).transform(BlurTransformation())).into(activity.binding.leftIcon)
                    }  else {
                        com.bumptech.glide.b_2.c(activity.applicationContext).load(R.drawable.things_background).into(activity.binding.leftIcon)
                    }
                }
                else -> {
                    val requestManager = com.bumptech.glide.b_2.c(activity.applicationContext)
                    val backgroundFileName = activity.backgroundFileName
                    // For non-system types the image is the file named backgroundFileName inside
                    // the background photo folder; a null name leaves file null, and that null is
                    // passed to load.
                    val file = backgroundFileName?.let { File(FunctionHelper.getBackgroundPhotoFolder(activity.applicationContext), it) }
                    requestManager.load(file).apply(RequestOptions().centerCrop().diskCacheStrategy(o_2.b).transform(BlurTransformation()))
                        .into(activity.binding.leftIcon)
                }
            }
        } else {
            activity.binding.switchButton.isChecked = false
            when (activity.backgroundsType) {
                BackgroundsType.SYSTEM -> {
                    if (FunctionHelper.hasStoragePermission(activity.applicationContext)){
                        com.bumptech.glide.b_2.c(activity.applicationContext)
                            .load(WallpaperManager.getInstance(activity.applicationContext).drawable)
                            .apply(RequestOptions().centerCrop().diskCacheStrategy(o_2.b)).into(activity.binding.leftIcon)
                    }  else {
                        com.bumptech.glide.b_2.c(activity.applicationContext).load(R.drawable.things_background).into(activity.binding.leftIcon)
                    }
                }
                else -> {
                    val requestManager = com.bumptech.glide.b_2.c(activity.applicationContext)
                    val backgroundFileName = activity.backgroundFileName
                    val file = backgroundFileName?.let { File(FunctionHelper.getBackgroundPhotoFolder(activity.applicationContext), it) }
                    requestManager.load(file).apply(RequestOptions().centerCrop().diskCacheStrategy(o_2.b)).into(activity.binding.leftIcon)
                }
            }
        }
    }

    /**
     * Runs once the rewarded ad pays out. Only when the background screen has both a selected item
     * and a selected value does it launch RewardedBackgroundTask on the main dispatcher in the
     * activity's lifecycle scope, which ties the task to that lifecycle.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        val activity = owner as CallBackgroundActivity
        if (activity.selectedItem != null && activity.selectedValue != null) {
            try {
                // The try only covers starting the coroutine; exceptions thrown later inside the
                // running task are not caught here.
                activity.lifecycleScope.launch(Dispatchers.Main, block = call.background.ads.RewardedBackgroundTask(activity, null))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
