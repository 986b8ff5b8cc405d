package app.ringtone.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.NativeAdLayoutBinding

/**
 * Native ad slot between the ringtone rows.
 */
class NativeAdViewHolder(val adapter: RingtoneAdapter, val binding: NativeAdLayoutBinding) :
    RecyclerView.ViewHolder(binding.rootLayout)
