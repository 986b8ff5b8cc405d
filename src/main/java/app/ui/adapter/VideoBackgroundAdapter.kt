/*
 * Fills a grid of video backgrounds in which null list entries become native ad slots. The same
 * type mapping as the photo grid decides between a card holder and an ad holder. Cards look up the
 * video file in the local video background folder. They show the selected mark whenever that file
 * name matches the stored current set file, with no check of the backgrounds type. Ad slots share
 * one nativeAd: a held ad is shown, and each ad slot bound while the field is null calls
 * loadNativeAd, which uses the nVideoBackground unit id and the values 13 and 2 for its listeners.
 */
package app.ui.adapter

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.BackgroundItemBinding
import app.ads.NativeAdLoadedListener
import app.binding.NativeAdLayoutBinding
import app.dialog.DialogUtils
import app.photos.VideoRewardFragment
import app.ringtone.adapter.AdLoadListener
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import ui.listeners.DialogClickListener
import java.io.File

/**
 * items keeps null placeholders where ads go; onVideoClick is passed to each card's click
 * listener.
 */
class VideoBackgroundAdapter (
    val activity: FragmentActivity?,
    val items: ArrayList<VideoBackgroundEntity.Data?>?,
    val onVideoClick: VideoRewardFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ad slot view type; onCreateViewHolder treats any type other than 0 as an ad.
     */
    val adViewType = 1
    /**
     * This adapter holds one ad for all of its ad slots. Once it is non-null, binding another ad
     * slot does not start a new request but shows this ad.
     */
    var nativeAd: NativeAd? = null

    override fun getItemCount(): Int {
        // A null or empty list gives 0 rows, so later item lookups never run on a null list.
        return if (!items.isNullOrEmpty()) items.size else 0

    }

    override fun getItemViewType(position: Int): Int {
        // Example: items [null, v] give types 1, 0, so the first row is an ad slot.
        val listOrSiteActive = items?.get(position)
        return if (listOrSiteActive != null) {
            0
        }else{
            adViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is MaterialCardHolderB) {
            val item = items?.get(position)
            val listener = onVideoClick
            val itemBinding = holder.binding
            (itemBinding.thumbnail as AppCompatImageView).run {
                val opt = itemBinding.premiumIcon as AppCompatImageView
                val reward = itemBinding.statusIcon as AppCompatImageView
                // Thumbnail loads over a loader-colour placeholder.
                Glide.with(this).load(item?.thumbnail)
                    .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.loader_color)))
                    .into(this)
                // A null name from item.video leaves file null, which is handled as not
                // downloaded.
                val file: File? = FunctionHelper.getName(item?.video)?.let { name ->
                    File(FunctionHelper.getBackgroundVideoFolder(context), name)
                }

                // Downloaded: the selected mark shows only on a file name match with the stored
                // current set file, and the premium badge is always hidden.
                if (file != null && file.exists()) {
                    val name = file.name
                    val context = reward.context
                    if (DialogUtils.isSameName(
                            name,
                            Preferences.getCurrentSetFileName(context),
                            true
                        )
                    ) {
                        reward.visibility = View.VISIBLE
                        Glide.with(reward).load(R.drawable.ic_background_selected).into(reward)
                    } else {
                        reward.visibility = View.GONE
                    }
                    opt.visibility = View.GONE
                } else {

                    // Not downloaded: the unset mark always shows, and the badge shows for
                    // isPremium == 1 while no payload is stored.
                    reward.visibility = View.VISIBLE
                    Glide.with(reward).load(R.drawable.ic_background_unseted).into(reward)

                    if (item?.isPremium == 1 && Preferences.getPayload(opt.context) == null) {
                        opt.visibility = View.VISIBLE
                        Glide.with(opt).load(R.drawable.premium_icon).into(opt)
                    } else {
                        opt.visibility = View.GONE
                    }
                }


                // Rebuilt per bind so the listener holds this holder and item; 4 is this adapter's
                // value.
                itemBinding.cardView.setOnClickListener(
                    DialogClickListener(holder,
                    listener,
                    item,
                    4)
                )


            }
        } else if (holder is ListItemHolder) {
            val binding = holder.binding
            // Any exception here hides the shimmer and ad view, leaving the slot empty.
            try {
                val owner = holder.owner
                // ownerActivity may be null; the held-ad branch still runs in that case.
                val ownerActivity = owner.activity
                // No request is made when the activity is null or destroyed, or when the adapter
                // already holds an ad; a held ad is shown in this slot.
                if (ownerActivity != null && !ownerActivity.isDestroyed && owner.nativeAd == null) {
                    loadNativeAd(owner, binding, ownerActivity)
                } else if (owner.nativeAd != null) {
                    NativeAdLoadedListener(ownerActivity, owner, binding, 13).onNativeAdLoaded(owner.nativeAd!!)
                }
            } catch (e: Exception) {
                (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                binding.shimmerLayout.visibility = View.GONE
                binding.adView.visibility = View.GONE
                return
            }
        }
    }

    /**
     * Type 0 inflates a background card; any other type inflates an ad holder bound to this
     * adapter for its activity and nativeAd.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        if (viewType == 0){
            val binding = BackgroundItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            return MaterialCardHolderB(binding)
        } else{
            val binding = NativeAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent)
            return ListItemHolder(this, binding)
        }


    }

    companion object {

        /**
         * Skips a null or finishing activity and collapses the slot when no unit id is configured.
         * Otherwise it shows the shimmer and starts an AdLoader with muted video,
         * NativeAdLoadedListener for the ad and AdLoadListener for load events.
         */
        @JvmStatic
        fun loadNativeAd(adapter: VideoBackgroundAdapter, binding: NativeAdLayoutBinding, activity: Activity?) {
            if (activity == null || activity.isFinishing) {
                return
            }
            try {
                val adUnitId = Preferences.getAdmobAdJsonV1(activity)?.nVideoBackground

                // No configured unit id, so the slot collapses.
                if (adUnitId.isNullOrEmpty()) {
                    (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    binding.shimmerLayout.visibility = View.GONE
                    binding.adView.visibility = View.GONE
                    return
                }

                // show shimmer while loading
                binding.shimmerLayout.visibility = View.VISIBLE
                (binding.shimmerLayout as ShimmerFrameLayout).startShimmer()
                // The ad view is kept hidden while loading.
                binding.adView.visibility = View.GONE

                val adLoader = AdLoader.Builder(activity, adUnitId)
                    .forNativeAd(NativeAdLoadedListener(activity, adapter, binding, 13))
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .setVideoOptions(
                                VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build()
                            )
                            .build()
                    )
                    .withAdListener(AdLoadListener(activity, binding, 2))
                    .build()

                // Asynchronous: this returns before any ad arrives.
                adLoader.loadAd(AdRequest.Builder().build())
            } catch (e: Exception) {
                (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                binding.shimmerLayout.visibility = View.GONE
                binding.adView.visibility = View.GONE
                return
            }

        }
    }

}
