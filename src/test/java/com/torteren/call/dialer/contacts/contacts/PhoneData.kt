/*
 * Builds phone data for the activity tests. install registers PhoneDataProvider under its
 * authority and grants the contact and call-log permissions; after that, addContact and addCall
 * write rows through the application's content resolver. Each test calls install before either add
 * method.
 */
package com.torteren.call.dialer.contacts.contacts

import android.Manifest
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.provider.PhoneDataProvider

/**
 * The phone's contacts and call log for the tests of this area: the stand-in provider with the
 * permissions granted.
 */
object PhoneData {
    fun install() {
        Robolectric.buildContentProvider(PhoneDataProvider::class.java)
            .create(ProviderInfo().apply { authority = PhoneDataProvider.AUTHORITIES })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.READ_PHONE_NUMBERS
        )
    }

    /** Adds a contact with one phone number and returns its lookup key. */
    fun addContact(name: String, number: String): String {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // An empty raw contact row is inserted first, and its id, the last segment of the returned
        // Uri, ties the name and phone rows to it.
        val raw = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!
        val id = raw.lastPathSegment!!.toLong()
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", id); put("mimetype", StructuredName.CONTENT_ITEM_TYPE); put("data1", name)
        })
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            // data1 holds the number and data2 its type, where 2 is Phone.TYPE_MOBILE.
            put("raw_contact_id", id); put("mimetype", Phone.CONTENT_ITEM_TYPE); put("data1", number); put("data2", 2)
        })
        // The lookup key is read from Contacts using the raw contact's id as the contact _id, so
        // the provider must give both the same id. If no row matches, getString fails on the empty
        // cursor.
        return resolver.query(ContactsContract.Contacts.CONTENT_URI, arrayOf("lookup"), "_id = ?", arrayOf(id.toString()), null)!!
            .use { it.moveToFirst(); it.getString(0) }
    }

    /**
     * Each call gets a fixed duration of 30 seconds. date is in milliseconds, and type is a
     * CallLog.Calls type such as INCOMING_TYPE or MISSED_TYPE.
     */
    fun addCall(number: String, type: Int, date: Long) {
        RuntimeEnvironment.getApplication().contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put("number", number); put("type", type); put("date", date); put("duration", 30)
        })
    }
}
