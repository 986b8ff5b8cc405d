package app.ads

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Trace
import android.provider.ContactsContract
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import callbacks.ConfigCallback
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.EnhancedIntentService
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import app.call.info.FavoritesFragment as ContactFragment
import app.binding.NativeAdDetailBinding as NativeAdLargeBinding
import app.binding.FlashSettingBinding
import app.binding.NativeAdLayoutBinding as NativeAdSmallBinding
import app.dialer.DialerFragment as DialpadFragment
import ads2.DialerSetupFragment as NativeAdFragment
import app.dispatch.DispatchingAction as OnBoardConfigCallback
import app.pro.SavePayloadTask as PurchaseResultJob

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date

/**
 * Dispatches many unrelated callback interfaces through one class. `kind` picks the branch, and
 * `first` and `second` hold the values that branch captured. Their types depend on `kind`, so
 * pairing a kind with the wrong objects fails with a ClassCastException at the first cast. In each
 * method, any kind not listed explicitly falls into its `else` branch.
 */
class CallbackDispatcher(
    val kind: Int,
    val first : Any?,
    val second : Any?
) :
    OnCompleteListener<Any?>,
    NativeAd.OnNativeAdLoadedListener,
    com.android.billingclient.api.AcknowledgePurchaseResponseListener,
    com.permissionx.guolindev.callback.RequestCallback {

    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        when (kind) {
            // Stars the contact only while the fragment is still added and every permission was
            // granted. Otherwise the result is ignored.
            13 -> {
                val fragment = first as ContactFragment
                val data = second as Intent?
                if (fragment.isAdded()) {
                    if (allGranted) {
                        val lookupKey = data?.getStringExtra("lookupkey")
                        // Mark the contact as starred
                        val values = ContentValues(1)
                        values.put("starred", 1)
                        val context: Context? = fragment.getActivity()
                        val resolver = context?.getContentResolver()
                        // getActivity returns null once the fragment is detached, and in that case
                        // no update is made.
                        if (resolver != null) {
                            resolver.update(
                                ContactsContract.Contacts.CONTENT_URI, values, "lookup= ?",
                                arrayOf(lookupKey)
                            )
                        }
                    }
                }
            }

            else -> {
                // Opens the phone account chooser for the typed number only while the fragment is
                // added and every permission was granted.
                val fragment = first as DialpadFragment
                val number = second as Editable
                if (fragment.isAdded()) {
                    if (allGranted) {
                        try {
                            FunctionHelper.startPhoneAccountChooseActivity(
                                fragment.getActivity(),
                                number.toString()
                            )
                        } catch (exception: ActivityNotFoundException) {
                            // A missing handler activity is logged rather than crashing the
                            // fragment.
                            exception.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: com.android.billingclient.api.BillingResult) {
        when (kind) {
            11 -> {
                val mainActivity = first as MainActivity
                val purchase = second as Purchase
                // A result code of 0 is treated as success. Any other code clears the stored
                // payload and marks the app as not purchased.
                if (billingResult.responseCode == 0) {
                    Preferences.setPayload(mainActivity.applicationContext, purchase.purchaseToken)
                    mainActivity.hasPayload = true
                }
                else {
                    Preferences.setPayload(mainActivity.applicationContext, null)
                    mainActivity.hasPayload = false
                }
            }

            else -> {
                val proActivity = first as ProActivity
                val purchase = second as Purchase
                // On success the purchase is handled in the activity's lifecycleScope, so the job
                // is cancelled if the activity is destroyed. On failure only the payload is
                // cleared, and the purchased state is not touched here.
                if (billingResult.responseCode == 0) {
                    a6.y_2.p(
                        proActivity.lifecycleScope,
                        kotlinx.coroutines.Dispatchers.Main,
                        PurchaseResultJob(
                            null,
                            purchase,
                            proActivity
                        ),
                        2
                    )
                } else {
                    Preferences.setPayload(proActivity.applicationContext, null)
                }
            }
        }
        return
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            12 -> {
                val context = first as MainActivity
                val remoteConfig = second as com.google.firebase.remoteconfig.FirebaseRemoteConfig
                // Remote config values are applied only after a successful task. A failure keeps
                // the values already applied.
                if (task.isSuccessful) {
                    val applicationContext = context.applicationContext
                    FunctionHelper.setFirebaseParams(applicationContext, remoteConfig, ConfigCallback(3))
                }
            }

            else -> {
                val context = first as OnBoardActivity
                val remoteConfig = second as com.google.firebase.remoteconfig.FirebaseRemoteConfig
                // Same as kind 12, but the config callback reports back to the onboarding
                // activity.
                if (task.isSuccessful) {
                    val applicationContext = context.applicationContext
                    FunctionHelper.setFirebaseParams(applicationContext, remoteConfig, OnBoardConfigCallback(context, 3))
                }
            }
        }
    }

    override fun onNativeAdLoaded(
        unifiedNativeAd: NativeAd
    ) {
        when (kind) {
            // If the activity was destroyed, the new ad is destroyed without being shown.
            // Otherwise the previous ad is destroyed before being replaced, so the host holds at
            // most one live ad.
            2 -> {
                val activity = first as FAQActivity
                val host = second as FAQActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        host.nativeAd?.destroy()
                        host.nativeAd = unifiedNativeAd
                        // Asset views are registered before setNativeAd is called at the end of
                        // this block.
                        with(host.binding.a as NativeAdSmallBinding) {
                            (adView as NativeAdView).setCallToActionView(callToAction)
                            (adView as NativeAdView).setHeadlineView(headline)
                            (adView as NativeAdView).setBodyView(body)
                            (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                            headline.text = host.nativeAd?.headline
                            // A missing body or call to action is set INVISIBLE so its layout
                            // space is kept, while a missing icon is set GONE.
                            if (host.nativeAd?.body == null) {
                                body.visibility = View.INVISIBLE
                            } else {
                                body.visibility = View.VISIBLE
                                body.text = host.nativeAd?.body
                            }
                            if (host.nativeAd?.callToAction == null) {
                                callToAction.visibility = View.INVISIBLE
                            } else {
                                callToAction.visibility = View.VISIBLE
                                callToAction.text = host.nativeAd?.callToAction
                            }
                            if (host.nativeAd?.icon == null) {
                                (iconView as AppCompatImageView).visibility = View.GONE
                            } else {
                                val requestManager = Glide.with(iconView as AppCompatImageView)
                                val drawable: Drawable? = host.nativeAd?.icon?.drawable
                                val request = requestManager.load(drawable)
                                request.into(iconView as AppCompatImageView)
                                (iconView as AppCompatImageView).visibility = View.VISIBLE
                            }
                            val loadedAd = host.nativeAd
                            // The shimmer is hidden and stopped, and the ad view shown, only when
                            // an ad is attached.
                            if (loadedAd != null) {
                                (adView as NativeAdView).setNativeAd(loadedAd)
                                (shimmer as ShimmerFrameLayout).visibility = View.GONE
                                (adView as NativeAdView).visibility = View.VISIBLE
                                (shimmer as ShimmerFrameLayout).stopShimmer()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    ((host.binding.a as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).stopShimmer()
                    (host.binding.a as NativeAdSmallBinding).root.visibility = View.GONE
                }
            }

            4 -> {
                showFlashAd(unifiedNativeAd)
            }

            5 -> {
                // Same flow as kind 2, on the full history screen's ad layout.
                val activity = first as FullHistoryActivity
                val host = second as FullHistoryActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        host.nativeAd?.destroy()
                        host.nativeAd = unifiedNativeAd
                        with(host.binding.includedBinding as NativeAdSmallBinding) {
                            (adView as NativeAdView).setCallToActionView(callToAction)
                            (adView as NativeAdView).setHeadlineView(headline)
                            (adView as NativeAdView).setBodyView(body)
                            (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                            headline.text = host.nativeAd?.headline
                            if (host.nativeAd?.body == null) {
                                body.visibility = View.INVISIBLE
                            } else {
                                body.visibility = View.VISIBLE
                                body.text = host.nativeAd?.body
                            }
                            if (host.nativeAd?.callToAction == null) {
                                callToAction.visibility = View.INVISIBLE
                            } else {
                                callToAction.visibility = View.VISIBLE
                                callToAction.text = host.nativeAd?.callToAction
                            }
                            if (host.nativeAd?.icon == null) {
                                (iconView as AppCompatImageView).visibility = View.GONE
                            } else {
                                val requestManager = Glide.with(iconView as AppCompatImageView)
                                val drawable: Drawable? = host.nativeAd?.icon?.drawable
                                requestManager.load(drawable).into(iconView as AppCompatImageView)
                                (iconView as AppCompatImageView).visibility = View.VISIBLE
                            }
                            val loadedAd = host.nativeAd
                            if (loadedAd != null) {
                                (adView as NativeAdView).setNativeAd(loadedAd)
                                (shimmer as ShimmerFrameLayout).visibility = View.GONE
                                (adView as NativeAdView).visibility = View.VISIBLE
                                (shimmer as ShimmerFrameLayout).stopShimmer()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    ((host.binding.includedBinding as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).stopShimmer()
                    (host.binding.includedBinding as NativeAdSmallBinding).root.visibility = View.GONE
                }
            }

            10 -> {
                showLanguageAd(unifiedNativeAd)
            }

            16 -> {
                val fragment = first as NativeAdFragment
                val activity = second as FragmentActivity

                // Ignored once the fragment is no longer added. Rendering is left to the
                // fragment's bindNativeAd.
                if (fragment.isAdded) {
                    try {
                        if (activity.isDestroyed) {
                            unifiedNativeAd.destroy()
                        } else {
                            val preExisting: NativeAd? = fragment.nativeAd
                            preExisting?.destroy()
                            fragment.nativeAd = unifiedNativeAd
                            fragment.bindNativeAd()
                        }
                    } catch (exception: Exception) {
                        fragment.binding.nativeAdDetail.shimmer.stopShimmer()
                        fragment.binding.nativeAdDetail.root.visibility = View.GONE
                    }
                }
            }
            18 -> {
                showDurationAd(unifiedNativeAd)
            }
            19 -> {
                showAnnouncerLanguageAd(unifiedNativeAd)
            }
            20 -> {
                showAnnouncerNumberAd(unifiedNativeAd)
            }
            21 -> {
                showAnnouncerSettingAd(unifiedNativeAd)
            }
            23 -> {
                showBlockerAd(unifiedNativeAd)
            }
            24 -> {
                showQuickMessageAd(unifiedNativeAd)
            }

            else -> {
                // Same flow as kind 2, on the ringtone screen's ad layout.
                val activity = first as RingtoneActivity
                val host = second as RingtoneActivity
                try {
                    if (activity.isDestroyed) {
                        unifiedNativeAd.destroy()
                    } else {
                        host.nativeAd?.destroy()
                        host.nativeAd = unifiedNativeAd
                        with(host.binding.includedBinding) {
                            (adView as NativeAdView).setCallToActionView(callToAction)
                            (adView as NativeAdView).setHeadlineView(headline)
                            (adView as NativeAdView).setBodyView(body)
                            (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                            headline.text = host.nativeAd?.headline
                            if (host.nativeAd?.body == null) {
                                body.visibility = View.INVISIBLE
                            } else {
                                body.visibility = View.VISIBLE
                                body.text = host.nativeAd?.body
                            }
                            if (host.nativeAd?.callToAction == null) {
                                callToAction.visibility = View.INVISIBLE
                            } else {
                                callToAction.visibility = View.VISIBLE
                                callToAction.text = host.nativeAd?.callToAction
                            }
                            if (host.nativeAd?.icon == null) {
                                (iconView as AppCompatImageView).visibility = View.GONE
                            } else {
                                val requestManager = Glide.with(iconView as AppCompatImageView)
                                val drawable: Drawable? = host.nativeAd?.icon?.drawable
                                val request = requestManager.load(drawable)
                                request.into(iconView as AppCompatImageView)
                                (iconView as AppCompatImageView).visibility = View.VISIBLE
                            }
                            val loadedAd = host.nativeAd
                            if (loadedAd != null) {
                                (adView as NativeAdView).setNativeAd(loadedAd)
                                (shimmer as ShimmerFrameLayout).visibility = View.GONE
                                (adView as NativeAdView).visibility = View.VISIBLE
                                (shimmer as ShimmerFrameLayout).stopShimmer()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    (host.binding.includedBinding.shimmer as ShimmerFrameLayout).stopShimmer()
                    host.binding.includedBinding.root.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Large layout: besides the kind 2 assets it also binds price, store, rating, advertiser and
     * media views.
     */
    private fun showLanguageAd(
            unifiedNativeAd: NativeAd
    ) {
        val activity = first as LanguageSelectActivity
        val host = second as LanguageSelectActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            host.nativeAd?.destroy()

            host.nativeAd = unifiedNativeAd
            with(host.binding.u as NativeAdLargeBinding) {
                adView.setCallToActionView(callToAction)
                adView.setHeadlineView(headline)
                adView.setBodyView(body)
                adView.setIconView(iconView)
                adView.setPriceView(price)
                adView.setStoreView(store)
                adView.setStarRatingView(ratingBar)
                adView.setAdvertiserView(advertiser)
                adView.setMediaView(mediaView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }

                // CENTER_CROP makes media of any aspect ratio fill the media view.
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                if (host.nativeAd?.icon == null) iconView.visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView)
                    iconView.visibility = View.VISIBLE
                }
                if (host.nativeAd?.price == null) price.visibility =
                    View.INVISIBLE else {
                    price.visibility = View.VISIBLE
                    price.text = host.nativeAd?.price
                }
                if (host.nativeAd?.store == null) store.visibility =
                    View.INVISIBLE else {
                    store.visibility = View.VISIBLE
                    store.text = host.nativeAd?.store
                }
                // A rating that is null or NaN hides the rating bar. Only a real number is shown.
                if (host.nativeAd?.starRating == null) ratingBar.visibility =
                    View.INVISIBLE else if (host.nativeAd?.starRating != null && host.nativeAd?.starRating!!.isNaN()) ratingBar.visibility =
                    View.INVISIBLE else {
                    ratingBar.rating = (host.nativeAd?.starRating ?: 5.0).toFloat()
                    ratingBar.visibility = View.VISIBLE
                }
                if (host.nativeAd?.advertiser == null) advertiser.visibility =
                    View.INVISIBLE else {
                    advertiser.text = host.nativeAd?.advertiser
                    advertiser.visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    adView.setNativeAd(loadedAd)
                    shimmer.visibility = View.GONE
                    // The large layout also hides its placeholder once the ad is attached.
                    placeholder.visibility = View.GONE
                    adView.visibility = View.VISIBLE
                    shimmer.stopShimmer()
                }
            }

        } catch (exception: Exception) {
            (host.binding.u as NativeAdLargeBinding).shimmer.stopShimmer()
            (host.binding.u as NativeAdLargeBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the announcer duration screen.
     */
    private fun showDurationAd(
      unifiedNativeAd: NativeAd
    ) {
        val activity = first as AnnouncerDurationActivity
        val host = second as AnnouncerDurationActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).stopShimmer()
                }
            }

            return

        } catch (exception: Exception) {
            (host.binding.adLayout.shimmer as ShimmerFrameLayout).stopShimmer()
            host.binding.adLayout.root.visibility = View.GONE
        }
  }

    /**
     * Same flow as kind 2, on the announcer language screen.
     */
    private fun showAnnouncerLanguageAd(
        unifiedNativeAd: NativeAd
    ) {

        val activity = first as AnnouncerLanguageActivity
        val host = second as AnnouncerLanguageActivity

        try
        {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).stopShimmer()
                }
            }

            return

        } catch (exception: Exception) {
            ((host.binding.adLayout).shimmer as ShimmerFrameLayout).stopShimmer()
            (host.binding.adLayout).root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the announcer number screen.
     */
    private fun showAnnouncerNumberAd(
      unifiedNativeAd: NativeAd
    ) {
        val activity = first as AnnouncerNumberActivity
        val host = second as AnnouncerNumberActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).stopShimmer()
                }
            }

            return
        } catch (exception: Exception) {
            (host.binding.adLayout.shimmer as ShimmerFrameLayout).stopShimmer()
            host.binding.adLayout.root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the announcer settings screen.
     */
    private fun showAnnouncerSettingAd(
        unifiedNativeAd: NativeAd
    ) {
        val activity = first as AnnouncerSettingActivity
        val host = second as AnnouncerSettingActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.adLayout) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }

                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).stopShimmer()
                }
            }

            return

        } catch (exception: Exception) {
            (host.binding.adLayout.shimmer as ShimmerFrameLayout).stopShimmer()
            host.binding.adLayout.root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the blocker screen.
     */
    private fun showBlockerAd(
        unifiedNativeAd: NativeAd
    ) {

        val activity = first as BlockerActivity
        val host = second as BlockerActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }

            host.nativeAd?.destroy()
            host.nativeAd = unifiedNativeAd
            with(host.binding.nativeAdLayout as NativeAdSmallBinding) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    requestManager.load(drawable).into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).stopShimmer()
                }
            }

            return

        } catch (exception: Exception) {
            ((host.binding.nativeAdLayout as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).stopShimmer()
            (host.binding.nativeAdLayout as NativeAdSmallBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same flow as kind 2, on the quick message screen.
     */
    private fun showQuickMessageAd(
      unifiedNativeAd: NativeAd
    ) {
        val activity = first as QuickMessageActivity
        val host = second as QuickMessageActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            host.nativeAd?.destroy()

            host.nativeAd = unifiedNativeAd
            with(host.binding.inclAdsView as NativeAdSmallBinding) {
                (adView as NativeAdView).setCallToActionView(callToAction)
                (adView as NativeAdView).setHeadlineView(headline)
                (adView as NativeAdView).setBodyView(body)
                (adView as NativeAdView).setIconView(iconView as AppCompatImageView)
                headline.text = (host.nativeAd?.headline)
                if (host.nativeAd?.body == null) body.visibility =
                    View.INVISIBLE else {
                    body.visibility = View.VISIBLE
                    body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) callToAction.visibility =
                    View.INVISIBLE else {
                    callToAction.visibility = View.VISIBLE
                    callToAction.text = host.nativeAd?.callToAction
                }
                if (host.nativeAd?.icon == null) (iconView as AppCompatImageView).visibility =
                    View.GONE else {
                    val requestManager = Glide.with(iconView as AppCompatImageView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    requestManager.load(drawable).into(iconView as AppCompatImageView)
                    (iconView as AppCompatImageView).visibility = View.VISIBLE
                }

                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    (adView as NativeAdView).setNativeAd(loadedAd)
                    (shimmer as ShimmerFrameLayout).visibility = View.GONE
                    (adView as NativeAdView).visibility = View.VISIBLE
                    (shimmer as ShimmerFrameLayout).stopShimmer()
                }
            }

            return

        } catch (exception: Exception) {
            ((host.binding.inclAdsView as NativeAdSmallBinding).shimmer as ShimmerFrameLayout).stopShimmer()
            (host.binding.inclAdsView as NativeAdSmallBinding).root.visibility = View.GONE
        }
    }

    /**
     * Same large layout flow as showLanguageAd, on the flash settings screen.
     */
    private fun showFlashAd(
       unifiedNativeAd: NativeAd
    ) {
        val activity = first as FlashSettingActivity
        val host = second as FlashSettingActivity

        try {
            if (activity.isDestroyed) {
                unifiedNativeAd.destroy()
                return
            }
            host.nativeAd?.destroy()

            host.nativeAd = unifiedNativeAd
            val adLayout = host.binding.adLayout

                adLayout.adView.setCallToActionView(
                    adLayout.callToAction
                )
                adLayout.adView.setHeadlineView(adLayout.headline)
                adLayout.adView.setBodyView(adLayout.body)
                adLayout.adView.setIconView(adLayout.iconView)
                adLayout.adView.setPriceView(adLayout.price)
                adLayout.adView.setStoreView(adLayout.store)
                adLayout.adView.setStarRatingView(adLayout.ratingBar)
                adLayout.adView.setAdvertiserView(adLayout.advertiser)
                adLayout.adView.setMediaView(adLayout.mediaView)
                host.binding.adLayout.headline.text = host.nativeAd?.headline
                if (host.nativeAd?.body == null) host.binding.adLayout.body.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.body.visibility = View.VISIBLE
                    host.binding.adLayout.body.text = host.nativeAd?.body
                }
                if (host.nativeAd?.callToAction == null) host.binding.adLayout.callToAction.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.callToAction.visibility = View.VISIBLE
                    host.binding.adLayout.callToAction.text = host.nativeAd?.callToAction
                }
                host.binding.adLayout.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                if (host.nativeAd?.icon == null) host.binding.adLayout.iconView.visibility =
                    View.GONE else {
                    val requestManager = Glide.with(host.binding.adLayout.iconView)
                    val drawable: Drawable? = host.nativeAd?.icon?.drawable
                    val request = requestManager.load(drawable)
                    request.into(host.binding.adLayout.iconView)
                    host.binding.adLayout.iconView.visibility = View.VISIBLE
                }

                if (host.nativeAd?.price == null) host.binding.adLayout.price.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.price.visibility = View.VISIBLE
                    host.binding.adLayout.price.text = host.nativeAd?.price
                }
                if (host.nativeAd?.store == null) host.binding.adLayout.store.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.store.visibility = View.VISIBLE
                    host.binding.adLayout.store.text = host.nativeAd?.store
                }
                // A rating that is null or NaN hides the rating bar, as in showLanguageAd.
                if (host.nativeAd?.starRating == null) host.binding.adLayout.ratingBar.visibility =
                    View.INVISIBLE else if (host.nativeAd?.starRating != null && host.nativeAd?.starRating!!.isNaN()) host.binding.adLayout.ratingBar.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.ratingBar.rating = (host.nativeAd?.starRating ?: 5.0).toFloat()
                    host.binding.adLayout.ratingBar.visibility = View.VISIBLE
                }
                if (host.nativeAd?.advertiser == null) host.binding.adLayout.advertiser.visibility =
                    View.INVISIBLE else {
                    host.binding.adLayout.advertiser.text = host.nativeAd?.advertiser
                    host.binding.adLayout.advertiser.visibility = View.VISIBLE
                }
                val loadedAd = host.nativeAd
                if (loadedAd != null) {
                    host.binding.adLayout.adView.setNativeAd(loadedAd)
                    host.binding.adLayout.shimmer.visibility = View.GONE
                    host.binding.adLayout.placeholder.visibility = View.GONE
                    host.binding.adLayout.adView.visibility = View.VISIBLE
                    host.binding.adLayout.shimmer.stopShimmer()
                }

        } catch (exception: Exception) {
            host.binding.adLayout.shimmer.stopShimmer()
            host.binding.adLayout.root.visibility = View.GONE
        }
    }

}

// The branches above name the native-ad views as the small and large ad layouts do; the tree's
// bindings for those layouts (NativeAdLayoutBinding, NativeAdDetailBinding) call them as below.
private val NativeAdSmallBinding.callToAction get() = actionButton
private val NativeAdSmallBinding.headline get() = titleText
private val NativeAdSmallBinding.body get() = bodyText
private val NativeAdSmallBinding.iconView get() = secondView
private val NativeAdSmallBinding.shimmer get() = shimmerLayout
private val NativeAdSmallBinding.root get() = rootLayout
private val NativeAdLargeBinding.callToAction get() = actionButton
private val NativeAdLargeBinding.headline get() = headlineText
private val NativeAdLargeBinding.body get() = bodyText
private val NativeAdLargeBinding.iconView get() = iconImage
private val NativeAdLargeBinding.price get() = priceText
private val NativeAdLargeBinding.store get() = storeText
private val NativeAdLargeBinding.advertiser get() = advertiserText
private val NativeAdLargeBinding.shimmer get() = shimmerLayout
private val NativeAdLargeBinding.root get() = rootLayout
// The flash screen's binding holds the large ad layout as nativeAdDetail.
private val FlashSettingBinding.adLayout get() = nativeAdDetail
