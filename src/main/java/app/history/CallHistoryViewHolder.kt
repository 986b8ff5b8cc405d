package app.history

import androidx.recyclerview.widget.RecyclerView
import databinding.ChangeModeBinding

/**
 * Row of the full call history; adapter gives access to the cursor and the screen.
 */
class CallHistoryViewHolder(val adapter: CallHistoryAdapter, val binding: ChangeModeBinding) :
    RecyclerView.ViewHolder(binding.root)
