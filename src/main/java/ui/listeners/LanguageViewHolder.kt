package ui.listeners

import adapters.MultiItemAdapter
import androidx.recyclerview.widget.RecyclerView
import layoutbindings.FragmentBinding

/** Row of MultiItemAdapter's language list (type 1). */
class LanguageViewHolder(val adapter: MultiItemAdapter, val binding: FragmentBinding) :
    RecyclerView.ViewHolder(binding.rootLayout)
