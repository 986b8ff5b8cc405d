package com.torteren.call.dialer.contacts.helper;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a Cursor: a row is bound with the cursor moved to its
 * position. The cursor comes from a loader through swapCursor, which leaves closing it to the
 * loader. Written in Java so that Kotlin subclasses may take the bound cursor as Cursor or Cursor?.
 */
public abstract class CursorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * The cursor moved to the position, or null without a cursor or when the position is out of
     * its range.
     */
    public Cursor getItem(int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor;
        }
        return null;
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("No cursor row at position " + position);
        }
        onBindViewHolder(viewHolder, cursor);
    }

    /**
     * Shows the rows of newCursor (none for null) and returns the old cursor without closing it,
     * or null when the cursor is the same.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return oldCursor;
    }
}
