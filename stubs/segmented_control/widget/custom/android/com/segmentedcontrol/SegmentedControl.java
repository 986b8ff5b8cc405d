// Stand-in for SegmentedControl (segmented_control.widget.custom.android.com.segmentedcontrol, published on
// JitPack only): a row of text segments, one selected at a time. The segments come from app:segments (a
// string array) or addSegments; a click or setSelectedSegment selects one and tells the listeners.
package segmented_control.widget.custom.android.com.segmentedcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder;
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener;

public class SegmentedControl extends LinearLayout {
    private final List<SegmentViewHolder> segments = new ArrayList<>();
    private final List<OnSegmentSelectedListener> selectListeners = new ArrayList<>();
    private SegmentViewHolder selected;

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int arrayId = attrs != null
                ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "segments", 0) : 0;
        if (arrayId != 0) {
            addSegments(context.getResources().getStringArray(arrayId));
        }
    }

    public void addSegments(String[] data) {
        for (String item : data) {
            TextView view = new TextView(getContext());
            view.setText(item);
            view.setGravity(Gravity.CENTER);
            view.setPadding(16, 16, 16, 16);
            SegmentViewHolder holder = new SegmentViewHolder(view, item, segments.size());
            view.setOnClickListener(v -> select(holder));
            segments.add(holder);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void addOnSegmentSelectListener(OnSegmentSelectedListener listener) {
        selectListeners.add(listener);
    }

    public void setSelectedSegment(int position) {
        if (position >= 0 && position < segments.size()) {
            select(segments.get(position));
        }
    }

    private void select(SegmentViewHolder holder) {
        SegmentViewHolder previous = selected;
        selected = holder;
        if (previous != null && previous != holder) {
            previous.setSelected(false);
            for (OnSegmentSelectedListener listener : new ArrayList<>(selectListeners)) {
                listener.onSegmentSelected(previous, false, false);
            }
        }
        holder.setSelected(true);
        for (OnSegmentSelectedListener listener : new ArrayList<>(selectListeners)) {
            listener.onSegmentSelected(holder, true, previous == holder);
        }
    }
}
