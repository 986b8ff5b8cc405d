package app.contacts.adapters

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding

/**
 * Row of the mode list; b() is the row's position in the adapter, -1 while it has none.
 */
class ModeItemHolder(val adapter: ContactAdapter, val binding: ItemLayoutBinding) :
    RecyclerView.ViewHolder(binding.rootLayout) {
    fun b(): Int = bindingAdapterPosition
}
