package databinding

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView

/**
 * Views of the photo backgrounds page (fragment_background): the three source cards with their
 * check marks, and the server list with its shimmer and paging progress.
 */
class ChangeModeBinding(
    val root: ConstraintLayout,
    val resourceCard: MaterialCardView,
    val galleryCard: MaterialCardView,
    val systemCard: MaterialCardView,
    val resourceCheck: AppCompatImageView,
    val galleryCheck: AppCompatImageView,
    val systemCheck: AppCompatImageView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
    val shimmerLayout: ShimmerFrameLayout
)
