package adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView

/** Views of item_music: one device audio file (title, artist, duration). */
class ItemMusicBinding(
    val rootLayout: ConstraintLayout,
    val artistText: MaterialTextView,
    val durationText: MaterialTextView,
    val titleText: MaterialTextView,
)

/** Row of MultiItemAdapter's music list (type 0). */
class MusicViewHolder(val adapter: MultiItemAdapter, val binding: ItemMusicBinding) :
    RecyclerView.ViewHolder(binding.rootLayout)
