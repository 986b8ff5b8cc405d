package fullhistory

import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener

/**
 * Filter of the full call history: the first segment shows every call, the second only missed
 * calls. Choosing a segment queries the call log again.
 */
class BackgroundClickListener(val activity: FullHistoryActivity, val kind: Int) : OnSegmentSelectedListener {
    override fun onSegmentSelected(segmentViewHolder: SegmentViewHolder, isSelected: Boolean, isReselected: Boolean) {
        if (!isSelected || isReselected) return
        activity.showAllCalls = segmentViewHolder.absolutePosition == 0
        activity.restartLoader()
    }
}
