package app.contacts.sections

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemContactSectionBinding

/**
 * Row of the sectioned contact list, with the adapter that bound it.
 */
class ContactViewHolder(val adapter: ContactsSectionAdapter, val binding: ItemContactSectionBinding) :
    RecyclerView.ViewHolder(binding.root)
