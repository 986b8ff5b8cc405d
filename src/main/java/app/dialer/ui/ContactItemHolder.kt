package app.dialer.ui

import androidx.recyclerview.widget.RecyclerView
import app.contacts.adapters.ContactAdapter
import bindings.GenericBinding

/**
 * Row of a contact's e-mail / phone list; b() is the row's position in the adapter.
 */
class ContactItemHolder(val adapter: ContactAdapter, val binding: GenericBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun b(): Int = bindingAdapterPosition
}
