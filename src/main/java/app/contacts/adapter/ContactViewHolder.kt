package app.contacts.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemContactBinding

/**
 * Row of the favourites list, with the adapter that bound it.
 */
class ContactViewHolder(val adapter: ContactCursorAdapter, val binding: ItemContactBinding) :
    RecyclerView.ViewHolder(binding.root)
