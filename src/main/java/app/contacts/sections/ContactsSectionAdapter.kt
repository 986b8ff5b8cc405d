/*
 * RecyclerView adapter over a contacts Cursor that shows each row's display name and answers
 * section questions for an item decoration and for letter lookups. Sections and titles both come
 * from the uppercased first character of the display_name column, comparing each row with the row
 * before it. The AlphabetIndexer is used only for the section list and section-for-position, and
 * null-pointer failures there become 0. Row clicks go to an ActionClickListener built from the
 * adapter and the holder.
 */
package app.contacts.sections

import adapters.ActionClickListener
import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AlphabetIndexer
import android.widget.SectionIndexer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.CursorRecyclerViewAdapter
import com.torteren.call.dialer.contacts.helper.SectionItemDecoration
import databinding.ItemContactSectionBinding
import java.util.Locale
import t6.ViewFinder

/**
 * Adapter backing a list of contacts with section indexing on basis of contact's
 * name.
 */
class ContactsSectionAdapter(context: Context, val listener: ContactListener) :
    CursorRecyclerViewAdapter(), SectionIndexer, SectionItemDecoration.Callback {
    /**
     * This indexer is built with a null cursor. Its sections come from the alphabet string
     * resource, and it reads names from column index 2.
     */
    val indexer: AlphabetIndexer = AlphabetIndexer(
        null, DISPLAY_NAME_INDEX, context.getString(R.string.alphabet)
    )

    override fun getSections(): Array<Any> {
        return indexer.sections
    }

    override fun getSectionForPosition(position: Int): Int {
        // With no cursor, every row is in section 0.
        if (cursor == null) return 0
        return try {
            indexer.getSectionForPosition(position)
        } catch (ignored: NullPointerException) {
            // The indexer is created without a cursor and may throw here
            0
        }
    }

    /**
     * Returns 0 for every section, so letter lookups go through positionForLetter instead.
     */
    override fun getPositionForSection(section: Int): Int {
        return 0
    }

    /**
     * Returns null for a missing item or when the cursor throws IllegalStateException, and "" when
     * there is no cursor. Otherwise it returns the first uppercased letter, so "anna" gives "A".
     */
    override fun getTitle(position: Int): String? {
        return try {
            if (getItem(position) == null) null
            else "" + if (cursor != null) {
                val columnIndex = cursor!!.getColumnIndex(DISPLAY_NAME)
                getItem(position)?.getString(columnIndex)?.uppercase(Locale.getDefault())
                    ?.subSequence(0, 1)?.get(0) ?: ""
            } else ""
        } catch (ignored: IllegalStateException) {
            null
        }
    }

    /**
     * @return <tt>true</tt> if the position is the first occurrence of a section
     * referring to a first letter of the displayName field/column.
     */
    override fun isSection(position: Int): Boolean {
        // The first row always starts a section.
        if (position == 0) return true
        val firstChar = if (cursor != null) {
            val columnIndex = cursor!!.getColumnIndex(DISPLAY_NAME)
            getItem(position)?.getString(columnIndex)?.uppercase(Locale.getDefault())
                ?.subSequence(0, 1)?.get(0)
        } else null
        val prevFirstChar = if (cursor != null) {
            val columnIndex = cursor!!.getColumnIndex(DISPLAY_NAME)
            getItem(position - 1)?.getString(columnIndex)?.uppercase(Locale.getDefault())
                ?.subSequence(0, 1)?.get(0)
        } else null
        // "Bob" after "Anna" compares B with A and returns true. When there is no cursor, both
        // values are null and the result is false.
        return firstChar != prevFirstChar
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, cursor: Cursor?) {
        if (viewHolder is ContactViewHolder) {
            // The name is read from the adapter's cursor through the holder, not from the cursor
            // parameter, and it defaults to an empty string.
            val contactViewHolder = viewHolder

            // get data from the cursor
            val displayName = contactViewHolder.adapter.cursor?.getColumnIndex(DISPLAY_NAME)
                ?.let { contactViewHolder.adapter.cursor?.getString(it) } ?: ""

            // update the view
            (contactViewHolder.binding.text as MaterialTextView).text = displayName
            // Each bind installs a new listener that carries action code 3, this adapter and the
            // holder.
            viewHolder.itemView.setOnClickListener(ActionClickListener(3, this, viewHolder))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // inflate a layout from the xml
        val v = LayoutInflater.from(parent.context).inflate(2131558519, parent, false)

        // get references to the row views
        var missingId = R.id.section
        // missingId tracks the view being looked up, section first and then divider, so the
        // exception names whichever required view was absent.
        val section = ViewFinder.findChildViewById(v, R.id.section) as MaterialTextView?
        if (section != null) {
            missingId = R.id.divider
            val spacer: View? = ViewFinder.findChildViewById(v, R.id.divider)
            if (spacer != null) {
                val binding = ItemContactSectionBinding(v as ConstraintLayout, section, spacer)
                return ContactViewHolder(this, binding)
            }
        }
        // This is reached only when the section view or the divider view is not found in the
        // inflated row.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Returns the position of the first entry that matches `letter`.
     *
     * @param letter The letter to find.
     * @return The first position that matches the letter.
     */
    fun positionForLetter(letter: String): Int {
        // "#" maps to the first row.
        if ("#" == letter) return 0
        val count = itemCount
        // This is a linear scan over itemCount rows that moves the adapter's cursor to each one,
        // and the cursor stays on the last row checked.
        for (i in 0 until count) {
            cursor?.moveToPosition(i)
            // With no cursor, toString() gives "null", so the comparison uses "N".
            val displayName =
                cursor?.getColumnIndex(DISPLAY_NAME)?.let { cursor?.getString(it) }.toString()
                    .uppercase(Locale.getDefault())

            if (displayName[0].toString().equals(letter, ignoreCase = true)) {
                return i
            }
        }
        // Returns -1 when no name starts with the letter.
        return -1
    }

    companion object {
        private const val DISPLAY_NAME = "display_name"
        /**
         * This is the column position the indexer reads names from, while the other methods look
         * DISPLAY_NAME up by name.
         */
        private const val DISPLAY_NAME_INDEX: Int = 2
    }
}
