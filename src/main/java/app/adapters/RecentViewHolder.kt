package app.adapters

import androidx.recyclerview.widget.RecyclerView
import binding.ChangeModeBinding

/**
 * Row of the Recents list, with the adapter that bound it.
 */
class RecentViewHolder(val adapter: RecentAdapter, val binding: ChangeModeBinding) :
    RecyclerView.ViewHolder(binding.root)
