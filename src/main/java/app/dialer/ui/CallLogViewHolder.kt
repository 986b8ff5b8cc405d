package app.dialer.ui

import androidx.recyclerview.widget.RecyclerView
import app.ads.IntroBinding

/**
 * Recent-call row of the contact detail screen; b() is the row's position in the adapter.
 */
class CallLogViewHolder(val adapter: RecentsAdapter, val binding: IntroBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun b(): Int = bindingAdapterPosition
}
