package quickmessage

import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding

/**
 * Row of the quick-message list; item holds the row's icon and text.
 */
class QuickMessageViewHolder(val item: ItemLayoutBinding) : RecyclerView.ViewHolder(item.rootLayout)
