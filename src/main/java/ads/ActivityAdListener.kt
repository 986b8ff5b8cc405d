/*
 * Routes Google Mobile Ads callbacks to the screen picked by `id`: it hides that screen's ad
 * placeholder when loading fails and, for three ids, puts a loaded banner on screen. Each callback
 * switches on `id`, casts `context` to one fixed screen class and works through that screen's view
 * binding. The constructor pair must therefore match, or the cast throws ClassCastException inside
 * the ad callback. Only id 16 sends analytics events, which together record one ad's load,
 * display, impression, click or failure. The listener keeps no state beyond its two constructor
 * values.
 */
package ads

import android.os.Bundle
import android.view.View
import app.dialog.NativeAdDialog
import app.dialogs.SuccessDialogFragment
import app.binding.NativeAdDetailBinding
import app.binding.NativeAdLayoutBinding
import com.facebook.shimmer.ShimmerFrameLayout
import ads2.DialerSetupFragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity
import com.torteren.call.dialer.contacts.dialer_setting.DialerSettingActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScheduleActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.setting.SettingActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity

// Shared ad listener; `id` selects the screen that `context` belongs to.
class ActivityAdListener(val context: Any, val id: Int) : AdListener() {
    /**
     * Only id 16 records clicks. Every other id goes straight to the base AdListener method.
     */
    override fun onAdClicked() {
        when (id) {
            16 -> {
                val activity = context as CallInfoActivity
                // The safe call skips logging when analytics is null. The Bundle carries one
                // string parameter with the same name as the event, and its value is always
                // "true".
                activity.analytics?.logEvent(
                    "callback_screen_ad_clicked", Bundle().apply {
                        putString("callback_screen_ad_clicked", "true")
                    }
                )
            }

            else -> {
                super.onAdClicked()
            }
        }
    }

    /**
     * Each branch stops the placeholder shimmer and then sets the ad area to GONE, so the screen
     * stops holding space for an ad that will not arrive. The order matters: the shimmer is
     * stopped before its area is hidden.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (id) {
            0 -> {
                // The binding field is cast to NativeAdLayoutBinding before use, so a binding of
                // any other type makes this branch throw.
                val activity = context as FAQActivity
                ((activity.binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }

            1 -> {
                val activity = context as FlashSettingActivity
                (activity.binding.nativeAdDetail.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.nativeAdDetail.rootLayout.visibility = View.GONE
            }

            2 -> {
                val activity = context as FullHistoryActivity
                ((activity.binding.includedBinding as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.includedBinding as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }

            // Ids 3, 5 and 16 call the base handler first. After that they touch views only while
            // the activity is not finishing.
            3 -> {
                super.onAdFailedToLoad(loadAdError)
                val activity = context as IntroActivity
                // isFinishing turns true once finish() has been called. That can happen before a
                // slow ad request returns, and in that case the views are left as they are.
                if (!activity.isFinishing) {
                    activity.binding.includedBinding.shimmerLayout.stopShimmer()
                    // Unlike most branches, this one hides adLayout rather than rootLayout.
                    // onAdLoaded fills adContainer in the same included binding.
                    activity.binding.includedBinding.adLayout.visibility = View.GONE
                }
            }

            4 -> {
                val activity = context as LanguageSelectActivity
                ((activity.binding.u as NativeAdDetailBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.u as NativeAdDetailBinding).rootLayout.visibility = View.GONE
            }

            5 -> {
                super.onAdFailedToLoad(loadAdError)
                val activity = context as MainActivity
                if (!activity.isFinishing) {
                    activity.binding.includedBinding.shimmerLayout.stopShimmer()
                    // MainActivity hides bannerRoot here, while onAdLoaded fills bannerContainer.
                    // Both belong to the same included binding.
                    activity.binding.includedBinding.bannerRoot.visibility = View.GONE
                }
            }

            6 -> {
                // Here `context` is a fragment, so the guard is isAdded instead of isFinishing. A
                // failure that arrives after the fragment is detached changes nothing.
                val activity = context as DialerSetupFragment
                if (activity.isAdded) {
                    (activity.binding.nativeAdDetail.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    activity.binding.nativeAdDetail.rootLayout.visibility = View.GONE
                }
            }

            // Ids 7 to 10 call stopShimmer without a cast and with no lifecycle guard. They run
            // whatever state the screen is in.
            7 -> {
                val activity = context as AnnouncerDurationActivity
                activity.binding.includedBinding.shimmerLayout.stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }

            8 -> {
                val activity = context as AnnouncerLanguageActivity
                activity.binding.includedAdLayout.shimmerLayout.stopShimmer()
                activity.binding.includedAdLayout.rootLayout.visibility = View.GONE
            }

            9 -> {
                val activity = context as AnnouncerNumberActivity
                activity.binding.includedBinding.shimmerLayout.stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }

            10 -> {
                val activity = context as AnnouncerSettingActivity
                activity.binding.includedBinding.shimmerLayout.stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }

            11 -> {
                val activity = context as BlockerActivity
                (activity.binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }

            12 -> {
                val activity = context as QuickMessageActivity
                ((activity.binding.inclAdsView as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.inclAdsView as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }

            13 -> {
                val activity = context as RingtoneActivity
                (activity.binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }

            14 -> {
                val activity = context as SettingActivity
                (activity.binding.adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.adLayout.rootLayout.visibility = View.GONE
            }

            15 -> {
                val activity = context as SpeedDialActivity
                (activity.binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }

            // CallInfoActivity follows the same order as ids 3 and 5: base handler, analytics,
            // then guarded view changes.
            16 -> {
                super.onAdFailedToLoad(loadAdError)
                val activity = context as CallInfoActivity
                // The failure event is logged before the isFinishing check. It is recorded even
                // when the views are left alone.
                activity.analytics?.logEvent(
                    "callback_screen_ad_failed", Bundle().apply {
                        putString("callback_screen_ad_failed", "true")
                    }
                )
                if (!activity.isFinishing) {
                    activity.binding.includedBinding.shimmerLayout.stopShimmer()
                    activity.binding.includedBinding.adLayout.visibility = View.GONE
                }
            }

            // This is the second fragment case, guarded by isAdded like id 6.
            17 -> {
                val activity = context as SuccessDialogFragment
                if (activity.isAdded) {
                    ((activity.binding.preferences as NativeAdDetailBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    (activity.binding.preferences as NativeAdDetailBinding).rootLayout.visibility = View.GONE
                    // This is the only failure branch that calls a screen method besides changing
                    // views. updateSuccessView(true) runs only while the fragment is added.
                    activity.updateSuccessView(true)
                }
            }

            18 -> {
                val activity = context as ChangeModeActivity
                (activity.binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }

            19 -> {
                val activity = context as ContactDetailActivity
                (activity.binding.layoutNativeAd.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.layoutNativeAd.rootLayout.visibility = View.GONE
            }

            20 -> {
                val activity = context as ContactPickerActivity
                (activity.binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.nativeAdLayout.rootLayout.visibility = View.GONE
            }

            21 -> {
                val activity = context as DialerSettingActivity
                ((activity.binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }

            22 -> {
                val activity = context as NativeAdDialog
                (activity.binding.v.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.v.rootLayout.visibility = View.GONE
            }

            23 -> {
                val activity = context as FakeCallCallerDetailActivity
                (activity.binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }

            24 -> {
                val activity = context as FakeCallChooseRingtoneActivity
                ((activity.binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.a as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }

            25 -> {
                val activity = context as FakeCallRingtoneActivity
                ((activity.binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (activity.binding.nativeAdLayout as NativeAdLayoutBinding).rootLayout.visibility = View.GONE
            }

            26 -> {
                val activity = context as FakeCallScheduleActivity
                (activity.binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }

            else -> {
                // This is the fallback for every id without its own branch. For example, -1 or 27
                // lands here and casts `context` to FakeCallSettingActivity.
                val activity = context as FakeCallSettingActivity
                (activity.binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                activity.binding.includedBinding.rootLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Both branches call the base handler. Id 16 also logs an impression event afterwards.
     */
    override fun onAdImpression() {
        when (id) {
            16 -> {
                super.onAdImpression()
                val activity = context as CallInfoActivity
                activity.analytics?.logEvent(
                    "callback_screen_ad_impression", Bundle().apply {
                        putString("callback_screen_ad_impression", "true")
                    }
                )
            }

            else -> {
                super.onAdImpression()
            }
        }
    }

    /**
     * Only ids 3, 5 and 16 put the banner on screen. For any other id, a successful load only
     * reaches the base handler and this listener does nothing more.
     */
    override fun onAdLoaded() {
        when (id) {
            3 -> {
                super.onAdLoaded()
                val activity = context as IntroActivity
                if (!activity.isFinishing) {
                    // A banner left in this container from an earlier load is removed first.
                    // addView throws IllegalStateException for a view that already has a parent,
                    // and clearing also stops two banners from stacking.
                    activity.binding.includedBinding.adContainer.removeAllViews()
                    activity.binding.includedBinding.adContainer.visibility = View.VISIBLE
                    // The view added is whatever bannerAdView holds at the moment the load
                    // callback runs.
                    activity.binding.includedBinding.adContainer.addView(activity.bannerAdView)
                    // The shimmer is stopped and hidden only after the banner is in place. The
                    // placeholder covers the area until the ad is there.
                    activity.binding.includedBinding.shimmerLayout.stopShimmer()
                    activity.binding.includedBinding.shimmerLayout.visibility = View.GONE
                }
            }

            5 -> {
                super.onAdLoaded()
                val activity = context as MainActivity
                if (!activity.isFinishing) {
                    activity.binding.includedBinding.bannerContainer.removeAllViews()
                    activity.binding.includedBinding.bannerContainer.visibility = View.VISIBLE
                    activity.binding.includedBinding.bannerContainer.addView(activity.bannerAdView)
                    activity.binding.includedBinding.shimmerLayout.stopShimmer()
                    activity.binding.includedBinding.shimmerLayout.visibility = View.GONE
                }
            }

            16 -> {
                super.onAdLoaded()
                val activity = context as CallInfoActivity
                activity.analytics?.logEvent("callback_screen_ad_loaded", Bundle().apply {
                    putString("callback_screen_ad_loaded", "true")
                })
                // Only id 16 wraps the view swap in try/catch. If any step throws, for example
                // addView on an adView that still has another parent, the catch falls back to the
                // failure layout.
                try {
                    if (!activity.isFinishing) {
                        activity.binding.includedBinding.adContainer.removeAllViews()
                        activity.binding.includedBinding.adContainer.visibility = View.VISIBLE
                        // This branch adds adView, while ids 3 and 5 add bannerAdView.
                        activity.binding.includedBinding.adContainer.addView(activity.adView)
                        activity.binding.includedBinding.shimmerLayout.stopShimmer()
                        activity.binding.includedBinding.shimmerLayout.visibility = View.GONE
                        // callback_admob_ad_shown follows callback_screen_ad_loaded only when
                        // every view step has finished. If the first count is 10 and the second is
                        // 8, two loads arrived while finishing or threw.
                        activity.analytics?.logEvent("callback_admob_ad_shown", Bundle().apply {
                            putString("callback_admob_ad_shown", "true")
                        })
                    }
                } catch (e: Exception) {
                    // This mirrors the id 16 failure branch, except that no failure event is
                    // logged. A swap that throws therefore shows up in analytics only as loaded.
                    if (!activity.isFinishing) {
                        activity.binding.includedBinding.shimmerLayout.stopShimmer()
                        activity.binding.includedBinding.adLayout.visibility = View.GONE
                    }
                }
            }

            else -> {
                // Every id without its own branch ends here, so a successful load changes no views
                // for those screens.
                super.onAdLoaded()
            }
        }
    }
}
