/*
 * The base CursorRecyclerViewAdapter hands each bind the cursor for that row. The row's text comes
 * from the original-number column of the system's blocked-numbers table. A tap hands the row's
 * item, looked up by position when clicked, to the fragment's unblock dialog.
 */
package app.adapters

import android.database.Cursor
import android.provider.BlockedNumberContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.blocker.BlockedNumbersFragment
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.CursorRecyclerViewAdapter

/**
 * Rows of the blocked-numbers list. A tap on a row asks whether to unblock its number.
 */
class BlockedNumbersAdapter(val fragment: BlockedNumbersFragment) : CursorRecyclerViewAdapter() {

    class BlockedNumberHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without blocked_number_text fail here, when the holder is created,
         * rather than later at bind.
         */
        val numberText: MaterialTextView = view.findViewById<MaterialTextView>(R.id.blocked_number_text)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BlockedNumberHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_blocked_number, parent, false))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, cursor: Cursor) {
        val holder = viewHolder as BlockedNumberHolder
        holder.numberText.text =
            cursor.getString(cursor.getColumnIndexOrThrow(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER))
        holder.itemView.setOnClickListener {
            // The position is read at click time, so a row that moved since binding reports where
            // it is now. It is NO_POSITION (-1) while an adapter update is pending, and the tap is
            // then dropped.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) fragment.showUnblockDialog(getItem(position))
        }
    }
}
