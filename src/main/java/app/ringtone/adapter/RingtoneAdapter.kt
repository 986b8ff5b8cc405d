/*
 * Feeds a RecyclerView from a ringtone list in which every non-null entry becomes a ringtone row
 * and every null entry becomes a native ad slot. Binding a row checks whether the ringtone's file
 * is present in the ringtone folder, then shows either a selected mark or a download icon, plus a
 * lock for premium items when no purchase payload is stored. Binding an ad slot calls the
 * companion loader only while the host activity is not destroyed and the shared nativeAd is still
 * null. The loader reads the ad unit from stored settings, shows a shimmer and starts an
 * asynchronous request whose results go to the listeners.
 */
package app.ringtone.adapter

import app.ads.NativeAdLoadedListener
import app.binding.NativeAdLayoutBinding
import app.databinding.FragmentBinding
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.AdIDsV1
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import ui.listeners.DialogClickListener
import java.io.File

class RingtoneAdapter(val activity: RingtoneActivity?,
                       val ringtones: ArrayList<RingtoneEntity.Data?>?,
                       val clickListener: RingtoneActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared by every ad slot: while it is non-null, binding an ad slot starts no new load for any
     * slot.
     */
    var nativeAd: NativeAd? = null
    /**
     * Rows use type 0, and onCreateViewHolder treats any type other than 0 as an ad slot.
     */
    val adViewType = 1

    // A null entry in the list marks a native ad slot
    override fun getItemViewType(position: Int): Int = if (ringtones?.get(position) == null) adViewType else 0

    /**
     * Type 0 inflates the ringtone row layout without attaching it to the parent, and RecyclerView
     * adds it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0) {
        RingtoneHolder(this,
            FragmentBinding.bind(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.fragment, parent, false)
            )
        )
    } else {
        NativeAdViewHolder(this,
            NativeAdLayoutBinding.inflate(LayoutInflater.from(parent.context), parent)
        )
    }

    /**
     * A null or empty list yields zero items, so the get(position) calls in getItemViewType and
     * onBindViewHolder only run on valid positions.
     */
    override fun getItemCount(): Int = if (ringtones.isNullOrEmpty()) 0 else ringtones.size


    @SuppressLint("SetTextI18n", "UseCompatLoadingForColorStateLists")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RingtoneHolder) {
            val ringtoneHolder: RingtoneHolder = holder
            val data: RingtoneEntity.Data? = ringtones?.get(position)
            val binding: FragmentBinding = ringtoneHolder.binding
            val ringtoneClickListener: RingtoneActivity = clickListener
            // When the path or the derived name is null, file and fileExists stay null, so the
            // status block below is skipped and only the name and click listener are set.
            val name: String? = FunctionHelper.getName(data?.path)
            val file: File? = name?.let { File(FunctionHelper.getRingtoneFolder(ringtoneHolder.adapter.activity), it) }
            val fileExists: Boolean? = file?.exists()
            if (fileExists != null) {
                if (fileExists) {
                    // Downloaded: mark it when it is the current ringtone
                    val selected: AppCompatImageView = binding.ivRingtoneStatus
                    val selectedContext: Context = selected.context
                    // The selected mark shows only when the current ringtone title equals the
                    // file's name after removeExtension.
                    if (FunctionHelper.getCurrentRingtoneTitle(selectedContext) ==
                        FunctionHelper.removeExtension(file!!.name)
                    ) {
                        selected.visibility = View.VISIBLE
                        Glide.with(selected.context).load(R.drawable.ringtone_selected).into(
                            selected
                        )
                    } else selected.visibility = View.GONE
                    // A downloaded ringtone never shows the lock, even when it is premium.
                    binding.ivLocked.visibility = View.GONE
                    // The Download word shows only with the download face of the status icon.
                    binding.root.findViewById<View>(R.id.tv_ringtone_download)?.visibility = View.GONE
                } else {
                    val downloaded: AppCompatImageView = binding.ivRingtoneStatus
                    val locked: AppCompatImageView = binding.ivLocked
                    downloaded.visibility = View.VISIBLE
                    Glide.with(downloaded.context).load(R.drawable.ic_downloads_ringtone).into(downloaded)
                    // The view is looked up by id with a safe call, so a layout without it is
                    // simply left alone.
                    binding.root.findViewById<View>(R.id.tv_ringtone_download)?.visibility = View.VISIBLE
                    // Premium ringtones stay locked until a purchase payload exists
                    data?.isPremium?.let {
                        if (it == 1) {
                            // Only isPremium equal to 1 with no stored payload shows the lock; any
                            // other value, or a null isPremium, hides it.
                            if (Preferences.getPayload(locked.context) == null) {
                                locked.visibility = View.VISIBLE
                                Glide.with(locked.context).load(R.drawable.ic_locked_ringtone)
                                    .into(locked)
                            } else {
                                locked.visibility = View.GONE
                            }
                        } else locked.visibility = View.GONE
                    } ?: run {
                        locked.visibility = View.GONE
                    }
                }
            }
            binding.tvRingtoneName.text = data?.name
            // A new listener is built on every bind, so it always carries this position's data and
            // holder along with the fixed value 2.
            binding.root.setOnClickListener(
                DialogClickListener(
                    ringtoneHolder,
                    ringtoneClickListener, data, 2
                )
            )
        } else {
            if (holder is NativeAdViewHolder) {
                val nativeAdViewHolder: NativeAdViewHolder = holder
                val binding: NativeAdLayoutBinding = nativeAdViewHolder.binding
                try {
                    val adapterData: RingtoneAdapter = nativeAdViewHolder.adapter
                    val hostActivity: RingtoneActivity? = adapterData.activity
                    // The load is skipped when the activity is gone, is destroyed, or when an ad
                    // has already been stored on the adapter.
                    hostActivity?.takeIf { !it.isDestroyed && adapterData.nativeAd == null }?.let { loadNativeAd(adapterData, binding, it) }
                } catch (e: Exception) {
                    // If starting the load throws, this slot collapses: the shimmer stops and both
                    // the shimmer and the ad view are hidden.
                    val shimmerLayout: ShimmerFrameLayout = binding.shimmerLayout as ShimmerFrameLayout
                    shimmerLayout.stopShimmer()
                    shimmerLayout.setVisibility(View.GONE)
                    (binding.adView as NativeAdView).setVisibility(View.GONE)
                }
            }
        }
    }



    companion object {
        @SuppressLint("InflateParams")
        fun loadNativeAd(
            adapter: RingtoneAdapter,
            binding: NativeAdLayoutBinding,
            wActivity: RingtoneActivity?
        ) {
            // A null or finishing activity leaves the slot's views exactly as they were.
            if (wActivity != null && !wActivity.isFinishing) {
                try {
                    val admobAdJsonV1: AdIDsV1? = Preferences.getAdmobAdJsonV1(wActivity)

                    val isShowNative: String? = admobAdJsonV1?.nRingtone

                    // A missing config or an empty nRingtone value turns the slot off instead of
                    // sending a request.
                    if (isShowNative.isNullOrEmpty()){
                        (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                        binding.shimmerLayout.visibility = View.GONE
                        binding.adView.visibility = View.GONE
                    }else{
                        // The shimmer stays visible and the ad view stays hidden until a listener
                        // changes them after the request completes.
                        binding.shimmerLayout.visibility = View.VISIBLE
                        (binding.shimmerLayout as ShimmerFrameLayout).startShimmer()
                        binding.adView.visibility = View.GONE

                        // NativeAdLoadedListener receives the adapter, binding and value 11, while
                        // AdLoadListener receives the binding and 0; video creatives start muted.
                        val adLoader: AdLoader = AdLoader.Builder(wActivity, isShowNative).forNativeAd(
                            NativeAdLoadedListener(
                                wActivity,
                                adapter,
                                binding,
                                11
                            )
                        ).withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build()).withAdListener(AdLoadListener(wActivity, binding, 0)
                        ).build()

                        // The request is asynchronous, so this method returns before any ad
                        // arrives and has no result of its own.
                        adLoader.loadAd(AdRequest.Builder().build())
                    }
                } catch (e: Exception) {
                    (binding.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    // Any exception while reading the config or building the loader hides both
                    // views, as for an empty ad unit.
                    binding.shimmerLayout.visibility = View.GONE
                    binding.adView.visibility = View.GONE
                }
            }
        }

    }
}
