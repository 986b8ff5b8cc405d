/*
 * Routes callbacks from permission requests, Tasks, consent gathering, native-ad loading and
 * billing acknowledgement to the screen that built this object. kind picks the branch inside
 * onResult, onComplete and onNativeAdLoaded, and primary and secondary are cast to whatever that
 * branch expects. Most native-ad branches follow one path: drop the ad if the first object is
 * destroyed, otherwise swap it into the second object's nativeAd, destroying the one held before.
 * They then bind its assets into a NativeAdView and replace the shimmer with the live ad, hiding
 * the whole block if anything throws. The private extension properties at the end map the view
 * names used here onto the real binding fields.
 */
package ringtone.ui

import simdialog.AccountChooseListener
import ads2.SnackbarActionListener
import C2.b_2 as AlertDialogBuilder
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.MediaStore
import android.telecom.Call
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Patterns
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity
import com.torteren.call.dialer.contacts.dialer_setting.DialerSettingActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScheduleActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.GoogleMobileAdsConsentManager
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.TelecomHelper
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.setting.SettingActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity
import com.torteren.call.dialer.contacts.splash.SplashActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigValues
import com.google.android.ump.FormError as ConsentInfo
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener as ConsentInfoListener
import app.binding.NativeAdDetailBinding
import app.binding.NativeAdLayoutBinding
import app.binding.LoadingScreenBinding
import app.dialog.NativeAdDialog
import app.dialog.OnboardingDialog
import app.dialog.WatchAdDialog
import app.dispatch.DispatchingAction
import app.dialogs.SuccessDialogFragment
import callbacks.ConfigCallback as IndexedListener
import com.permissionx.guolindev.callback.RequestCallback
import app.call.info.CallInfoQueryHandler
import snackbar.SnackbarBuilder
import ringtone.ui.RingtoneFileClickListener as RingtoneFileAction
import ringtone.ui.DialerPermissionClickListener as RingtoneDialogAction
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

/**
 * Callback shared by several screens. [kind] selects which screen's handling runs;
 * [primary] and [secondary] carry the objects that handling works on.
 */
class NativeAdCallbackDispatcher(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
) :
    RequestCallback,
    OnCompleteListener<Boolean>,
    ConsentInfoListener,
    NativeAd.OnNativeAdLoadedListener,
    GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener,
    com.android.billingclient.api.AcknowledgePurchaseResponseListener {

    /**
     * Kind 3, the settings screen. primary is only checked for isDestroyed, and secondary owns the
     * ad and the binding that is filled. Both casts run before the try, so a kind paired with
     * objects of another class throws ClassCastException out of the callback instead of reaching
     * the catch. On a destroyed screen the incoming ad is destroyed at once, because this path
     * never stores it anywhere that could release it later.
     */
    private fun showSettingNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as SettingActivity
        val settingActivity = secondary as SettingActivity
        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // The ad kept from an earlier load is destroyed before it is replaced, so a reload
            // does not leave the old ad alive. On the first load nativeAd is null and the safe
            // call does nothing.
            settingActivity.nativeAd?.destroy()
            settingActivity.nativeAd = unifiedNativeAd
            val adLayout = settingActivity.binding.adLayout
            // Every asset view is registered on the NativeAdView here, and setNativeAd is only
            // called at the end, after the views are filled. The Google Mobile Ads SDK links the
            // ad to the views that are registered when setNativeAd is called.
            adLayout.nativeAdView.setCallToActionView(adLayout.callToActionText)
            adLayout.nativeAdView.setHeadlineView(adLayout.headlineText)
            adLayout.nativeAdView.setBodyView(adLayout.bodyText)
            adLayout.nativeAdView.setIconView(adLayout.iconImage)
            adLayout.nativeAdView.setPriceView(adLayout.priceText)
            adLayout.nativeAdView.setStoreView(adLayout.storeText)
            adLayout.nativeAdView.setStarRatingView(adLayout.ratingBar)
            adLayout.nativeAdView.setAdvertiserView(adLayout.advertiserText)
            adLayout.nativeAdView.setMediaView(adLayout.mediaView)
            // Assets are read back through settingActivity.nativeAd, not through the parameter.
            // The property was just set to the parameter, so both name the same ad.
            adLayout.headlineText.text = settingActivity.nativeAd?.headline
            // A missing text asset sets visibility 4 (View.INVISIBLE), so the view keeps its space
            // and the layout does not shift. The icon below uses 8 (View.GONE) and collapses
            // instead. 0 is View.VISIBLE.
            if (settingActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = settingActivity.nativeAd?.body
            }
            if (settingActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = settingActivity.nativeAd?.callToAction
            }
            // CENTER_CROP fills the media view's bounds. An image whose aspect ratio differs from
            // the view is cropped, not letterboxed.
            adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            if (settingActivity.nativeAd?.icon == null) {
                adLayout.iconImage.visibility = 8
            } else {
                // Glide.with(view) ties the icon load to that view's lifecycle. The ad's icon
                // Drawable is loaded into the same view that was registered as the icon view.
                Glide.with(adLayout.iconImage).load(settingActivity.nativeAd?.icon?.drawable).into(adLayout.iconImage)
                adLayout.iconImage.visibility = 0
            }
            if (settingActivity.nativeAd?.price == null) {
                adLayout.priceText.visibility = 4
            } else {
                adLayout.priceText.visibility = 0
                adLayout.priceText.text = settingActivity.nativeAd?.price
            }
            if (settingActivity.nativeAd?.store == null) {
                adLayout.storeText.visibility = 4
            } else {
                adLayout.storeText.visibility = 0
                adLayout.storeText.text = settingActivity.nativeAd?.store
            }
            // The rating bar is shown only for a present, non-NaN rating. For example, 4.5 shows
            // 4.5 stars, and null or Double.NaN hides the bar. The 5.0f fallback is reached only
            // if nativeAd reads as null on that second access.
            if (settingActivity.nativeAd?.starRating != null) {
                val starRating = settingActivity.nativeAd?.starRating
                if (starRating != null && starRating.isNaN()) {
                    adLayout.ratingBar.visibility = 4
                } else {
                    adLayout.ratingBar.rating = settingActivity.nativeAd?.starRating?.toFloat() ?: 5.0f
                    adLayout.ratingBar.visibility = 0
                }
            } else {
                adLayout.ratingBar.visibility = 4
            }
            if (settingActivity.nativeAd?.advertiser == null) {
                adLayout.advertiserText.visibility = 4
            } else {
                adLayout.advertiserText.text = settingActivity.nativeAd?.advertiser
                adLayout.advertiserText.visibility = 0
            }
            // The ad is copied to a local val because Kotlin cannot smart-cast another object's
            // mutable var to non-null. Once it is bound, the shimmer and placeholder are set to
            // GONE and the ad view to VISIBLE. stopShimmer then halts the animation of the loading
            // view that is now hidden.
            val loadedAd = settingActivity.nativeAd
            if (loadedAd != null) {
                adLayout.nativeAdView.setNativeAd(loadedAd)
                adLayout.shimmerLayout.visibility = 8
                adLayout.placeholderView.visibility = 8
                adLayout.nativeAdView.visibility = 0
                adLayout.shimmerLayout.stopShimmer()
            }
        } catch (e: Exception) {
            // Any exception while binding stops the shimmer and sets the ad block's root to GONE,
            // so no half-filled ad is left on screen. The new ad stays stored in nativeAd and is
            // destroyed on the next load.
            settingActivity.binding.adLayout.shimmerLayout.stopShimmer()
            settingActivity.binding.adLayout.root.visibility = 8
        }
    }

    /**
     * Kind 12. The same detail-layout binding as the settings screen, but for a dialog fragment.
     * fragment.updateSuccessView(true) runs after a successful bind and also from the catch. It
     * does not run when the fragment is not added or the activity is destroyed.
     */
    private fun showSuccessNativeAd(unifiedNativeAd: NativeAd) {
        val fragment = primary as SuccessDialogFragment
        val activity = secondary as FragmentActivity
        // When the fragment is not added, the method does nothing at all. The loaded ad is neither
        // stored nor destroyed on that path.
        if (fragment.isAdded) {
            try {
                if (activity.isDestroyed) {
                    unifiedNativeAd.destroy()
                    return
                }
                fragment.nativeAd?.destroy()
                fragment.nativeAd = unifiedNativeAd
                // The fragment exposes its ad block through binding.preferences. It is cast to
                // NativeAdDetailBinding so that the extension properties at the bottom of the file
                // apply to it.
                val adLayout = fragment.binding.preferences as NativeAdDetailBinding
                adLayout.nativeAdView.setCallToActionView(adLayout.callToActionText)
                adLayout.nativeAdView.setHeadlineView(adLayout.headlineText)
                adLayout.nativeAdView.setBodyView(adLayout.bodyText)
                adLayout.nativeAdView.setIconView(adLayout.iconImage)
                adLayout.nativeAdView.setPriceView(adLayout.priceText)
                adLayout.nativeAdView.setStoreView(adLayout.storeText)
                adLayout.nativeAdView.setStarRatingView(adLayout.ratingBar)
                adLayout.nativeAdView.setAdvertiserView(adLayout.advertiserText)
                adLayout.nativeAdView.setMediaView(adLayout.mediaView)
                adLayout.headlineText.text = fragment.nativeAd?.headline
                if (fragment.nativeAd?.body == null) {
                    adLayout.bodyText.visibility = 4
                } else {
                    adLayout.bodyText.visibility = 0
                    adLayout.bodyText.text = fragment.nativeAd?.body
                }
                if (fragment.nativeAd?.callToAction == null) {
                    adLayout.callToActionText.visibility = 4
                } else {
                    adLayout.callToActionText.visibility = 0
                    adLayout.callToActionText.text = fragment.nativeAd?.callToAction
                }
                adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                if (fragment.nativeAd?.icon == null) {
                    adLayout.iconImage.visibility = 8
                } else {
                    // A second isAdded check guards only the Glide call. The icon view is made
                    // visible even if this check fails and nothing is loaded into it.
                    if (fragment.isAdded) {
                        Glide.with(adLayout.iconImage).load(fragment.nativeAd?.icon?.drawable).into(adLayout.iconImage)
                    }
                    adLayout.iconImage.visibility = 0
                }
                if (fragment.nativeAd?.price == null) {
                    adLayout.priceText.visibility = 4
                } else {
                    adLayout.priceText.visibility = 0
                    adLayout.priceText.text = fragment.nativeAd?.price
                }
                if (fragment.nativeAd?.store == null) {
                    adLayout.storeText.visibility = 4
                } else {
                    adLayout.storeText.visibility = 0
                    adLayout.storeText.text = fragment.nativeAd?.store
                }
                if (fragment.nativeAd?.starRating != null) {
                    val starRating = fragment.nativeAd?.starRating
                    if (starRating != null && starRating.isNaN()) {
                        adLayout.ratingBar.visibility = 4
                    } else {
                        adLayout.ratingBar.rating = fragment.nativeAd?.starRating?.toFloat() ?: 5.0f
                        adLayout.ratingBar.visibility = 0
                    }
                } else {
                    adLayout.ratingBar.visibility = 4
                }
                if (fragment.nativeAd?.advertiser == null) {
                    adLayout.advertiserText.visibility = 4
                } else {
                    adLayout.advertiserText.text = fragment.nativeAd?.advertiser
                    adLayout.advertiserText.visibility = 0
                }
                val loadedAd = fragment.nativeAd
                if (loadedAd != null) {
                    adLayout.nativeAdView.setNativeAd(loadedAd)
                    adLayout.shimmerLayout.visibility = 8
                    adLayout.placeholderView.visibility = 8
                    adLayout.nativeAdView.visibility = 0
                    adLayout.shimmerLayout.stopShimmer()
                }
                // The catch passes the same true, so the fragment gets the same signal whether the
                // ad is shown or its block is hidden.
                fragment.updateSuccessView(true)
            } catch (e: Exception) {
                (fragment.binding.preferences as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                (fragment.binding.preferences as NativeAdDetailBinding).root.visibility = 8
                fragment.updateSuccessView(true)
            }
        }
    }

    /**
     * Kind 14, the change-mode screen. Its ad block comes from binding.nativeAdLayout, cast to the
     * detail layout, which has media, price, store, rating and advertiser views as well as the
     * four basic assets.
     */
    private fun showChangeModeNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as ChangeModeActivity
        val changeModeActivity = secondary as ChangeModeActivity
        try {
            // primary and secondary must both be ChangeModeActivity. Only primary decides whether
            // the screen is gone, and only secondary receives the ad.
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // Destroying the previous ad before storing the new one keeps a reload from dropping
            // the earlier ad without releasing it.
            changeModeActivity.nativeAd?.destroy()
            changeModeActivity.nativeAd = unifiedNativeAd
            val adLayout = changeModeActivity.binding.nativeAdLayout as NativeAdDetailBinding
            // The views are registered first, filled next and bound last through setNativeAd, the
            // same order as in the other detail-layout branches.
            adLayout.nativeAdView.setCallToActionView(adLayout.callToActionText)
            adLayout.nativeAdView.setHeadlineView(adLayout.headlineText)
            adLayout.nativeAdView.setBodyView(adLayout.bodyText)
            adLayout.nativeAdView.setIconView(adLayout.iconImage)
            adLayout.nativeAdView.setPriceView(adLayout.priceText)
            adLayout.nativeAdView.setStoreView(adLayout.storeText)
            adLayout.nativeAdView.setStarRatingView(adLayout.ratingBar)
            adLayout.nativeAdView.setAdvertiserView(adLayout.advertiserText)
            adLayout.nativeAdView.setMediaView(adLayout.mediaView)
            adLayout.headlineText.text = changeModeActivity.nativeAd?.headline
            // A null body or call to action hides that view with INVISIBLE, so the layout keeps
            // its shape.
            if (changeModeActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = changeModeActivity.nativeAd?.body
            }
            if (changeModeActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = changeModeActivity.nativeAd?.callToAction
            }
            adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            // Only the icon collapses with GONE when it is missing. When it is present, Glide
            // loads its Drawable before the view is shown.
            if (changeModeActivity.nativeAd?.icon == null) {
                adLayout.iconImage.visibility = 8
            } else {
                Glide.with(adLayout.iconImage).load(changeModeActivity.nativeAd?.icon?.drawable).into(adLayout.iconImage)
                adLayout.iconImage.visibility = 0
            }
            if (changeModeActivity.nativeAd?.price == null) {
                adLayout.priceText.visibility = 4
            } else {
                adLayout.priceText.visibility = 0
                adLayout.priceText.text = changeModeActivity.nativeAd?.price
            }
            if (changeModeActivity.nativeAd?.store == null) {
                adLayout.storeText.visibility = 4
            } else {
                adLayout.storeText.visibility = 0
                adLayout.storeText.text = changeModeActivity.nativeAd?.store
            }
            // NaN is treated like a missing rating. Only a real number, such as 3.0 shows 3 stars,
            // makes the bar visible.
            if (changeModeActivity.nativeAd?.starRating != null) {
                val starRating = changeModeActivity.nativeAd?.starRating
                if (starRating != null && starRating.isNaN()) {
                    adLayout.ratingBar.visibility = 4
                } else {
                    adLayout.ratingBar.rating = changeModeActivity.nativeAd?.starRating?.toFloat() ?: 5.0f
                    adLayout.ratingBar.visibility = 0
                }
            } else {
                adLayout.ratingBar.visibility = 4
            }
            if (changeModeActivity.nativeAd?.advertiser == null) {
                adLayout.advertiserText.visibility = 4
            } else {
                adLayout.advertiserText.text = changeModeActivity.nativeAd?.advertiser
                adLayout.advertiserText.visibility = 0
            }
            // The ad is bound through a local copy because the property is a mutable var on
            // another class. The shimmer and placeholder are then replaced by the ad view.
            val loadedAd = changeModeActivity.nativeAd
            if (loadedAd != null) {
                adLayout.nativeAdView.setNativeAd(loadedAd)
                adLayout.shimmerLayout.visibility = 8
                adLayout.placeholderView.visibility = 8
                adLayout.nativeAdView.visibility = 0
                adLayout.shimmerLayout.stopShimmer()
            }
        } catch (e: Exception) {
            (changeModeActivity.binding.nativeAdLayout as NativeAdDetailBinding).shimmerLayout.stopShimmer()
            (changeModeActivity.binding.nativeAdLayout as NativeAdDetailBinding).root.visibility = 8
        }
    }

    /**
     * Kind 15, the contact detail screen. Its ad block is binding.includedBinding, used without a
     * cast, and it goes through the full detail-layout binding.
     */
    private fun showContactDetailNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as ContactDetailActivity
        val detailActivity = secondary as ContactDetailActivity
        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // Releases the ad from any earlier load on this screen before the new one takes its
            // place.
            detailActivity.nativeAd?.destroy()
            detailActivity.nativeAd = unifiedNativeAd
            val adLayout = detailActivity.binding.includedBinding
            adLayout.nativeAdView.setCallToActionView(adLayout.callToActionText)
            adLayout.nativeAdView.setHeadlineView(adLayout.headlineText)
            adLayout.nativeAdView.setBodyView(adLayout.bodyText)
            adLayout.nativeAdView.setIconView(adLayout.iconImage)
            adLayout.nativeAdView.setPriceView(adLayout.priceText)
            adLayout.nativeAdView.setStoreView(adLayout.storeText)
            adLayout.nativeAdView.setStarRatingView(adLayout.ratingBar)
            adLayout.nativeAdView.setAdvertiserView(adLayout.advertiserText)
            adLayout.nativeAdView.setMediaView(adLayout.mediaView)
            adLayout.headlineText.text = detailActivity.nativeAd?.headline
            if (detailActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = detailActivity.nativeAd?.body
            }
            if (detailActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = detailActivity.nativeAd?.callToAction
            }
            // Image ads are cropped to fill the media view, not fitted inside it.
            adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            if (detailActivity.nativeAd?.icon == null) {
                adLayout.iconImage.visibility = 8
            } else {
                Glide.with(adLayout.iconImage).load(detailActivity.nativeAd?.icon?.drawable).into(adLayout.iconImage)
                adLayout.iconImage.visibility = 0
            }
            if (detailActivity.nativeAd?.price == null) {
                adLayout.priceText.visibility = 4
            } else {
                adLayout.priceText.visibility = 0
                adLayout.priceText.text = detailActivity.nativeAd?.price
            }
            if (detailActivity.nativeAd?.store == null) {
                adLayout.storeText.visibility = 4
            } else {
                adLayout.storeText.visibility = 0
                adLayout.storeText.text = detailActivity.nativeAd?.store
            }
            // The rating bar shows a non-null, non-NaN star rating and is hidden otherwise.
            if (detailActivity.nativeAd?.starRating != null) {
                val starRating = detailActivity.nativeAd?.starRating
                if (starRating != null && starRating.isNaN()) {
                    adLayout.ratingBar.visibility = 4
                } else {
                    adLayout.ratingBar.rating = detailActivity.nativeAd?.starRating?.toFloat() ?: 5.0f
                    adLayout.ratingBar.visibility = 0
                }
            } else {
                adLayout.ratingBar.visibility = 4
            }
            if (detailActivity.nativeAd?.advertiser == null) {
                adLayout.advertiserText.visibility = 4
            } else {
                adLayout.advertiserText.text = detailActivity.nativeAd?.advertiser
                adLayout.advertiserText.visibility = 0
            }
            // Binding happens only after every asset view is filled. The shimmer stops once the ad
            // view is visible.
            val loadedAd = detailActivity.nativeAd
            if (loadedAd != null) {
                adLayout.nativeAdView.setNativeAd(loadedAd)
                adLayout.shimmerLayout.visibility = 8
                adLayout.placeholderView.visibility = 8
                adLayout.nativeAdView.visibility = 0
                adLayout.shimmerLayout.stopShimmer()
            }
        } catch (e: Exception) {
            // On failure the shimmer stops and the whole included ad block is set to GONE.
            detailActivity.binding.includedBinding.shimmerLayout.stopShimmer()
            detailActivity.binding.includedBinding.root.visibility = 8
        }
    }

    /**
     * Kind 16, the contact picker, with the compact NativeAdLayoutBinding. Only call-to-action,
     * headline, body and icon are registered and filled. There is no media, price, store, rating
     * or advertiser view, and no placeholder to hide. The casts to NativeAdView,
     * AppCompatImageView and ShimmerFrameLayout let the code call those views' methods on the
     * binding fields.
     */
    private fun showContactPickerNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as ContactPickerActivity
        val pickerActivity = secondary as ContactPickerActivity
        try {
            // A destroyed picker gets the ad released right away, because this path does not keep
            // it.
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            pickerActivity.nativeAd?.destroy()
            pickerActivity.nativeAd = unifiedNativeAd
            // binding.nativeAdLayout is cast to the compact binding. The extension properties at
            // the end of the file map nativeAdView, callToActionText, iconImage, headlineText and
            // root onto its real fields.
            val adLayout = pickerActivity.binding.nativeAdLayout as NativeAdLayoutBinding
            (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
            (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
            (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
            (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
            adLayout.headlineText.text = pickerActivity.nativeAd?.headline
            // Missing body and call-to-action text use INVISIBLE, as in the detail layout.
            if (pickerActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = pickerActivity.nativeAd?.body
            }
            if (pickerActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = pickerActivity.nativeAd?.callToAction
            }
            // A null icon collapses the icon view with GONE. Otherwise Glide loads the Drawable
            // and the view is shown.
            if (pickerActivity.nativeAd?.icon == null) {
                (adLayout.iconImage as AppCompatImageView).visibility = 8
            } else {
                Glide.with(adLayout.iconImage as AppCompatImageView).load(pickerActivity.nativeAd?.icon?.drawable)
                    .into(adLayout.iconImage as AppCompatImageView)
                (adLayout.iconImage as AppCompatImageView).visibility = 0
            }
            // This layout has no placeholder, so showing the ad only means hiding the shimmer and
            // making the ad view visible.
            val loadedAd = pickerActivity.nativeAd
            if (loadedAd != null) {
                (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                (adLayout.nativeAdView as NativeAdView).visibility = 0
                (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            }
        } catch (e: Exception) {
            ((pickerActivity.binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
            (pickerActivity.binding.nativeAdLayout as NativeAdLayoutBinding).root.visibility = 8
        }
    }

    /**
     * Kind 17, the dialer settings screen. It uses the compact layout from binding.nativeAdLayout
     * with the same four assets and steps as the contact picker branch.
     */
    private fun showDialerSettingNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as DialerSettingActivity
        val dialerSettingActivity = secondary as DialerSettingActivity
        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // The earlier ad is destroyed before the new one is kept, so only the newest load
            // stays referenced by the screen.
            dialerSettingActivity.nativeAd?.destroy()
            dialerSettingActivity.nativeAd = unifiedNativeAd
            val adLayout = dialerSettingActivity.binding.nativeAdLayout as NativeAdLayoutBinding
            (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
            (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
            (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
            (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
            adLayout.headlineText.text = dialerSettingActivity.nativeAd?.headline
            if (dialerSettingActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = dialerSettingActivity.nativeAd?.body
            }
            if (dialerSettingActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = dialerSettingActivity.nativeAd?.callToAction
            }
            // The icon is the only asset that collapses when missing.
            if (dialerSettingActivity.nativeAd?.icon == null) {
                (adLayout.iconImage as AppCompatImageView).visibility = 8
            } else {
                Glide.with(adLayout.iconImage as AppCompatImageView).load(dialerSettingActivity.nativeAd?.icon?.drawable)
                    .into(adLayout.iconImage as AppCompatImageView)
                (adLayout.iconImage as AppCompatImageView).visibility = 0
            }
            // The ad is attached through a local copy so the null check holds, and then the
            // shimmer is replaced by the ad view.
            val loadedAd = dialerSettingActivity.nativeAd
            if (loadedAd != null) {
                (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                (adLayout.nativeAdView as NativeAdView).visibility = 0
                (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            }
        } catch (e: Exception) {
            ((dialerSettingActivity.binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
            (dialerSettingActivity.binding.nativeAdLayout as NativeAdLayoutBinding).root.visibility = 8
        }
    }

    /**
     * Kind 18, the NativeAdDialog version of the detail-layout flow. Nothing happens while the
     * dialog is not added. The activity from secondary, not the dialog, decides whether the ad is
     * discarded. The ad block comes from dialog.binding.v, cast to the detail layout.
     */
    private fun showDialogNativeAd(unifiedNativeAd: NativeAd) {
        val dialog = primary as NativeAdDialog
        val activity = secondary as FragmentActivity
        if (dialog.isAdded) {
            try {
                if (activity.isDestroyed) {
                    unifiedNativeAd.destroy()
                    return
                }
                // Replacing the dialog's ad destroys the one shown before, so a reload inside the
                // same dialog releases the earlier ad.
                dialog.nativeAd?.destroy()
                dialog.nativeAd = unifiedNativeAd
                val adLayout = dialog.binding.v as NativeAdDetailBinding
                adLayout.nativeAdView.setCallToActionView(adLayout.callToActionText)
                adLayout.nativeAdView.setHeadlineView(adLayout.headlineText)
                adLayout.nativeAdView.setBodyView(adLayout.bodyText)
                adLayout.nativeAdView.setIconView(adLayout.iconImage)
                adLayout.nativeAdView.setPriceView(adLayout.priceText)
                adLayout.nativeAdView.setStoreView(adLayout.storeText)
                adLayout.nativeAdView.setStarRatingView(adLayout.ratingBar)
                adLayout.nativeAdView.setAdvertiserView(adLayout.advertiserText)
                adLayout.nativeAdView.setMediaView(adLayout.mediaView)
                adLayout.headlineText.text = dialog.nativeAd?.headline
                // Missing text assets keep their space with INVISIBLE.
                if (dialog.nativeAd?.body == null) {
                    adLayout.bodyText.visibility = 4
                } else {
                    adLayout.bodyText.visibility = 0
                    adLayout.bodyText.text = dialog.nativeAd?.body
                }
                if (dialog.nativeAd?.callToAction == null) {
                    adLayout.callToActionText.visibility = 4
                } else {
                    adLayout.callToActionText.visibility = 0
                    adLayout.callToActionText.text = dialog.nativeAd?.callToAction
                }
                adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                if (dialog.nativeAd?.icon == null) {
                    adLayout.iconImage.visibility = 8
                } else {
                    // isAdded is checked again only around the icon load. The view is made visible
                    // regardless.
                    if (dialog.isAdded) {
                        Glide.with(adLayout.iconImage).load(dialog.nativeAd?.icon?.drawable).into(adLayout.iconImage)
                    }
                    adLayout.iconImage.visibility = 0
                }
                if (dialog.nativeAd?.price == null) {
                    adLayout.priceText.visibility = 4
                } else {
                    adLayout.priceText.visibility = 0
                    adLayout.priceText.text = dialog.nativeAd?.price
                }
                if (dialog.nativeAd?.store == null) {
                    adLayout.storeText.visibility = 4
                } else {
                    adLayout.storeText.visibility = 0
                    adLayout.storeText.text = dialog.nativeAd?.store
                }
                // The rating bar is shown only for a present, non-NaN star rating.
                if (dialog.nativeAd?.starRating != null) {
                    val starRating = dialog.nativeAd?.starRating
                    if (starRating != null && starRating.isNaN()) {
                        adLayout.ratingBar.visibility = 4
                    } else {
                        adLayout.ratingBar.rating = dialog.nativeAd?.starRating?.toFloat() ?: 5.0f
                        adLayout.ratingBar.visibility = 0
                    }
                } else {
                    adLayout.ratingBar.visibility = 4
                }
                if (dialog.nativeAd?.advertiser == null) {
                    adLayout.advertiserText.visibility = 4
                } else {
                    adLayout.advertiserText.text = dialog.nativeAd?.advertiser
                    adLayout.advertiserText.visibility = 0
                }
                // Binding, hiding the shimmer and placeholder, and showing the ad view happen in
                // one block after all assets are set.
                val loadedAd = dialog.nativeAd
                if (loadedAd != null) {
                    adLayout.nativeAdView.setNativeAd(loadedAd)
                    adLayout.shimmerLayout.visibility = 8
                    adLayout.placeholderView.visibility = 8
                    adLayout.nativeAdView.visibility = 0
                    adLayout.shimmerLayout.stopShimmer()
                    return
                }
            } catch (e: Exception) {
                (dialog.binding.v as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                (dialog.binding.v as NativeAdDetailBinding).root.visibility = 8
            }
        }
    }

    /**
     * Kind 19, the fake caller detail screen. Its compact ad block is binding.includedBinding,
     * used directly, with the same four-asset binding as the contact picker.
     */
    private fun showFakeCallerDetailNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as FakeCallCallerDetailActivity
        val callerDetailActivity = secondary as FakeCallCallerDetailActivity
        try {
            // When the screen is already destroyed, the ad is released right away and nothing is
            // bound.
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            callerDetailActivity.nativeAd?.destroy()
            callerDetailActivity.nativeAd = unifiedNativeAd
            val adLayout = callerDetailActivity.binding.includedBinding
            (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
            (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
            (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
            (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
            adLayout.headlineText.text = callerDetailActivity.nativeAd?.headline
            // Body and call-to-action views are hidden with INVISIBLE when the ad lacks them.
            if (callerDetailActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = callerDetailActivity.nativeAd?.body
            }
            if (callerDetailActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = callerDetailActivity.nativeAd?.callToAction
            }
            if (callerDetailActivity.nativeAd?.icon == null) {
                (adLayout.iconImage as AppCompatImageView).visibility = 8
            } else {
                Glide.with(adLayout.iconImage as AppCompatImageView).load(callerDetailActivity.nativeAd?.icon?.drawable)
                    .into(adLayout.iconImage as AppCompatImageView)
                (adLayout.iconImage as AppCompatImageView).visibility = 0
            }
            // The ad is attached last, after the four asset views are filled, and the shimmer is
            // stopped once the ad view is visible.
            val loadedAd = callerDetailActivity.nativeAd
            if (loadedAd != null) {
                (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                (adLayout.nativeAdView as NativeAdView).visibility = 0
                (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            }
        } catch (e: Exception) {
            (callerDetailActivity.binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            // A failure hides the included ad block's root with GONE after stopping the shimmer.
            callerDetailActivity.binding.includedBinding.root.visibility = 8
        }
    }

    /**
     * Kind 21, the fake-call ringtone chooser. It uses the compact four-asset layout and follows
     * the same steps as the contact picker branch.
     */
    private fun showChooseRingtoneNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as FakeCallChooseRingtoneActivity
        val chooseRingtoneActivity = secondary as FakeCallChooseRingtoneActivity
        try {
            // A destroyed chooser releases the ad at once and binds nothing.
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // The ad from any earlier load is destroyed before the new one is stored.
            chooseRingtoneActivity.nativeAd?.destroy()
            chooseRingtoneActivity.nativeAd = unifiedNativeAd
            val adLayout = chooseRingtoneActivity.binding.a as NativeAdLayoutBinding
            (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
            (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
            (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
            (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
            adLayout.headlineText.text = chooseRingtoneActivity.nativeAd?.headline
            if (chooseRingtoneActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = chooseRingtoneActivity.nativeAd?.body
            }
            if (chooseRingtoneActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = chooseRingtoneActivity.nativeAd?.callToAction
            }
            // Only the icon view collapses with GONE when the asset is absent.
            if (chooseRingtoneActivity.nativeAd?.icon == null) {
                (adLayout.iconImage as AppCompatImageView).visibility = 8
            } else {
                Glide.with(adLayout.iconImage as AppCompatImageView).load(chooseRingtoneActivity.nativeAd?.icon?.drawable)
                    .into(adLayout.iconImage as AppCompatImageView)
                (adLayout.iconImage as AppCompatImageView).visibility = 0
            }
            val loadedAd = chooseRingtoneActivity.nativeAd
            if (loadedAd != null) {
                (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                (adLayout.nativeAdView as NativeAdView).visibility = 0
                (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            }
        } catch (e: Exception) {
            ((chooseRingtoneActivity.binding.a as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
            (chooseRingtoneActivity.binding.a as NativeAdLayoutBinding).root.visibility = 8
        }
    }

    /**
     * Kind 22, the fake-call ringtone screen. Its compact ad block is binding.nativeAdLayout, cast
     * to NativeAdLayoutBinding, and only the four basic assets are bound.
     */
    private fun showFakeCallRingtoneNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as FakeCallRingtoneActivity
        val ringtoneActivity = secondary as FakeCallRingtoneActivity
        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // Swapping the stored ad destroys the one from the previous load.
            ringtoneActivity.nativeAd?.destroy()
            ringtoneActivity.nativeAd = unifiedNativeAd
            val adLayout = ringtoneActivity.binding.nativeAdLayout as NativeAdLayoutBinding
            (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
            (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
            (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
            (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
            adLayout.headlineText.text = ringtoneActivity.nativeAd?.headline
            if (ringtoneActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = ringtoneActivity.nativeAd?.body
            }
            if (ringtoneActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = ringtoneActivity.nativeAd?.callToAction
            }
            if (ringtoneActivity.nativeAd?.icon == null) {
                (adLayout.iconImage as AppCompatImageView).visibility = 8
            } else {
                Glide.with(adLayout.iconImage as AppCompatImageView).load(ringtoneActivity.nativeAd?.icon?.drawable)
                    .into(adLayout.iconImage as AppCompatImageView)
                (adLayout.iconImage as AppCompatImageView).visibility = 0
            }
            // The ad is bound, and the shimmer replaced by the ad view, only after the assets are
            // written.
            val loadedAd = ringtoneActivity.nativeAd
            if (loadedAd != null) {
                (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                (adLayout.nativeAdView as NativeAdView).visibility = 0
                (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            }
        } catch (e: Exception) {
            ((ringtoneActivity.binding.nativeAdLayout as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
            (ringtoneActivity.binding.nativeAdLayout as NativeAdLayoutBinding).root.visibility = 8
        }
    }

    /**
     * Kind 23, the fake-call schedule screen. Its compact ad block is binding.includedBinding,
     * with the same four-asset steps.
     */
    private fun showFakeCallScheduleNativeAd(unifiedNativeAd: NativeAd) {
        val activity = primary as FakeCallScheduleActivity
        val scheduleActivity = secondary as FakeCallScheduleActivity
        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            // The earlier ad is released before the new one is stored on the screen.
            scheduleActivity.nativeAd?.destroy()
            scheduleActivity.nativeAd = unifiedNativeAd
            val adLayout = scheduleActivity.binding.includedBinding
            (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
            (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
            (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
            (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
            adLayout.headlineText.text = scheduleActivity.nativeAd?.headline
            if (scheduleActivity.nativeAd?.body == null) {
                adLayout.bodyText.visibility = 4
            } else {
                adLayout.bodyText.visibility = 0
                adLayout.bodyText.text = scheduleActivity.nativeAd?.body
            }
            if (scheduleActivity.nativeAd?.callToAction == null) {
                adLayout.callToActionText.visibility = 4
            } else {
                adLayout.callToActionText.visibility = 0
                adLayout.callToActionText.text = scheduleActivity.nativeAd?.callToAction
            }
            // A missing icon collapses its view with GONE. Otherwise Glide loads it and the view
            // is shown.
            if (scheduleActivity.nativeAd?.icon == null) {
                (adLayout.iconImage as AppCompatImageView).visibility = 8
            } else {
                Glide.with(adLayout.iconImage as AppCompatImageView).load(scheduleActivity.nativeAd?.icon?.drawable)
                    .into(adLayout.iconImage as AppCompatImageView)
                (adLayout.iconImage as AppCompatImageView).visibility = 0
            }
            val loadedAd = scheduleActivity.nativeAd
            if (loadedAd != null) {
                (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                (adLayout.nativeAdView as NativeAdView).visibility = 0
                (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            }
        } catch (e: Exception) {
            (scheduleActivity.binding.includedBinding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
            // On any binding error the included ad block is set to GONE.
            scheduleActivity.binding.includedBinding.root.visibility = 8
        }
    }

    /**
     * Ignores kind: primary must be the SplashActivity and secondary the Purchase that was
     * acknowledged. Response code 0 is BillingResponseCode.OK, and then the purchase token is
     * saved as the payload. Any other code clears the payload to null. The ringtone branch of
     * onResult treats a null payload as the case in which premium items open a dialog instead of
     * downloading.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: com.android.billingclient.api.BillingResult) {
        val activity = primary as SplashActivity
        val purchase = secondary as Purchase
        if (billingResult.responseCode == 0) {
            Preferences.setPayload(activity.applicationContext, purchase.purchaseToken)
            return
        }
        Preferences.setPayload(activity.applicationContext, null)
    }

    /**
     * Ignores kind and the consentError argument. The event is logged and initSdks is called only
     * when the consent manager reports canRequestAds. Otherwise this method does nothing.
     */
    override fun consentGatheringComplete(consentError: ConsentInfo?) {
        val activity = primary as SplashActivity
        val analytics = secondary as FirebaseAnalytics
        val consentManager = activity.googleMobileAdsConsentManager
        if (consentManager.canRequestAds) {
            val bundle = Bundle()
            bundle.putString("granted", "true")
            analytics.logEvent("consent_granted", bundle)
            activity.initSdks()
        }
    }

    /**
     * PermissionX result handler. flag is true only when every requested permission was granted,
     * and no branch reads the granted and denied lists. Each branch does nothing when flag is
     * false. Kind 0 handles ringtone selection, 11 looks up the caller in contacts and 13 picks a
     * phone account for a call. Any other kind fills the fake caller from a picked contact.
     */
    override fun onResult(flag: Boolean, extra1: List<String>, extra2: List<String>) {
        when (kind) {
            0 -> {
                val activity = primary as RingtoneActivity
                // data may be null. A null item, or one with a null name or path, ends the branch
                // silently once the connectivity check passes.
                val data = secondary as RingtoneEntity.Data?
                if (flag) {
                    // Connectivity is checked first. When offline, the error snackbar at the end
                    // of this branch is shown, with 8 passed to SnackbarActionListener.
                    if (FunctionHelper.isInternetConnected(activity)) {
                        if (data != null && data.name != null && data.path != null) {
                            // The chosen item is stored on the activity before any dialog or
                            // download starts, even when the flow then stops at a premium dialog.
                            activity.selectedRingtone = data
                            // The local file is the item's path name inside the ringtone folder. A
                            // null name gives no file, which sends the flow to the download path
                            // just like a file that does not exist.
                            val name = FunctionHelper.getName(data.path)
                            val file = if (name != null) {
                                File(FunctionHelper.getRingtoneFolder(activity.applicationContext), name)
                            } else {
                                null
                            }
                            if (file != null && file.exists()) {
                                // An existing file leads to one of two dialogs. If it matches the
                                // current ringtone title, Select gets RingtoneFileAction with 0
                                // and Cancel a DialerPermissionClickListener. Otherwise Select
                                // gets RingtoneFileAction with 1 and Cancel a RingtoneFileAction
                                // built from the activity and file. Both dialogs use the same
                                // theme and set the same two text values.
                                if (FunctionHelper.getCurrentRingtoneTitle(activity.applicationContext) == file.name) {
                                    val builder = AlertDialogBuilder(activity, R.style.DialogTheme)
                                    val params = builder.v
                                    params.d = activity.getString(R.string.Info)
                                    params.f = data.name
                                    builder.setPositiveButton(
                                        activity.getString(R.string.Select),
                                        RingtoneFileAction(file, activity, 0),
                                    )
                                    builder.setNegativeButton(
                                        activity.getString(R.string.Cancel),
                                        RingtoneDialogAction(activity, 1),
                                    )
                                    // The dialog is shown only while the activity is not
                                    // finishing, so no window is opened for an activity that is
                                    // closing.
                                    if (!activity.isFinishing) {
                                        builder.show()
                                    }
                                } else {
                                    val builder = AlertDialogBuilder(activity, R.style.DialogTheme)
                                    val params = builder.v
                                    params.d = activity.getString(R.string.Info)
                                    params.f = data.name
                                    builder.setPositiveButton(
                                        activity.getString(R.string.Select),
                                        RingtoneFileAction(file, activity, 1),
                                    )
                                    builder.setNegativeButton(
                                        activity.getString(R.string.Cancel),
                                        RingtoneFileAction(activity, file),
                                    )
                                    if (!activity.isFinishing) {
                                        builder.show()
                                    }
                                }
                            } else if (FunctionHelper.isInternetConnected(activity.applicationContext)) {
                                // This is reached when no local copy exists. Connectivity is
                                // checked again through the application context, and a failure
                                // here shows the snackbar with 7 instead of 8.
                                if (!activity.isFinishing) {
                                    // Premium gating applies only when no purchase payload is
                                    // saved. An item with isPremium 1 opens WatchAdDialog if
                                    // premiumDialogEnabled is true, otherwise OnboardingDialog,
                                    // and returns before any download. For example, isPremium 1
                                    // with no payload and the flag false shows OnboardingDialog.
                                    // isPremium 0 or null, or a saved payload, goes straight to
                                    // the download dialog.
                                    if (Preferences.getPayload(activity.applicationContext) == null) {
                                        val premium = data.isPremium
                                        if (premium != null && premium == 1) {
                                            if (activity.premiumDialogEnabled) {
                                                if (!activity.isFinishing) {
                                                    val watchAdDialog = WatchAdDialog()
                                                    val supportFragmentManager = activity.supportFragmentManager
                                                    watchAdDialog.show(supportFragmentManager, WatchAdDialog::class.java.name)
                                                }
                                                return
                                            }
                                            if (!activity.isFinishing) {
                                                val onboardingDialog = OnboardingDialog()
                                                val supportFragmentManager = activity.supportFragmentManager
                                                onboardingDialog.show(supportFragmentManager, OnboardingDialog::class.java.name)
                                            }
                                            return
                                        }
                                    }
                                    // The download dialog is launched in the activity's
                                    // lifecycleScope on the main dispatcher, so the coroutine is
                                    // cancelled with that lifecycle. The try catches only a
                                    // failure to launch, not an exception thrown inside the
                                    // coroutine body.
                                    try {
                                        val lifecycleScope = activity.lifecycleScope
                                        lifecycleScope.launch(
                                            kotlinx.coroutines.Dispatchers.Main,
                                            block = { showRingtoneDownloadDialog(activity, data) },
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                // The offline-on-recheck snackbar is anchored to the activity's
                                // root view, and its "X" action is handled by a
                                // SnackbarActionListener that holds the snackbar.
                                val snackbar = SnackbarBuilder.make(
                                    activity.binding.root,
                                    activity.getString(R.string.Something_went_wrong),
                                    0,
                                )
                                snackbar.setAction("X", SnackbarActionListener(snackbar, 7))
                                snackbar.show()
                            }
                        }
                    } else {
                        // The first offline case gets the same message and "X" action, built with
                        // a different number for the listener.
                        val snackbar = SnackbarBuilder.make(
                            activity.binding.root,
                            activity.getString(R.string.Something_went_wrong),
                            0,
                        )
                        snackbar.setAction("X", SnackbarActionListener(snackbar, 8))
                        snackbar.show()
                    }
                }
            }

            11 -> {
                val activity = primary as CallInfoActivity
                val handler = secondary as CallInfoQueryHandler
                // Kind 11: once contacts permission is granted, the call info number is looked up
                // through ContactsContract.PhoneLookup. The number is URI-encoded before it is
                // appended to CONTENT_FILTER_URI, so characters such as + or # stay part of the
                // path.
                if (flag) {
                    val uri = Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(activity.phoneNumber),
                    )
                    // The lookup runs through the handler with 30 and the number passed ahead of
                    // the URI. It projects lookup, _id and display_name, with no selection,
                    // arguments or sort order. The handler's own code receives the result.
                    handler.startQuery(
                        30,
                        activity.phoneNumber,
                        uri,
                        arrayOf("lookup", "_id", "display_name"),
                        null,
                        null,
                        null,
                    )
                }
            }

            13 -> {
                val activity = primary as CallscreenActivity
                val call = secondary as Call?
                if (flag) {
                    // Kind 13: the TelecomManager is fetched by the literal service name
                    // "telecom", the value of Context.TELECOM_SERVICE. TelecomHelper supplies the
                    // default outgoing account for the tel scheme. null means there is no default,
                    // so the user must choose from the call-capable accounts.
                    val manager = activity.getSystemService("telecom") as TelecomManager
                    val defaultOutgoingPhoneAccount =
                        TelecomHelper.getDefaultOutgoingPhoneAccount(activity, manager, "tel")
                    if (defaultOutgoingPhoneAccount == null) {
                        // Each call-capable handle is resolved to its PhoneAccount. An empty list
                        // is reported with a long toast, since duration 1 is Toast.LENGTH_LONG.
                        val accounts = ArrayList<PhoneAccount>()
                        val callCapablePhoneAccounts: List<PhoneAccountHandle> = manager.callCapablePhoneAccounts
                        for (handle in callCapablePhoneAccounts) {
                            val phoneAccount: PhoneAccount = manager.getPhoneAccount(handle)
                            accounts.add(phoneAccount)
                        }
                        if (!accounts.isEmpty()) {
                            if (!activity.isFinishing) {
                                // The number is the scheme-specific part of the call's handle. For
                                // example, tel:+15551234567 gives +15551234567, and it is null
                                // when call or its details are null. The chooser is shown only
                                // while the activity is not finishing.
                                val number = call?.details?.handle?.schemeSpecificPart
                                val chooser = AccountChooseListener()
                                chooser.phoneNumber = number
                                chooser.accounts = accounts
                                val supportFragmentManager = activity.supportFragmentManager
                                chooser.show(supportFragmentManager, "javaClass")
                            }
                        } else {
                            Toast.makeText(activity.applicationContext, activity.getString(R.string.no_sim_account), 1).show()
                        }
                    } else if (defaultOutgoingPhoneAccount.id != "E") {
                        Bundle().putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", defaultOutgoingPhoneAccount)
                        // phoneAccountSelected with false picks this account for the current call
                        // without making it the default. A null call skips the call.
                        call?.phoneAccountSelected(defaultOutgoingPhoneAccount, false)
                    } else {
                        // An account whose id equals "E" is handled like having no SIM account:
                        // only the toast is shown and no account is selected.
                        Toast.makeText(activity.applicationContext, activity.getString(R.string.no_sim_account), 1).show()
                    }
                }
            }

            else -> {
                // Any other kind: primary is the Intent returned by the contact picker and
                // secondary the fake caller screen. The contact found by the "lookupkey" extra
                // supplies the name, photo and number for the caller fields.
                val intent = primary as Intent?
                val activity = secondary as FakeCallCallerDetailActivity
                if (flag) {
                    val lookupKey = intent?.getStringExtra("lookupkey")
                    val defaultPhoto: Int = R.drawable.ic_fav_contact
                    val lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)
                    var cursor: Cursor? = null
                    // Query exceptions are swallowed and leave cursor null. Both branches below
                    // are then skipped and the screen stays unchanged.
                    try {
                        cursor = activity.contentResolver.query(lookupUri, null, null, null, null)
                    } catch (e: Exception) {
                    }
                    // An empty result closes the cursor and stops. Otherwise the first row
                    // supplies display_name and photo_uri.
                    if (cursor != null && !cursor.moveToFirst()) {
                        cursor.close()
                    } else if (cursor != null) {
                        var contactName: String? = null
                        var photoUri: String? = null
                        var phoneNumber: String? = null
                        try {
                            contactName = cursor.getString(cursor.getColumnIndex("display_name"))
                            photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"))
                            var phones: Cursor? = null
                            try {
                                // Phone rows are selected by the contact's lookup key, with the
                                // key bound as a selection argument.
                                phones = activity.contentResolver.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    "lookup= ?",
                                    arrayOf(lookupKey),
                                    null,
                                )
                            } catch (e: Exception) {
                            }
                            try {
                                // The first row's data1 is the fallback number. The loop then
                                // checks every row, the first included, and keeps the first with
                                // is_super_primary 1. For example, rows A (0) and B (1) give B,
                                // while rows A (0) and C (0) keep A. With no rows the number stays
                                // null.
                                if (phones != null && phones.moveToFirst()) {
                                    phoneNumber = phones.getString(phones.getColumnIndex("data1"))
                                    // Prefer the contact's super-primary number over the first one.
                                    do {
                                        if (phones.getInt(phones.getColumnIndex("is_super_primary")) == 1) {
                                            phoneNumber = phones.getString(phones.getColumnIndex("data1"))
                                            break
                                        }
                                    } while (phones.moveToNext())
                                } else {
                                    phoneNumber = null
                                }
                            } finally {
                                // phones is closed in the inner finally and cursor in the outer
                                // one, so both are released even if a column read throws.
                                phones?.close()
                            }
                        } catch (exception: Exception) {
                            // A failure while reading columns is only printed. The fields read
                            // before it keep their values, and the rest stay null.
                            exception.printStackTrace()
                        } finally {
                            cursor.close()
                        }
                        // hasPhoto becomes true only after the photo is copied and its load has
                        // started. It ends up in the activity's hasCallerImage.
                        var hasPhoto = false
                        val cacheMode = u1.o_2.b
                        // A null or empty photo_uri skips the copy and loads the default contact
                        // drawable.
                        if (photoUri != null && photoUri.isNotEmpty()) {
                            try {
                                // Copy the contact photo into the fake caller image file.
                                @Suppress("deprecation")
                                val bitmap = MediaStore.Images.Media.getBitmap(
                                    activity.application?.contentResolver,
                                    Uri.parse(photoUri),
                                )
                                // FileOutputStream truncates the fake caller image file, and the
                                // bitmap is written into it as JPEG at quality 50. A null bitmap
                                // writes nothing, but the file is still opened and emptied.
                                val stream = FileOutputStream(FunctionHelper.getFakeCallerImage(activity.applicationContext))
                                try {
                                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                                    stream.flush()
                                } finally {
                                    stream.close()
                                }
                                // Glide reads the written file back with skipMemoryCache(true), so
                                // an image kept in memory from an earlier write to the same path
                                // is not reused. circleCrop gives callerImage a round picture.
                                val request = Glide.with(activity.applicationContext)
                                    .load(FunctionHelper.getFakeCallerImage(activity.applicationContext)).skipMemoryCache(true)
                                    .diskCacheStrategy(cacheMode)
                                    .circleCrop()
                                request.into(activity.binding.callerImage)
                                // photoIndicator is made visible only when the contact's own photo
                                // was copied.
                                activity.binding.photoIndicator.visibility = 0
                                hasPhoto = true
                            } catch (e: Exception) {
                                // A failure to read, write or start the load falls back to the
                                // default drawable and sets photoIndicator to GONE.
                                activity.binding.photoIndicator.visibility = 8
                                val request = Glide.with(activity.applicationContext).load(defaultPhoto).skipMemoryCache(true).diskCacheStrategy(cacheMode)
                                    .circleCrop()
                                request.into(activity.binding.callerImage)
                            }
                        } else {
                            // Without a photo URI the default drawable is shown and the indicator
                            // is hidden, the same as the failure path.
                            activity.binding.photoIndicator.visibility = 8
                            val request = Glide.with(activity.applicationContext).load(defaultPhoto).skipMemoryCache(true).diskCacheStrategy(cacheMode).circleCrop()
                            request.into(activity.binding.callerImage)
                        }
                        // The name and number fields are set even if the column reads failed. In
                        // that case the values passed are null.
                        activity.hasCallerImage = hasPhoto
                        (activity.binding.nameInput as AppCompatEditText).setText(contactName)
                        (activity.binding.numberInput as AppCompatEditText).setText(phoneNumber)
                    }
                }
            }
        }
    }

    /**
     * Task completion handler. Kinds 1 and 4 store the remote api_url and use it, kind 6 continues
     * the splash start-up, and any other kind applies Firebase parameters for CallInfoActivity.
     * Every branch checks task.isSuccessful, and only kind 6 acts when the task fails.
     */
    override fun onComplete(task: Task<Boolean>) {
        when (kind) {
            1 -> {
                val activity = primary as RingtoneActivity
                val remoteConfig = secondary as RemoteConfigValues
                if (task.isSuccessful) {
                    // The remote value is saved first and then read back from Preferences. The URL
                    // used is therefore whatever Preferences returns after the save.
                    Preferences.setAPIUrl(activity.applicationContext, remoteConfig.getString("api_url"))
                    val selectedApiUrl = Preferences.getAPIUrl(activity.applicationContext)
                    activity.apiKey = selectedApiUrl
                    // A null URL, or one that does not match Patterns.WEB_URL, skips the request
                    // with no message. The requested page is taken from activity.pageCount.
                    if (selectedApiUrl != null && Patterns.WEB_URL.matcher(selectedApiUrl).matches()) {
                        // Builds the API service on that URL and requests the page given by
                        // activity.pageCount. The response goes asynchronously to a
                        // RingtoneListCallback for this activity.
                        ApiClient.getRetrofit(selectedApiUrl).create(APIService::class.java).getRingtones(activity.pageCount).enqueue(
                            RingtoneListCallback(activity),
                        )
                    }
                }
            }

            4 -> {
                val activity = primary as CallButtonsActivity
                val remoteConfig = secondary as RemoteConfigValues
                if (task.isSuccessful) {
                    // Kind 4 saves and reads back the URL the same way, then passes it straight to
                    // fetchCallButtonStyle, null included. No URL format check is made in this
                    // branch.
                    Preferences.setAPIUrl(activity.applicationContext, remoteConfig.getString("api_url"))
                    val apiUrl = Preferences.getAPIUrl(activity.applicationContext)
                    activity.apiUrl = apiUrl
                    activity.fetchCallButtonStyle(apiUrl)
                }
            }

            6 -> {
                val activity = primary as SplashActivity
                val remoteConfig = secondary as RemoteConfigValues
                if (task.isSuccessful) {
                    // On success the Firebase parameters are applied with a DispatchingAction for
                    // the splash activity. On failure the splash calls navigateNext directly.
                    FunctionHelper.setFirebaseParams(
                        activity.applicationContext,
                        remoteConfig,
                        DispatchingAction(activity, 8),
                    )
                } else {
                    activity.navigateNext()
                }
            }

            else -> {
                val activity = primary as CallInfoActivity
                val remoteConfig = secondary as RemoteConfigValues
                // The default branch also needs the call info activity to be neither finishing nor
                // destroyed. Otherwise the result is dropped.
                if (task.isSuccessful && !activity.isFinishing && !activity.isDestroyed) {
                    FunctionHelper.setFirebaseParams(
                        activity.applicationContext,
                        remoteConfig,
                        IndexedListener(6),
                    )
                }
            }
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        // Ignores kind: once consent info is updated, the consent form is loaded and shown for the
        // primary activity. secondary is the listener that receives consentGatheringComplete.
        GoogleMobileAdsConsentManager.loadAndShowConsentForm(
            primary as Activity,
            secondary as GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener,
        )
    }

    override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
        // Sends a loaded native ad, by kind, to a screen-specific binder, with kinds 5 and the
        // default written inline below. Any kind without its own case falls to the default branch,
        // whose casts require FakeCallSettingActivity.
        when (kind) {
            3 -> showSettingNativeAd(unifiedNativeAd)

            5 -> {
                // Kind 5, the speed dial screen. Its compact four-asset layout is read from
                // binding.nativeAdLayout without a cast. This branch uses if/else instead of an
                // early return, with the same effect as the helper methods.
                val activity = primary as SpeedDialActivity
                val speedDialActivity = secondary as SpeedDialActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        // The previous speed dial ad is destroyed before the new one is stored.
                        speedDialActivity.nativeAd?.destroy()
                        speedDialActivity.nativeAd = unifiedNativeAd
                        val adLayout = speedDialActivity.binding.nativeAdLayout
                        (adLayout.nativeAdView as NativeAdView).setCallToActionView(adLayout.callToActionText)
                        (adLayout.nativeAdView as NativeAdView).setHeadlineView(adLayout.headlineText)
                        (adLayout.nativeAdView as NativeAdView).setBodyView(adLayout.bodyText)
                        (adLayout.nativeAdView as NativeAdView).setIconView(adLayout.iconImage as AppCompatImageView)
                        adLayout.headlineText.text = speedDialActivity.nativeAd?.headline
                        if (speedDialActivity.nativeAd?.body == null) {
                            adLayout.bodyText.visibility = 4
                        } else {
                            adLayout.bodyText.visibility = 0
                            adLayout.bodyText.text = speedDialActivity.nativeAd?.body
                        }
                        if (speedDialActivity.nativeAd?.callToAction == null) {
                            adLayout.callToActionText.visibility = 4
                        } else {
                            adLayout.callToActionText.visibility = 0
                            adLayout.callToActionText.text = speedDialActivity.nativeAd?.callToAction
                        }
                        // A missing icon collapses the view. Otherwise Glide loads the icon's
                        // Drawable.
                        if (speedDialActivity.nativeAd?.icon == null) {
                            (adLayout.iconImage as AppCompatImageView).visibility = 8
                        } else {
                            Glide.with(adLayout.iconImage as AppCompatImageView)
                                .load(speedDialActivity.nativeAd?.icon?.drawable)
                                .into(adLayout.iconImage as AppCompatImageView)
                            (adLayout.iconImage as AppCompatImageView).visibility = 0
                        }
                        val loadedAd = speedDialActivity.nativeAd
                        if (loadedAd != null) {
                            (adLayout.nativeAdView as NativeAdView).setNativeAd(loadedAd)
                            (adLayout.shimmerLayout as ShimmerFrameLayout).visibility = 8
                            (adLayout.nativeAdView as NativeAdView).visibility = 0
                            (adLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                        }
                    }
                } catch (e: Exception) {
                    (speedDialActivity.binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    // Any binding failure stops the shimmer and sets the ad block to GONE.
                    speedDialActivity.binding.nativeAdLayout.root.visibility = 8
                }
            }

            12 -> showSuccessNativeAd(unifiedNativeAd)

            14 -> showChangeModeNativeAd(unifiedNativeAd)

            15 -> showContactDetailNativeAd(unifiedNativeAd)

            16 -> showContactPickerNativeAd(unifiedNativeAd)

            17 -> showDialerSettingNativeAd(unifiedNativeAd)

            18 -> showDialogNativeAd(unifiedNativeAd)

            19 -> showFakeCallerDetailNativeAd(unifiedNativeAd)

            21 -> showChooseRingtoneNativeAd(unifiedNativeAd)

            22 -> showFakeCallRingtoneNativeAd(unifiedNativeAd)

            23 -> showFakeCallScheduleNativeAd(unifiedNativeAd)

            else -> {
                // Default kind, the fake-call settings screen. Its full detail layout is
                // binding.includedBinding, and the steps match showSettingNativeAd, including the
                // NaN rating check and the hidden placeholder.
                val activity = primary as FakeCallSettingActivity
                val settingActivity = secondary as FakeCallSettingActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        // The earlier ad is released before the new one replaces it.
                        settingActivity.nativeAd?.destroy()
                        settingActivity.nativeAd = unifiedNativeAd
                        val adLayout = settingActivity.binding.includedBinding as NativeAdDetailBinding
                        adLayout.nativeAdView.setCallToActionView(adLayout.callToActionText)
                        adLayout.nativeAdView.setHeadlineView(adLayout.headlineText)
                        adLayout.nativeAdView.setBodyView(adLayout.bodyText)
                        adLayout.nativeAdView.setIconView(adLayout.iconImage)
                        adLayout.nativeAdView.setPriceView(adLayout.priceText)
                        adLayout.nativeAdView.setStoreView(adLayout.storeText)
                        adLayout.nativeAdView.setStarRatingView(adLayout.ratingBar)
                        adLayout.nativeAdView.setAdvertiserView(adLayout.advertiserText)
                        adLayout.nativeAdView.setMediaView(adLayout.mediaView)
                        adLayout.headlineText.text = settingActivity.nativeAd?.headline
                        if (settingActivity.nativeAd?.body == null) {
                            adLayout.bodyText.visibility = 4
                        } else {
                            adLayout.bodyText.visibility = 0
                            adLayout.bodyText.text = settingActivity.nativeAd?.body
                        }
                        if (settingActivity.nativeAd?.callToAction == null) {
                            adLayout.callToActionText.visibility = 4
                        } else {
                            adLayout.callToActionText.visibility = 0
                            adLayout.callToActionText.text = settingActivity.nativeAd?.callToAction
                        }
                        adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        if (settingActivity.nativeAd?.icon == null) {
                            adLayout.iconImage.visibility = 8
                        } else {
                            Glide.with(adLayout.iconImage).load(settingActivity.nativeAd?.icon?.drawable)
                                .into(adLayout.iconImage)
                            adLayout.iconImage.visibility = 0
                        }
                        if (settingActivity.nativeAd?.price == null) {
                            adLayout.priceText.visibility = 4
                        } else {
                            adLayout.priceText.visibility = 0
                            adLayout.priceText.text = settingActivity.nativeAd?.price
                        }
                        if (settingActivity.nativeAd?.store == null) {
                            adLayout.storeText.visibility = 4
                        } else {
                            adLayout.storeText.visibility = 0
                            adLayout.storeText.text = settingActivity.nativeAd?.store
                        }
                        // Only a present, non-NaN rating is shown on the bar.
                        if (settingActivity.nativeAd?.starRating != null) {
                            val starRating = settingActivity.nativeAd?.starRating
                            if (starRating != null && starRating.isNaN()) {
                                adLayout.ratingBar.visibility = 4
                            } else {
                                adLayout.ratingBar.rating = settingActivity.nativeAd?.starRating?.toFloat() ?: 5.0f
                                adLayout.ratingBar.visibility = 0
                            }
                        } else {
                            adLayout.ratingBar.visibility = 4
                        }
                        if (settingActivity.nativeAd?.advertiser == null) {
                            adLayout.advertiserText.visibility = 4
                        } else {
                            adLayout.advertiserText.text = settingActivity.nativeAd?.advertiser
                            adLayout.advertiserText.visibility = 0
                        }
                        // The ad is bound through a local copy, and the shimmer and placeholder
                        // give way to the ad view.
                        val loadedAd = settingActivity.nativeAd
                        if (loadedAd != null) {
                            adLayout.nativeAdView.setNativeAd(loadedAd)
                            adLayout.shimmerLayout.visibility = 8
                            adLayout.placeholderView.visibility = 8
                            adLayout.nativeAdView.visibility = 0
                            adLayout.shimmerLayout.stopShimmer()
                        }
                    }
                } catch (e: Exception) {
                    (settingActivity.binding.includedBinding as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                    (settingActivity.binding.includedBinding as NativeAdDetailBinding).root.visibility = 8
                }
            }
        }
    }
}

// The branches above name the native-ad views as the ad layouts do; the tree's bindings for those
// layouts (NativeAdLayoutBinding, NativeAdDetailBinding) call them as below.
private val NativeAdDetailBinding.nativeAdView get() = adView
/**
 * These getters only rename binding fields. Each access reads the field again, so they hold no
 * state of their own.
 */
private val NativeAdDetailBinding.callToActionText get() = actionButton
private val NativeAdDetailBinding.root get() = rootLayout
private val NativeAdDetailBinding.placeholderView get() = contentLayout
/**
 * adView is cast to NativeAdView on every access, which lets the branches register asset views and
 * call setNativeAd on it.
 */
private val NativeAdLayoutBinding.nativeAdView get() = adView as NativeAdView
private val NativeAdLayoutBinding.callToActionText get() = actionButton
/**
 * secondView serves as the icon view for registration and Glide loading. The cast to
 * AppCompatImageView runs on every access.
 */
private val NativeAdLayoutBinding.iconImage get() = secondView as AppCompatImageView
private val NativeAdLayoutBinding.headlineText get() = titleText
private val NativeAdLayoutBinding.root get() = rootLayout

// The fake caller screen's binding and flag, under the names the contact-pick branch above uses.
private val LoadingScreenBinding.callerImage get() = closeButton
/**
 * The fake caller screen's indicator is made visible only when a contact photo was copied.
 */
private val LoadingScreenBinding.photoIndicator get() = retryButton
private val LoadingScreenBinding.nameInput get() = placeholderTwo
private val LoadingScreenBinding.numberInput get() = placeholderThree
/**
 * hasCallerImage reads and writes hasCustomImage directly, so the contact-pick branch's result
 * ends up in that field.
 */
private var FakeCallCallerDetailActivity.hasCallerImage: Boolean
    get() = hasCustomImage
    set(value) {
        hasCustomImage = value
    }
