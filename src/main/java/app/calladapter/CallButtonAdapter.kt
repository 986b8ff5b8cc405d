/*
 * Feeds a RecyclerView list of call-button styles in which null entries become native ad rows.
 * getItemViewType splits rows into button rows and ad rows, and onCreateViewHolder inflates the
 * matching layout, checking each required child view before wrapping them in a binding.
 * onBindViewHolder then reads the row's entity and the stored call-button preferences to choose
 * the preview, the lock background and the status icon. Taps go to the supplied callback object.
 * Ad rows call the companion loadNativeAd, which starts an AdMob native request for the
 * call-button unit id from preferences and hides the placeholder when it can't.
 */
package app.calladapter

import app.ads.NativeAdLoadedListener
import app.ads2.ActivityCallbackAdapter
import app.binding.NativeAdLayoutBinding
import app.ringtone.adapter.AdLoadListener
import t6.ViewFinder
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.card.MaterialCardView
import com.google.android.material.datepicker.c_2
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.CallButtonEntity

/**
 * A null items list gives zero rows, and a null element inside it is rendered as an ad row rather
 * than a button.
 */
class CallButtonAdapter(
    val activity: Activity?,
    val items: ArrayList<CallButtonEntity.Data>?,
    callbackAdapter: ActivityCallbackAdapter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type returned for ad rows, while button rows use 0; onCreateViewHolder compares against
     * this value to pick the layout.
     */
    val adViewType: Int = 1

    /**
     * Checked before each ad bind: a load starts only while this is null, so once it holds a value
     * no further requests are made.
     */
    var nativeAd: NativeAd? = null
    /**
     * The callback object is stored under the ButtonCallbackInterface type, and bound rows reach
     * it through their holder's adapter reference.
     */
    val listener: ButtonCallbackInterface = callbackAdapter

    override fun getItemViewType(position: Int): Int {
        // A null entry marks the slot of the native ad
        if (items?.get(position) == null)
            return adViewType

        return 0
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Keeps its adapter and binding so onBindViewHolder reads both from the holder; b() returns
     * the holder's current adapter position, which can be RecyclerView.NO_POSITION.
     */
    class CallButtonViewHolder(val adapter: CallButtonAdapter, val binding: c_2) : RecyclerView.ViewHolder(binding.a as View) { fun b(): Int = bindingAdapterPosition }

    class AdViewHolder(val adapter: CallButtonAdapter, val binding: NativeAdLayoutBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * Dispatches on the holder's class rather than on viewType: button rows are styled from the
     * entity at the holder's live position, and ad rows only trigger an ad load.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CallButtonViewHolder) {
            val adapter = holder.adapter
            val binding = holder.binding
            // Reads the position through b() instead of the position argument, and skips the whole
            // bind when the holder has no adapter position.
            if (holder.b() != RecyclerView.NO_POSITION) {
                val data = adapter.items?.get(holder.b())
                // The label shows only for entries whose type is exactly "lottie"
                // (case-sensitive); a null entry or null type compares unequal and hides it.
                if (data?.type.equals("lottie", ignoreCase = false)) {
                    (binding.b as MaterialTextView).visibility = View.VISIBLE
                } else {
                    (binding.b as MaterialTextView).visibility = View.GONE
                }

                val rootCard = binding.a as MaterialCardView
                val declineButton = binding.e as AppCompatImageView
                val answerButton = binding.d as AppCompatImageView
                val slideTOAct = binding.h as SlideToActView
                val buttonGroup = binding.c as Group
                val lockedBg = binding.g as AppCompatImageView
                val lockedIcon = binding.f as AppCompatImageView

                // The click passes the entity captured at bind time, which may be null.
                rootCard.setOnClickListener {
                    adapter.listener.onDefaultToneClickedListener(data)
                }

                // Each branch chooses between the two-button group and the slider; a null entity
                // or a null callButton leaves every view as it was.
                when (data?.callButton) {
                    CallButtonsType.DEFAULT -> {
                        lockedBg.visibility = View.GONE
                        buttonGroup.visibility = View.VISIBLE
                        slideTOAct.visibility = View.GONE
                        answerButton.setImageResource(R.drawable.call_default)
                        declineButton.setImageResource(R.drawable.call_reject_default)
                        // The check mark appears on the default row only when the saved
                        // call-button type is DEFAULT.
                        if (Preferences.getCallButtonType(rootCard.context) == CallButtonsType.DEFAULT) {
                            lockedIcon.visibility = View.VISIBLE
                            Glide.with(lockedIcon).load(R.drawable.check_btn).into(lockedIcon)
                        } else {
                            lockedIcon.visibility = View.GONE
                        }
                    }
                    CallButtonsType.DOWNLOAD -> {
                        buttonGroup.visibility = View.VISIBLE
                        slideTOAct.visibility = View.GONE
                        // Downloadable styles load their answer and decline images from the
                        // entity's answer and decline values through Glide.
                        Glide.with(answerButton).load(data.answer).into(answerButton)
                        Glide.with(declineButton).load(data.decline).into(declineButton)

                        // The branches below combine two tests: whether this entity's id is the
                        // saved one, and whether its folder exists.
                        val file =
                            FunctionHelper.getCallButtonIDFolder(rootCard.context, data.id)

                        // Saved id matches and the folder exists: the check mark shows only if the
                        // saved type is also DOWNLOAD, so a matching id under another type shows
                        // no status icon.
                        if (Preferences.getCallButtonId(rootCard.context).equals(data.id, ignoreCase = false) && file != null && file.exists()) {
                            if (Preferences.getCallButtonType(rootCard.context) == CallButtonsType.DOWNLOAD) {
                                lockedIcon.visibility = View.VISIBLE
                                Glide.with(lockedIcon).load(R.drawable.check_btn)
                                    .into(lockedIcon)
                                lockedBg.visibility = View.GONE
                            } else {
                                lockedIcon.visibility = View.GONE
                            }

                        } else if (Preferences.getCallButtonId(rootCard.context).equals(data.id, ignoreCase = false) && file != null && !file.exists()) {
                            // Saved id matches but the folder is gone: the row falls back to the
                            // download icon, and the saved selection is reset to DEFAULT with no
                            // id and no animation type.
                            if (data.isPremium == 1) {
                                if (Preferences.getPayload(rootCard.context) != null) {
                                    lockedBg.visibility = View.GONE
                                } else {
                                    lockedBg.visibility = View.VISIBLE
                                }
                            } else {
                                lockedBg.visibility = View.GONE
                            }
                            lockedIcon.visibility = View.VISIBLE
                            Glide.with(lockedIcon).load(R.drawable.download_btn)
                                .into(lockedIcon)
                            Preferences.setCallButtonType(
                                rootCard.context,
                                CallButtonsType.DEFAULT
                            )
                            Preferences.setCallButtonId(rootCard.context, null)
                            Preferences.setCallButtonAnimationType(rootCard.context, null)
                            // Posting defers the default-set callback until after this bind call
                            // returns, instead of running it inside onBindViewHolder.
                            rootCard.post {
                                adapter.listener.onDefaultCallButtonSet()
                            }
                        } else {
                            // Not the saved id but already downloaded: no lock and no status icon.
                            // Every other case, including a null folder, shows the download icon
                            // and applies the premium lock rule.
                            if (!Preferences.getCallButtonId(rootCard.context).equals(data.id, ignoreCase = false) && file != null && file.exists()) {
                                lockedBg.visibility = View.GONE
                                lockedIcon.visibility = View.GONE
                            } else {
                                // For example, isPremium 1 with getPayload returning null shows
                                // lockedBg, while the same row with any stored payload hides it;
                                // any other isPremium value hides it.
                                if (data.isPremium == 1) {
                                    if (Preferences.getPayload(rootCard.context) != null) {
                                        lockedBg.visibility = View.GONE
                                    } else {
                                        lockedBg.visibility = View.VISIBLE
                                    }
                                } else {
                                    lockedBg.visibility = View.GONE
                                }
                                lockedIcon.visibility = View.VISIBLE
                                Glide.with(lockedIcon).load(R.drawable.download_btn)
                                    .into(lockedIcon)
                            }
                        }
                    }
                    // Slide styles hide the two-button group and show the slider, and the check
                    // mark depends on the saved type being SLIDE.
                    CallButtonsType.SLIDE -> {
                        buttonGroup.visibility = View.GONE
                        slideTOAct.visibility = View.VISIBLE

                        if (Preferences.getCallButtonType(rootCard.context) == CallButtonsType.SLIDE) {
                            lockedIcon.visibility = View.VISIBLE
                            Glide.with(lockedIcon).load(R.drawable.check_btn).into(lockedIcon)
                        } else {
                            lockedIcon.visibility = View.GONE
                        }
                    }
                    else -> {

                    }
                }
            }
        } else if (holder is AdViewHolder) {
            val binding = holder.binding
            try {
                val adapter = holder.adapter
                val activity = adapter.activity

                // An ad is requested only when the activity exists, isn't destroyed and no ad is
                // held yet. Any exception hides both the shimmer placeholder and the ad view.
                if (activity != null && !activity.isDestroyed && adapter.nativeAd == null) {
                    loadNativeAd(adapter, binding, activity)
                }
            } catch (e: Exception) {
                (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                binding.shimmerLayout.visibility = View.GONE
                binding.adView.visibility = View.GONE
            }
        }
    }

    /**
     * Only adViewType inflates the ad layout; every other value inflates item_call_button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == adViewType) {
            val binding = NativeAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent)
            return AdViewHolder(this, binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_call_button, parent, false)
            // missingId is advanced before each lookup, so it always names the view being
            // searched, and a null lookup falls through to the throw with that id. For example, a
            // layout lacking iv_answer reaches the throw with missingId = R.id.iv_answer.
            var missingId = R.id.animation_label
            val lottieLabel = ViewFinder.findChildViewById(view, R.id.animation_label) as MaterialTextView?
            if (lottieLabel != null) {
                missingId = R.id.group_buttons
                val buttonGroup = ViewFinder.findChildViewById(view, R.id.group_buttons) as Group?
                if (buttonGroup != null) {
                    missingId = R.id.iv_answer
                    val answerIcon = ViewFinder.findChildViewById(view, R.id.iv_answer) as AppCompatImageView?
                    if (answerIcon != null) {
                        missingId = R.id.iv_decline
                        val declineIcon = ViewFinder.findChildViewById(view, R.id.iv_decline) as AppCompatImageView?
                        if (declineIcon != null) {
                            missingId = R.id.iv_done
                            val actionIcon = ViewFinder.findChildViewById(view, R.id.iv_done) as AppCompatImageView?
                            if (actionIcon != null) {
                                missingId = R.id.iv_premium
                                val premiumBadge = ViewFinder.findChildViewById(view, R.id.iv_premium) as AppCompatImageView?
                                if (premiumBadge != null) {
                                    missingId = R.id.iv_shadow
                                    // iv_shadow, tv_subtitle and tv_title are only checked for
                                    // presence and are not passed to the binding.
                                    if ((ViewFinder.findChildViewById(view, R.id.iv_shadow) as AppCompatImageView?) != null) {
                                        missingId = R.id.slide_to_act
                                        val slideToAct = ViewFinder.findChildViewById(view, R.id.slide_to_act) as SlideToActView?
                                        if (slideToAct != null) {
                                            missingId = R.id.tv_subtitle
                                            if ((ViewFinder.findChildViewById(view, R.id.tv_subtitle) as MaterialTextView?) != null) {
                                                missingId = R.id.tv_title
                                                if ((ViewFinder.findChildViewById(view, R.id.tv_title) as MaterialTextView?) != null) {
                                                    // The root view must be a MaterialCardView, or this
                                                    // cast throws.
                                                    val rootCard = view as MaterialCardView
                                                    val binding = c_2(
                                                        rootCard,
                                                        lottieLabel,
                                                        buttonGroup,
                                                        answerIcon,
                                                        declineIcon,
                                                        actionIcon,
                                                        premiumBadge,
                                                        slideToAct
                                                    )
                                                    return CallButtonViewHolder(this, binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a required child is absent, and the message carries that id's
            // resource name.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    companion object {


        /**
         * A null or finishing activity does nothing, so the placeholder stays as it was; any
         * exception during setup hides both the shimmer and the ad view.
         */
        fun loadNativeAd(adapter: CallButtonAdapter, binding: NativeAdLayoutBinding, activity: Activity?) {
            try {
                activity?.let {
                    if (!activity.isFinishing) {
                        // The unit id comes from the stored AdMob config. A null config, or a null
                        // or empty nCallButton, hides both views and returns without a request.
                        var callButtonAdmob: String? = Preferences.getAdmobAdJsonV1(activity)?.nCallButton

                        if (callButtonAdmob == null || callButtonAdmob.isEmpty()) {
                            (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                            binding.shimmerLayout.visibility = View.GONE
                            binding.adView.visibility = View.GONE
                            return
                        }

                        // While loading, the shimmer is visible and running and the ad view stays
                        // hidden; the listeners built below receive the same binding to update
                        // these views.
                        binding.shimmerLayout.visibility = View.VISIBLE
                        (binding.shimmerLayout as ShimmerFrameLayout).startShimmer()
                        binding.adView.visibility = View.GONE

                        // Video assets in the native ad start muted.
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(true)
                            .build()

                        val adOptions = NativeAdOptions.Builder()
                            .setVideoOptions(videoOptions)
                            .build()

                        // NativeAdLoadedListener receives the activity, adapter and binding for a
                        // loaded ad, and AdLoadListener receives the activity and binding for ad
                        // events.
                        val adLoader = AdLoader.Builder(activity, callButtonAdmob)
                            .forNativeAd(NativeAdLoadedListener(activity, adapter, binding))
                            .withNativeAdOptions(adOptions)
                            .withAdListener(AdLoadListener(activity, binding))
                            .build()

                        adLoader.loadAd(AdRequest.Builder().build())
                    }
                }
            } catch (e: Exception) {
                (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                binding.shimmerLayout.visibility = View.GONE
                binding.adView.visibility = View.GONE
            }
        }
    }
}
