package app.dialer.ui

import androidx.recyclerview.widget.RecyclerView
import app.bindings.FragmentBinding

/**
 * Linked-account row of the contact detail screen; b() is the row's position in the adapter.
 */
class VideoBackgroundViewHolder(val adapter: RecentsAdapter, val binding: FragmentBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun b(): Int = bindingAdapterPosition
}
