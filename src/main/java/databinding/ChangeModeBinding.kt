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
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ChangeModeBinding {
            val view = inflater.inflate(R.layout.item_call_history, parent, false) as ConstraintLayout
            return ChangeModeBinding(view).apply {
                listItemCallLog = view.findViewById<ConstraintLayout>(R.id.layout)!!
                logo = view.findViewById<AppCompatImageView>(R.id.call_history_logo)!!
                name = view.findViewById<MaterialTextView>(R.id.call_history_name)!!
                numberTime = view.findViewById<MaterialTextView>(R.id.call_history_time)!!
                numberLabelView = view.findViewById<MaterialTextView>(R.id.call_history_number_label)!!
                accountView = view.findViewById<MaterialTextView>(R.id.call_history_account)!!
                callIcon = view.findViewById<AppCompatImageView>(R.id.call_history_call_icon)!!
                messageAction = view.findViewById<AppCompatImageView>(R.id.call_history_message_action)!!
            }
        }
    }
}
