/*
 * Checks two background contact updates against a contacts provider set up by PhoneData, holding
 * one contact, "Ann Lee" at 5551234, which is added again before each test. The first test demotes
 * that contact, sends the outgoing-call broadcast and polls until the pinned column reads
 * unpinned. The second looks up the contact's phone row id, passes it in an intent to
 * ContactUpdateService's work handler and reads back that row's super-primary flag. Both tests
 * read their results through the shared resolver, so they rely on the setup having run first.
 */
package com.torteren.call.dialer.contacts.calling

import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.PinnedPositions
import com.torteren.call.dialer.contacts.broadcasts.UndemoteOutgoingCallReceiver
import com.torteren.call.dialer.contacts.contacts.PhoneData
import com.torteren.call.dialer.contacts.services.ContactUpdateService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 26 and 27: the contact work done in the background around calls. */
@RunWith(RobolectricTestRunner::class)
class ContactUpdateTest {

    private val resolver = RuntimeEnvironment.getApplication().contentResolver

    @Before
    fun contact() {
        PhoneData.install()
        PhoneData.addContact("Ann Lee", "5551234")
    }

    /**
     * Reads one integer column from the first row of the contacts table, which is Ann Lee's row
     * because she is the only contact; the !! fails the test if the query returns null.
     */
    private fun contactValue(column: String): Int =
        resolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf(column), null, null, null)!!
            .use { it.moveToFirst(); it.getInt(0) }

    /** Job 26: dialling a contact who was demoted from the suggestions brings them back. */
    @Test
    fun outgoingCallUndemotesTheContact() {
        // Demotes contact id 1; the assertion that follows confirms that this is the contact added
        // in setup.
        PinnedPositions.pin(resolver, 1, PinnedPositions.DEMOTED)
        assertEquals(PinnedPositions.DEMOTED, contactValue("pinned"))
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"))
        // The receiver's work can finish after the broadcast returns, so the loop drains the main
        // looper and polls up to 100 times, 20 ms apart (about two seconds). It returns as soon as
        // the contact reads unpinned, and the final assertion reports the failure if that never
        // happens.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (contactValue("pinned") == PinnedPositions.UNPINNED) return
            Thread.sleep(20)
        }
        assertEquals(PinnedPositions.UNPINNED, contactValue("pinned"))
    }

    /** Job 27: the work names a phone-number row, which becomes the contact's default number. */
    @Test
    fun workSetsTheDefaultNumber() {
        // The id of the first phone-number row, which is the 5551234 row added for Ann Lee.
        val dataId = resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(ContactsContract.Data._ID), null, null, null
        )!!.use { it.moveToFirst(); it.getLong(0) }
        val work = Intent().putExtra("phone_number_data_id", dataId)
        val service = Robolectric.buildService(ContactUpdateService::class.java, work).create().get()
        // onHandleWork is invoked through reflection on the created service, so the work runs
        // synchronously on the test thread instead of being queued.
        ContactUpdateService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, work)
        // Reads the super-primary flag of that same row, selected by its id.
        val superPrimary = resolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.IS_SUPER_PRIMARY),
            "${ContactsContract.Data._ID} = ?", arrayOf(dataId.toString()), null
        )!!.use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, superPrimary)
    }
}
