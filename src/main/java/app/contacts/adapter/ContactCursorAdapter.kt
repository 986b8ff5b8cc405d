/*
 * Binds contact rows from a cursor into cards that show a round photo thumbnail or the contact's
 * initials, along with a name and an action button. onCreateViewHolder inflates the row, checks
 * each required child view by id and wraps them in an ItemContactBinding held by a
 * ContactViewHolder. onBindViewHolder then reads the display name and thumbnail URI for the
 * holder's position and chooses between photo and initials. A row tap goes to the item callback's
 * onContactClick and an action-button tap goes to the select callback's selectCard, each given the
 * row item looked up at click time.
 */
package app.contacts.adapter

import android.database.Cursor
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.call.info.FavoritesFragment
import t6.ViewFinder
import com.bumptech.glide.Glide
import app.binding.ItemContactBinding
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.CursorRecyclerViewAdapter
import com.torteren.call.dialer.contacts.helper.FunctionHelper

/**
 * Both callbacks are FavoritesFragment instances: itemCallback receives row taps and
 * selectCallback receives action-button taps.
 */
class ContactCursorAdapter(
    private val itemCallback: FavoritesFragment, private val selectCallback: FavoritesFragment
) : CursorRecyclerViewAdapter() {
    init {
        // With stable ids on, RecyclerView matches items across changes through getItemId. Here
        // ids equal positions, so a row keeps its id only while it stays at the same index.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the position it
     * was created for. onCreateViewHolder ignores the type, so every holder gets the same layout.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * The passed cursor is not read. Name and photo come from the holder's adapter at
     * bindingAdapterPosition, and holders of any other class are left untouched.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, cursor: Cursor) {
        if (viewHolder is ContactViewHolder) {
            val binding = viewHolder.binding
            val adapter = viewHolder.adapter
            val nameItem = adapter.getItem(viewHolder.bindingAdapterPosition)
            val name = if (nameItem != null) {
                val columnIndex = nameItem.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                adapter.getItem(viewHolder.bindingAdapterPosition)?.getString(columnIndex)
            } else {
                null
            }

            val nameText: TextView = binding.nameText
            val group = binding.initialsGroup
            val image = binding.image

            nameText.text = name

            var photoThumbUri: String? = null
            val item = adapter.getItem(viewHolder.bindingAdapterPosition)

            if (item != null) {
                val columnIndex = item.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)
                photoThumbUri = adapter.getItem(viewHolder.bindingAdapterPosition)?.getString(columnIndex)
            }

            // A non-empty thumbnail URI wins: the photo view is shown, the initials group is
            // hidden and Glide loads the photo cropped to a circle, with the no-contacts drawable
            // shown while it loads or if it fails.
            if (photoThumbUri != null && photoThumbUri.isNotEmpty()) {
                image.visibility = View.VISIBLE
                group.visibility = View.GONE

                Glide.with(image).load(photoThumbUri)
                    .placeholder(R.drawable.img_no_contacts)
                    .error(R.drawable.img_no_contacts)
                    .circleCrop()
                    .into(image)

            } else {
                // Without a photo, initials come from the name. If none can be made, for example
                // when the name is null, the photo view is still shown and Glide is given the
                // missing URI, so the no-contacts drawable, set as both placeholder and error, is
                // what appears.
                val initials = FunctionHelper.extractInitials(name)
                if (initials.isNullOrEmpty()) {
                    image.visibility = View.VISIBLE
                    group.visibility = View.GONE

                    Glide.with(image).load(photoThumbUri)
                        .placeholder(R.drawable.img_no_contacts)
                        .error(R.drawable.img_no_contacts)
                        .circleCrop()
                        .into(image)

                } else {
                    // Both visibilities are set in every branch because a holder can be bound
                    // again and the earlier bind may have left the other view visible.
                    image.visibility = View.GONE
                    group.visibility = View.VISIBLE
                    binding.initialsText.text = FunctionHelper.extractInitials(name)
                }
            }

            // Listeners are replaced on every bind and look up the item only when clicked, using
            // the holder's current position rather than one captured at bind time.
            binding.actionButton.setOnClickListener {
                selectCallback.selectCard(adapter.getItem(viewHolder.bindingAdapterPosition))
            }

            binding.layout.setOnClickListener {
                itemCallback.onContactClick(adapter.getItem(viewHolder.bindingAdapterPosition))
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(2131558525, parent, false)
        // Tracks the id reported if a required child view is missing
        var missingId = R.id.image
        // Child views are looked up one at a time in a fixed order, and missingId is set to each
        // id before its lookup, so the exception below names the first view that is absent.
        val image = ViewFinder.findChildViewById(view, R.id.image) as AppCompatImageView?
        if (image != null) {
            missingId = R.id.contact_cursor_group_0185
            val group = ViewFinder.findChildViewById(view, R.id.contact_cursor_group_0185) as Group?
            if (group != null) {
                missingId = R.id.initials_background
                if ((ViewFinder.findChildViewById(view, R.id.initials_background) as AppCompatImageView?) != null) {
                    missingId = R.id.contact_cursor_action_button
                    val actionButton = ViewFinder.findChildViewById(view, R.id.contact_cursor_action_button) as AppCompatImageView?
                    if (actionButton != null) {
                        missingId = R.id.contact_cursor_layout_035d
                        if ((ViewFinder.findChildViewById(view, R.id.contact_cursor_layout_035d) as ConstraintLayout?) != null) {
                            missingId = R.id.layout
                            val layout = ViewFinder.findChildViewById(view, R.id.layout) as ConstraintLayout?
                            if (layout != null) {
                                missingId = R.id.contact_cursor_text_0405
                                if ((ViewFinder.findChildViewById(view, R.id.contact_cursor_text_0405) as MaterialTextView?) != null) {
                                    missingId = R.id.initials_text
                                    val initialsText = ViewFinder.findChildViewById(view, R.id.initials_text) as MaterialTextView?
                                    if (initialsText != null) {
                                        missingId = R.id.contact_cursor_name_text
                                        val nameText = ViewFinder.findChildViewById(view, R.id.contact_cursor_name_text) as MaterialTextView?
                                        if (nameText != null) {
                                            missingId = R.id.divider
                                            val divider = ViewFinder.findChildViewById(view, R.id.divider)
                                            if (divider != null) {
                                                // The inflated root must be a ConstraintLayout, or
                                                // this cast throws.
                                                val binding = ItemContactBinding(
                                                    view as ConstraintLayout,
                                                    image, group, actionButton, layout, initialsText, nameText, divider
                                                )
                                                return ContactViewHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns missingId into its
        // full resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
