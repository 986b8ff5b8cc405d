package fullhistory

import app.calllog.RecentCallsFragment
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener

/**
 * The all/missed selector of the Recents tab: segment 0 lists every call, segment 1 only missed
 * calls. The list is queried again on each change.
 */
class SegmentSelectionListener(val fragment: RecentCallsFragment, val kind: Int) : OnSegmentSelectedListener {
    override fun onSegmentSelected(segmentViewHolder: SegmentViewHolder, isSelected: Boolean, isReselected: Boolean) {
        if (!isSelected || isReselected || !fragment.isAdded) return
        fragment.showAll = segmentViewHolder.absolutePosition == 0
        fragment.reloadContacts()
    }
}
