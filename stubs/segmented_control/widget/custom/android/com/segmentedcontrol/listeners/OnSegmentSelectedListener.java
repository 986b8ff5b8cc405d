// Stand-in for SegmentedControl's OnSegmentSelectedListener (JitPack only): called for the segment that is
// selected (isReselected when it already was) and for the one that lost the selection.
package segmented_control.widget.custom.android.com.segmentedcontrol.listeners;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;

public interface OnSegmentSelectedListener {
    void onSegmentSelected(SegmentViewHolder segmentViewHolder, boolean isSelected, boolean isReselected);
}
