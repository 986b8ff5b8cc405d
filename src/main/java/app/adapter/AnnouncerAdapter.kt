/*
 * Lists the caller announcer options for one of two screens and marks the stored choice with a
 * check icon. The constructor that runs fixes viewMode: the number screen gives 1 and the duration
 * screen gives 0. Every other method branches on that mode to pick the Constants list, the holder
 * class and the row title. Row clicks go through ActionClickListener with this adapter and the
 * holder, so the handler can reach selectedIndex.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.helper.Preferences

import adapters.ActionClickListener
import app.binding.ItemLayoutBinding

class AnnouncerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val activity: AppCompatActivity
    val viewMode: Int
    /**
     * Holds a stored option value, not a row position: binding compares it with each list entry
     * itself. It is mutable so a later change moves the check on the next bind.
     */
    var selectedIndex : Int

    constructor(context: Context, activity: AnnouncerNumberActivity) : super() {
        this.activity = activity
        this.viewMode = 1
        // Falls back to 1 when no count position has been stored.
        this.selectedIndex = Preferences.getSpeakCountPosition(context) ?: 1
    }

    constructor(context: Context, activity: AnnouncerDurationActivity) : super() {
        this.activity = activity
        this.viewMode = 0
        // Falls back to 1 when no duration has been stored.
        this.selectedIndex = Preferences.getSpeakDuration(context) ?: 1
    }

    override fun getItemCount(): Int {
        // Counts the same list that onBindViewHolder indexes for the mode, so the row count and
        // the row data stay in step.
        return when (viewMode) {
            0 -> {
                Constants.callerAnnouncerDuration.size
            }

            else -> {
                Constants.callerAnnouncerNumber.size
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewMode) {
            0 -> {
                // A holder of another class is left unbound instead of being cast and throwing.
                if (holder is PurchaseItemHolder) {
                    with(holder) {
                        val titleText = item.titleText
                        val icon = item.iconImage
                        // Fills the duration string resource with the entry's value, read by
                        // bindingAdapterPosition rather than the position argument.
                        titleText.text = String.format(
                            titleText.context.getString(R.string.duration),
                            Constants.callerAnnouncerDuration[bindingAdapterPosition].toString()
                        )

                        // Show the check mark on the selected entry
                        if (owner.selectedIndex == Constants.callerAnnouncerDuration[bindingAdapterPosition]) {
                            // With a stored value of 3, only the row whose entry is 3 shows the
                            // icon.
                            icon.visibility = View.VISIBLE
                        } else {
                            // GONE is set explicitly so a recycled row that was checked before
                            // does not keep its icon.
                            icon.visibility = View.GONE
                        }

                        // Code 8 is used for duration rows and code 10 for number rows; the holder
                        // gives the listener the row.
                        item.rootLayout.setOnClickListener(ActionClickListener(8, owner, this))
                    }
                }
            }

            else -> {
                if (holder is SubscriptionItemHolder) {
                    with(holder) {
                        val titleText = item.titleText
                        val icon = item.iconImage
                        titleText.text =
                            Constants.callerAnnouncerNumber[bindingAdapterPosition].toString()

                        // Show the check mark on the selected entry
                        if (owner.selectedIndex == Constants.callerAnnouncerNumber[bindingAdapterPosition]) {
                            icon.visibility = View.VISIBLE
                        } else {
                            icon.visibility = View.GONE
                        }

                        item.rootLayout.setOnClickListener(ActionClickListener(10, owner, this))
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewMode) {
            0 -> {
                // Both modes inflate the same ItemLayoutBinding and differ only in holder class,
                // which is what the type checks in onBindViewHolder depend on.
                val binding: ItemLayoutBinding = ItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent
                )

                PurchaseItemHolder(this, binding)
            }

            else -> {
                val binding: ItemLayoutBinding = ItemLayoutBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent
                )

                SubscriptionItemHolder(this, binding)
            }
        }
    }
}
