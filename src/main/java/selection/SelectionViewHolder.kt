package selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [SelectionAdapter]. */
class SelectionViewHolder(view: View) : RecyclerView.ViewHolder(view)
