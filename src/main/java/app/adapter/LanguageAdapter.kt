/*
 * Backs two different lists, chosen by constructor: a list of Locale choices for the speak
 * language (mode 0) or a list of quick messages (mode 1). The untyped fields are reused across
 * both modes: clickListener is either the announcer callbacks or the quick message click listener,
 * and selection is either the stored Locale or the delete listener. onCreateViewHolder and
 * onBindViewHolder must agree on the mode, since the quick message branch casts the holder and
 * listeners without checking. Clicks are routed through ActionClickListener with an integer code
 * and a target.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.helper.Preferences

import adapters.ActionClickListener
import app.binding.ItemLayoutBinding
import quickmessage.QuickMessageDeleteListener
import quickmessage.QuickMessageItemClickListener
import quickmessage.QuickMessageViewHolder

import java.util.Locale

class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Untyped so one field can carry Locale entries or QuickMessageEntity entries; bind code casts
     * per mode.
     */
    val items : List<Any?>?
    val clickListener: Any?
    val viewMode: Int
    /**
     * In mode 0 this is the Locale read from Preferences and compared with each row; in mode 1 it
     * is the delete listener, never a selection.
     */
    var selection: Any?

    constructor(items : List<Any?>?, clickListener: QuickMessageItemClickListener, selection: QuickMessageDeleteListener) : super() {
        this.items = items
        this.clickListener = clickListener
        this.viewMode = 1
        this.selection = selection
    }

    constructor(context: Context, items: ArrayList<Any>?, clickListener: AnnouncerCallbacks) : super() {
        this.items = items
        this.clickListener = clickListener
        this.viewMode = 0
        // The stored Locale is read once here, so the check mark reflects the stored language as
        // it was when the adapter was built.
        selection = Preferences.getSpeakLanguage(context)
    }

    override fun getItemCount(): Int {
        return when (viewMode) {
            0 -> {
                // Both modes count the same list and report zero rows when items is null.
                items?.size ?: 0
            }

            else -> {
                items?.size ?: 0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (viewMode) {
            0 -> {
                if (holder is ProductItemHolder) {
                    with(holder) {
                        // Nothing is bound when bindingAdapterPosition is -1.
                        if (bindingAdapterPosition != -1) {
                            // A null entry gives a null Locale, and the safe calls carry that null
                            // into the title instead of throwing.
                            val deviceData =
                                owner.items?.get(bindingAdapterPosition) as Locale?
                            val language = deviceData?.displayLanguage
                            val country = deviceData?.displayCountry

                            // For a Locale whose display language is English and display country
                            // is United States, the title reads "English(United States)"; both
                            // names come in the device's default locale.
                            val devText = "$language($country)"
                            val titleText = item.titleText
                            val selectedText = item.iconImage

                            titleText.text = devText
                            // Locale equality is by value, so a stored Locale matches a list entry
                            // with the same language and country even when it is a different
                            // object.
                            if (owner.selection as Locale? == owner.items?.get(bindingAdapterPosition) as Locale?) {
                                selectedText.visibility = View.VISIBLE
                            } else {
                                selectedText.visibility = View.GONE
                            }

                            // Code 9 with the adapter and holder lets the handler find the tapped
                            // row and update selection.
                            item.rootLayout.setOnClickListener(
                                ActionClickListener(
                                    9,
                                    owner,
                                    this
                                )
                            )
                        }
                    }
                }
            }

            else -> {
                // Unchecked casts: a holder or listener of the wrong type here throws
                // ClassCastException.
                val viewHolder = holder as QuickMessageViewHolder
                val quickMessage =
                    items?.get(position) as QuickMessageEntity? // Get current QuickMessage item
                val clickListener = this.clickListener as QuickMessageItemClickListener
                val deleteListener = selection as QuickMessageDeleteListener

                with(viewHolder.item) {
                    // Pick the icon depending on whether the message is a built-in one
                    if (quickMessage?.valueIsStatic == true) {
                        // Load static icon
                        Glide
                            .with(iconImage)
                            .load(R.drawable.ic_edit_button_background)
                            .into(iconImage)
                    } else {
                        // Load dynamic icon
                        Glide
                            .with(iconImage)
                            .load(R.drawable.ic_edit_pen)
                            .into(iconImage)
                    }

                    // Enable the text only for messages that are not static
                    titleText.isEnabled = when (quickMessage?.valueIsStatic) {
                        // When valueIsStatic is true the text is disabled and the icon is the edit
                        // button background.
                        true -> false // Static item is disabled
                        // When valueIsStatic is false the text is enabled and the icon is the edit
                        // pen.
                        false -> true // Dynamic item is enabled
                        // An entry with a null flag, or a null entry, is treated like a static one
                        // and disabled.
                        null -> false
                    }

                    // Display the message text
                    titleText.text = quickMessage?.messageText

                    // Code 12 hands the delete listener the message of this row when the icon is
                    // tapped.
                    iconImage.setOnClickListener(
                        ActionClickListener(
                            12,
                            deleteListener,
                            quickMessage
                        )
                    )

                    // Code 13 hands the item click listener the same message when anywhere in the
                    // row is tapped.
                    rootLayout.setOnClickListener(
                        ActionClickListener(
                            13,
                            clickListener,
                            quickMessage
                        )
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewMode) {
            0 -> {
                val binding : ItemLayoutBinding =
                    ItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent);
                ProductItemHolder(this, binding)
            }

            else -> {
                // Inflate the quick message row
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches item views itself.
                val view = inflater.inflate(R.layout.item_quick_message, parent, false)

                // Find the child views of the inflated row
                val iconImage = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iconImage)
                val titleText = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.titleText)

                // Both child views are required; the cast of the root to ConstraintLayout throws
                // if the layout's root is some other view.
                if (iconImage != null && titleText != null) {
                    // Create and return the ViewHolder
                    val binding = ItemLayoutBinding(view as ConstraintLayout, iconImage, titleText)
                    QuickMessageViewHolder(binding)
                } else {
                    // The message names iconImage when both are missing, since that id is checked
                    // first.
                    throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(if (iconImage == null) R.id.iconImage else R.id.titleText)}")
                }
            }
        }
    }
}
