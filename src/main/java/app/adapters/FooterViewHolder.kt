package app.adapters

import androidx.recyclerview.widget.RecyclerView
import layout.FooterBinding

/**
 * Footer row under the Recents list, with the adapter that bound it.
 */
class FooterViewHolder(val adapter: RecentAdapter, val binding: FooterBinding) :
    RecyclerView.ViewHolder(binding.root)
