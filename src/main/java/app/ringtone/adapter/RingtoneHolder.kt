package app.ringtone.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentBinding

/**
 * One ringtone row; b() is its position in the adapter, -1 while it has none.
 */
class RingtoneHolder(val adapter: RingtoneAdapter, val binding: FragmentBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun b(): Int = bindingAdapterPosition
}
