package selection

import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose tapped row ([SelectionViewHolder]) hands its item to [listener] (ActionClickListener
 * kind 11).
 */
abstract class SelectionAdapter(val listener: Listener) : RecyclerView.Adapter<SelectionViewHolder>() {

    fun interface Listener {
        fun onItemSelected(item: Any?)
    }

    abstract fun getItem(position: Int): Any?
}
