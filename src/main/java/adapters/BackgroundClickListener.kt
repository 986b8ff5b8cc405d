package adapters

import androidx.recyclerview.widget.RecyclerView
import bindings.FooterBinding

/**
 * One row of the fake-call schedule list; [adapter] is the list's adapter, which the row click
 * hands on with the holder; b() is the row's position in the adapter, -1 while it has none.
 */
class BackgroundClickListener(
    val adapter: CallAdapter,
    val binding: FooterBinding,
) : RecyclerView.ViewHolder(binding.rootLayout) {
    fun b(): Int = bindingAdapterPosition
}
