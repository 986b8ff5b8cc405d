package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

/**
 * Views of two layouts that share one binding class: a row of the full call history (from
 * inflate) and the call-background page (filled by the constructor).
 */
class ChangeModeBinding private constructor(val root: ConstraintLayout) {
    // Call-history row
    lateinit var listItemCallLog: ConstraintLayout
    lateinit var logo: AppCompatImageView
    lateinit var name: MaterialTextView
    lateinit var numberTime: MaterialTextView
    lateinit var numberLabelView: MaterialTextView
    lateinit var accountView: MaterialTextView
    lateinit var callIcon: AppCompatImageView
    lateinit var messageAction: AppCompatImageView

    // Call-background page
    lateinit var resourceCard: MaterialCardView
    lateinit var galleryCard: MaterialCardView
    lateinit var systemCard: MaterialCardView
    lateinit var resourceCheck: AppCompatImageView
    lateinit var galleryCheck: AppCompatImageView
    lateinit var systemCheck: AppCompatImageView
    lateinit var progressBar: ProgressBar
    lateinit var recyclerView: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout

    constructor(
        root: ConstraintLayout, resourceCard: MaterialCardView, galleryCard: MaterialCardView,
        systemCard: MaterialCardView, resourceCheck: AppCompatImageView, galleryCheck: AppCompatImageView,
        systemCheck: AppCompatImageView, progressBar: ProgressBar, recyclerView: RecyclerView,
        shimmerLayout: ShimmerFrameLayout
    ) : this(root) {
        this.resourceCard = resourceCard
        this.galleryCard = galleryCard
        this.systemCard = systemCard
        this.resourceCheck = resourceCheck
        this.galleryCheck = galleryCheck
        this.systemCheck = systemCheck
        this.progressBar = progressBar
        this.recyclerView = recyclerView
        this.shimmerLayout = shimmerLayout
    }

    companion object {
        /**
         * A call-history row, not attached to parent (the list adds it). The row's views lie in its
         * foreground (layout), which a swipe moves aside to show the delete option.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ChangeModeBinding =
            bind(inflater.inflate(R.layout.item_call_history, parent, false))

        /** A call-history row's views; the first missing one is reported by its resource name. */
        @JvmStatic
        fun bind(root: View): ChangeModeBinding {
            fun <T : View> find(id: Int): T = root.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return ChangeModeBinding(root as ConstraintLayout).apply {
                listItemCallLog = find(R.id.layout)
                logo = find(R.id.call_history_logo)
                name = find(R.id.call_history_name)
                numberTime = find(R.id.call_history_time)
                numberLabelView = find(R.id.call_history_number_label)
                accountView = find(R.id.call_history_account)
                callIcon = find(R.id.call_history_call_icon)
                messageAction = find(R.id.call_history_message_action)
            }
        }
    }
}
