// Stand-in for SegmentedControl's SegmentViewHolder (JitPack only): one segment's view, data and position.
package segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column;

import android.view.View;

public class SegmentViewHolder {
    private final View view;
    private final String segmentData;
    private final int absolutePosition;
    private boolean selected;

    public SegmentViewHolder(View view, String segmentData, int absolutePosition) {
        this.view = view;
        this.segmentData = segmentData;
        this.absolutePosition = absolutePosition;
    }

    public String getSegmentData() {
        return segmentData;
    }

    public int getAbsolutePosition() {
        return absolutePosition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        view.setSelected(selected);
        view.setAlpha(selected ? 1f : 0.6f);
    }
}
