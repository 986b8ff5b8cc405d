package com.torteren.call.dialer.contacts.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

/**
 * The worker UndemoteOutgoingCallReceiver starts for a dialled number: the contact with that
 * number, if it was demoted (hidden from the favourites' suggestions), is undemoted, so calling
 * someone brings them back. Runs off the receiver's thread because it queries and writes contacts.
 */
class UndemoteContactThread(
    private val receiver: BroadcastReceiver,
    private val context: Context,
    private val number: String?,
) : Thread() {

    override fun run() {
        try {
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    ContactsContract.PinnedPositions.undemote(context.contentResolver, cursor.getLong(0))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
