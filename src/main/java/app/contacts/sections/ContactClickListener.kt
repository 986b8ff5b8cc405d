package app.contacts.sections

import android.database.Cursor

/**
 * Receives a tap on a contact row, with the adapter's cursor moved to that row.
 */
interface ContactClickListener {
    fun onContactClick(cursor: Cursor?)
}

/** The name ContactsSectionAdapter uses for its listener. */
typealias ContactListener = ContactClickListener
