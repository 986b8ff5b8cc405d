/*
 * Backs two kinds of lists, chosen once by the constructor's viewType. Mode 0 shows call-log rows
 * built from RecentCallLogModel items, and any other value shows contact source rows built from
 * ContactSource items, each opening a VIEW intent for its contact data row. onCreateViewHolder
 * inflates the layout for the mode and checks its required child views, and onBindViewHolder fills
 * the holder's binding from the list. In mode 0 a row reads its model through the holder's adapter
 * reference and the index from b(), not from the position argument. Both modes hide the divider on
 * the last row.
 */
package app.dialer.ui

import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView.ViewHolder as d0_2
import app.ads.IntroBinding
import adapters.ActionClickListener
import app.bindings.FragmentBinding
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import androidx.appcompat.widget.AppCompatImageView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.ContactSource
import com.torteren.call.dialer.contacts.models.RecentCallLogModel
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * items holds RecentCallLogModel entries in mode 0 and ContactSource entries otherwise; a mismatch
 * fails with ClassCastException during binding.
 */
class RecentsAdapter(
    private val items: ArrayList<*>?,
    private val viewType: Int
) : androidx.recyclerview.widget.RecyclerView.Adapter<d0_2>() {

    /**
     * Mode 0 treats a null list as empty; other modes require a list and throw
     * NullPointerException on null.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> items?.size ?: 0
        else -> items!!.size
    }

    override fun onBindViewHolder(holder: d0_2, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as CallLogViewHolder
                val adapter = viewHolder.adapter
                val binding = viewHolder.binding

                // A b() of -1 leaves the row's views as they were from any previous bind.
                if (viewHolder.b() != -1) {
                    val items = adapter.items
                    val recentCallLogModel = items?.get(viewHolder.b()) as RecentCallLogModel?
                    val callType = recentCallLogModel?.callType
                    // Maps call type codes to labels, for example 1 to incoming and 5 to rejected;
                    // code 4, any other unlisted code and a null model all fall to
                    // call_type_other.
                    val callTypeValue = if (callType != null) when (callType) {
                        1 -> binding.type.context.getString(R.string.call_type_incoming)
                        2 -> binding.type.context.getString(R.string.call_type_outgoing)
                        3 -> binding.type.context.getString(R.string.call_type_missed)
                        5 -> binding.type.context.getString(R.string.call_type_rejected)
                        else -> binding.type.context.getString(R.string.call_type_other)
                    } else binding.type.context.getString(R.string.call_type_other)

                    // A missing model or date writes an empty string, so no text from an earlier
                    // bind of this view remains.
                    binding.date.text = (items?.get(viewHolder.b()) as RecentCallLogModel?)?.date ?: ""
                    binding.type.text = callTypeValue
                    binding.duration.text = (items?.get(viewHolder.b()) as RecentCallLogModel?)?.callDuration ?: ""

                    // With three items, index 2 hides the divider while indexes 0 and 1 show it;
                    // both branches set visibility because holders are reused across positions.
                    if (items != null && viewHolder.b() == items.lastIndex) {
                        binding.divider.visibility = View.GONE
                    } else {
                        binding.divider.visibility = View.VISIBLE
                    }

                    // Types 1, 2 and 3 set the icon and text color; other types reset both. Types
                    // 1 and 2 share one color, and type 3 uses another.
                    val type = (items?.get(viewHolder.b()) as RecentCallLogModel?)?.callType
                    if (type != null && type == 1) {
                        // Only type 2 loads an image; the others clear the icon and its pending load.
                        Glide.with(binding.icon).clear(binding.icon)
                        binding.icon.setImageDrawable(null)
                        val context = binding.icon.context
                        // getColor is reached only with a non-null context; with a null context
                        // the text keeps whatever color it had before.
                        if (context != null) {
                            binding.type.setTextColor(context.getColor(R.color.type_text_color))
                        }
                    } else if (type != null && type == 2) {
                        Glide.with(binding.icon).load(R.drawable.ic_call_outgoing).into(binding.icon)
                        val context = binding.icon.context
                        if (context != null) {
                            binding.type.setTextColor(context.getColor(R.color.type_text_color))
                        }
                    } else if (type != null && type == 3) {
                        Glide.with(binding.icon).clear(binding.icon)
                        binding.icon.setImageDrawable(null)
                        val context = binding.icon.context
                        if (context != null) {
                            binding.type.setTextColor(context.getColor(R.color.text_missed_call))
                        }
                    } else {
                        Glide.with(binding.icon).clear(binding.icon)
                        binding.icon.setImageDrawable(null)
                        val context = binding.icon.context
                        if (context != null) {
                            binding.type.setTextColor(context.getColor(R.color.type_text_color))
                        }
                    }
                }
            }
            else -> {
                // This mode takes the item by the position argument, while the divider check below
                // uses b() and the adapter's list.
                val viewHolder = holder as VideoBackgroundViewHolder
                val item = items!![position] as ContactSource
                val intent = Intent("android.intent.action.VIEW")
                val withAppendedId = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, item.contactDataID)
                intent.setDataAndType(withAppendedId, item.mimeType)
                intent.addFlags(268435456)

                val binding = viewHolder.binding
                // The icon comes from FunctionHelper.getIcon for the item's MIME type and intent;
                // a failed load shows the default avatar.
                Glide.with(binding.icon)
                    .load(FunctionHelper.getIcon(binding.icon.context, item.mimeType, intent))
                    .error(R.mipmap.ic_default_avatar)
                    .into(binding.icon)
                binding.label.text = item.label

                // The click listener keeps this holder and the intent built above, so each bind
                // installs a listener for the current item.
                binding.root.setOnClickListener(ActionClickListener(21, viewHolder, intent))

                if (viewHolder.b() == viewHolder.adapter.items!!.size - 1) {
                    binding.divider.visibility = View.GONE
                } else {
                    binding.divider.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Branches on the adapter's viewType field and ignores the viewType argument, so every holder
     * of one adapter uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): d0_2 {
        when (this.viewType) {
            0 -> {
                // Required children are looked up one at a time, and the first missing one throws
                // NullPointerException naming its resource, so a layout that drops or renames any
                // of these ids fails at inflation rather than during binding.
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_letter, parent, false)
                val firstLetter: MaterialTextView? = ViewFinder.findChildViewById(inflate, R.id.first_letter)
                if (firstLetter != null) {
                    val contactName: MaterialTextView? = ViewFinder.findChildViewById(inflate, R.id.contact_name)
                    if (contactName != null) {
                        val date: MaterialTextView? = ViewFinder.findChildViewById(inflate, R.id.date)
                        if (date != null) {
                            val duration: MaterialTextView? = ViewFinder.findChildViewById(inflate, R.id.duration)
                            if (duration != null) {
                                val icon: AppCompatImageView? = ViewFinder.findChildViewById(inflate, R.id.recents_icon)
                                if (icon != null) {
                                    val divider: View? = ViewFinder.findChildViewById(inflate, R.id.divider)
                                    if (divider != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws ClassCastException.
                                        val binding = IntroBinding(inflate as ConstraintLayout, firstLetter, date, duration, icon, divider)
                                        return CallLogViewHolder(this, binding)
                                    }
                                    throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.divider)))
                                }
                                throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.recents_icon)))
                            }
                            throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.duration)))
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.date)))
                    }
                    throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.contact_name)))
                }
                throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.first_letter)))
            }
            else -> {
                // The source layout needs icon, label and divider, checked in that order, and
                // fails the same way as the call-log layout when one is missing.
                val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_source, parent, false)
                val icon: AppCompatImageView? = ViewFinder.findChildViewById(inflate, R.id.icon)
                if (icon != null) {
                    val label: MaterialTextView? = ViewFinder.findChildViewById(inflate, R.id.label)
                    if (label != null) {
                        val divider: View? = ViewFinder.findChildViewById(inflate, R.id.divider)
                        if (divider != null) {
                            val binding = FragmentBinding(inflate as ConstraintLayout, icon, label, divider)
                            return VideoBackgroundViewHolder(this, binding)
                        }
                        throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.divider)))
                    }
                    throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.label)))
                }
                throw NullPointerException("Missing required view with ID: ".plus(inflate.resources.getResourceName(R.id.icon)))
            }
        }
    }
}
