package adapters

import androidx.recyclerview.widget.RecyclerView
import bindings.FooterBinding

/**
 * One row of the fake-call schedule list; [adapter] is the list's adapter, which the row click
 * hands on with the holder.
 */
class FakeCallScheduleViewHolder(
    val adapter: CallAdapter,
    val binding: FooterBinding,
) : RecyclerView.ViewHolder(binding.rootLayout)
