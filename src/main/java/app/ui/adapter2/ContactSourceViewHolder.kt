package app.ui.adapter2

import adapters.MultiItemAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding

/** Row of MultiItemAdapter's contact-source list (type 2): the app's icon and label. */
class ContactSourceViewHolder(val adapter: MultiItemAdapter, val binding: ItemLayoutBinding) :
    RecyclerView.ViewHolder(binding.rootLayout)
