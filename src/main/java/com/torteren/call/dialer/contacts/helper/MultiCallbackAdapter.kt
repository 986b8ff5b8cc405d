package com.torteren.call.dialer.contacts.helper

import a6.y_2
import android.app.WallpaperManager
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import b0.q_2
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.d_2
import com.android.billingclient.api.j
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.splash.SplashActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt
import u1.o_2
import java.io.File

/**
 * One class implements many callbacks. Each override casts owner to the type it expects, so a
 * mismatched owner throws ClassCastException. kind only matters in c.
 */
class MultiCallbackAdapter(@JvmField val owner: Any, @JvmField val kind: Int) : o5.b_2, o5.a_2,
    OnUserEarnedRewardListener, m1.b_2, j, i3.e_2,
    SwitchButton.OnCheckedChangeListener,
    EventListener.Factory {
    /**
     * An empty purchase list clears the stored payload. With several purchases, the last
     * acknowledged one stored wins.
     */
    override fun a(result: d_2, purchases: MutableList<Purchase>) {
        val activity = owner as SplashActivity
        if (purchases.isNotEmpty()) {
            for (purchase in purchases) {
                val json = purchase.c
                // Missing fields default to purchaseState 1 and acknowledged true. Entries with
                // state 4 are skipped entirely.
                if (json.optInt("purchaseState", 1) != 4) {
                    if (!json.optBoolean("acknowledged", true)) {
                        val token = purchase.a() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = q_2()
                        params.u = token
                        activity.billingClient?.a(params, ringtone.ui.NativeAdCallbackDispatcher(8, activity, purchase))
                        // Unacknowledged purchases are sent for acknowledgement, and their token
                        // is not stored in this pass.
                        continue
                    }
                    Preferences.setPayload(activity.applicationContext, purchase.a())
                }
            }
        } else {
            Preferences.setPayload(activity.applicationContext, null)
        }
    }

    /**
     * Percent uses Long math before the division to avoid Int overflow. For example, 512 of 2048
     * gives 25. A total of 0 gives Int.MAX_VALUE, or 0 when current is also 0.
     */
    override fun c(current: Long, total: Long) {
        when (kind) {
            3 -> {
                val activity = owner as CallButtonsActivity
                val dialog = activity.progressDialog
                // For kind 3, progress is written only while the dialog is showing.
                if (dialog != null && dialog.isShowing) {
                    activity.progressDialog?.progress = ((current * 100).toDouble() / total).toInt()
                }
            }
            else -> ((owner as app.dialog.DownloadProgressHost).binding.progressBar as ProgressBar).progress =
                ((current * 100).toDouble() / total).toInt()
        }
    }

    override fun create(call: Call): EventListener = _UtilJvmKt.b(owner as EventListener, call)

    override fun f(event: m5.b_2) {
        LiveSharedPreferences.dispatchUpdate(owner as D5.a_2, event)
    }

    override fun i(container: A3.w_2): Any = owner

    /**
     * Mirrors the state onto switchEffect, then reloads the background. The two branches differ
     * only in the extra v(...) transformation used when checked.
     */
    override fun onCheckedChanged(
        button: SwitchButton,
        value: Boolean
    ) {
        val activity = owner as ViewBackgroundActivity
        if (button.isChecked) {
            activity.binding.switchEffect.isChecked = true
            when (activity.backgroundsType) {
                BackgroundsType.SYSTEM -> {
                    // The system wallpaper is read only with storage permission. Otherwise the
                    // bundled drawable is shown.
                    if (FunctionHelper.hasStoragePermission(activity.applicationContext)){
                        com.bumptech.glide.b_2.c(activity.applicationContext)
                            .k(WallpaperManager.getInstance(activity.applicationContext).drawable)
                            .a(K1.f_2().r().e(o_2.b).v(A5.a_2(), true)).D(activity.binding.imageBackground)
                    }  else {
                        com.bumptech.glide.b_2.c(activity.applicationContext).m(R.drawable.things_background).D(activity.binding.imageBackground)
                    }
                }
                else -> {
                    val requestManager = com.bumptech.glide.b_2.c(activity.applicationContext)
                    val backgroundFileName = activity.backgroundFileName
                    // A null file name gives Glide a null file to load.
                    val file = backgroundFileName?.let { File(FunctionHelper.getBackgroundPhotoFolder(activity.applicationContext), it) }
                    requestManager.l(file).a(K1.f_2().r().e(o_2.b).v(A5.a_2(), true))
                        .D(activity.binding.imageBackground)
                }
            }
        } else {
            activity.binding.switchEffect.isChecked = false
            when (activity.backgroundsType) {
                BackgroundsType.SYSTEM -> {
                    if (FunctionHelper.hasStoragePermission(activity.applicationContext)){
                        com.bumptech.glide.b_2.c(activity.applicationContext)
                            .k(WallpaperManager.getInstance(activity.applicationContext).drawable)
                            .a(K1.f_2().r().e(o_2.b)).D(activity.binding.imageBackground)
                    }  else {
                        com.bumptech.glide.b_2.c(activity.applicationContext).m(R.drawable.things_background).D(activity.binding.imageBackground)
                    }
                }
                else -> {
                    val requestManager = com.bumptech.glide.b_2.c(activity.applicationContext)
                    val backgroundFileName = activity.backgroundFileName
                    val file = backgroundFileName?.let { File(FunctionHelper.getBackgroundPhotoFolder(activity.applicationContext), it) }
                    requestManager.l(file).a(K1.f_2().r().e(o_2.b)).D(activity.binding.imageBackground)
                }
            }
        }
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val activity = owner as CallBackgroundActivity
        // Runs only when both the selected background and its name are set. Exceptions while
        // launching the task are logged, not rethrown.
        if (activity.selectedBackground != null && activity.selectedBackgroundName != null) {
            try {
                y_2.p(activity.lifecycleScope, e6.o_2.a, call.background.ads.RewardedBackgroundTask(activity, null), 2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun run() {
        LiveSharedPreferences.unregisterIfUnused(owner as LiveSharedPreferences)
    }
}
