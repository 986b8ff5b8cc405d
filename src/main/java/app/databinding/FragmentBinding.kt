/*
 * Holds the three child views of one inflated ringtone row, with the row itself as root; bind
 * builds it by looking each view up by id.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

/**
 * Views of one ringtone row (layout fragment): name, status icon (downloaded / selected) and lock.
 */
class FragmentBinding(
    val root: ConstraintLayout,
    val tvRingtoneName: MaterialTextView,
    val ivRingtoneStatus: AppCompatImageView,
    val ivLocked: AppCompatImageView
) {
    companion object {
        fun bind(view: View): FragmentBinding {
            // A missing id throws NullPointerException naming the resource, so a layout without
            // the view fails here rather than later.
            fun <T : View> find(id: Int): T = view.findViewById(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The view passed to bind must be a ConstraintLayout, or the cast throws
            // ClassCastException.
            return FragmentBinding(
                view as ConstraintLayout,
                find(R.id.tv_ringtone_name),
                find(R.id.iv_ringtone_status),
                find(R.id.iv_locked)
            )
        }
    }
}
