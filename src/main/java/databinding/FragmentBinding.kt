package databinding

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Views of the video backgrounds page (fragment_background_video): the server list with its
 * shimmer and paging progress.
 */
class FragmentBinding(
    val root: ConstraintLayout,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val shimmerLayout: ShimmerFrameLayout
)
