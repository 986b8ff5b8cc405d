// Stand-in for the phone's own contacts provider (authority com.android.contacts) and call-log
// provider (authority call_log), which Robolectric does not have. It keeps contacts, their data
// rows and the calls in SQLite tables with the column names of ContactsContract and CallLog.Calls
// and answers the URIs the app uses. Only the tests and the start command register it.
package stubs.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.telephony.PhoneNumberUtils

/**
 * No permission is checked in this stub, whereas the phone's providers require READ_CONTACTS or
 * WRITE_CONTACTS, or READ_CALL_LOG or WRITE_CALL_LOG, and throw SecurityException without them.
 */
class PhoneDataProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // No file name: the tables live in memory for as long as the provider does.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER," +
                        " account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0," +
                        " custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0)"
                )
                db.execSQL(
                    "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT," +
                        " starred INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 0, photo_id INTEGER," +
                        " photo_uri TEXT, photo_thumb_uri TEXT, contact_status TEXT, times_contacted INTEGER DEFAULT 0," +
                        " last_time_contacted INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0," +
                        " in_visible_group INTEGER DEFAULT 1, pinned INTEGER DEFAULT 0)"
                )
                val dataColumns = (1..15).joinToString("") { ", data$it TEXT" }
                db.execSQL(
                    "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER," +
                        " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" +
                        dataColumns + ")"
                )
                val contactColumns = "contacts.lookup AS lookup, contacts.display_name AS display_name," +
                    " contacts.starred AS starred, contacts.photo_id AS photo_id, contacts.photo_uri AS photo_uri," +
                    " contacts.photo_thumb_uri AS photo_thumb_uri, contacts.has_phone_number AS has_phone_number," +
                    " contacts.contact_status AS contact_status, contacts.times_contacted AS times_contacted," +
                    " contacts.last_time_contacted AS last_time_contacted, contacts.custom_ringtone AS custom_ringtone," +
                    " contacts.send_to_voicemail AS send_to_voicemail, contacts.in_visible_group AS in_visible_group"
                val joins = " FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id" +
                    " JOIN contacts ON raw_contacts.contact_id = contacts._id WHERE raw_contacts.deleted = 0"
                db.execSQL(
                    "CREATE VIEW view_data AS SELECT data._id AS _id, data.raw_contact_id AS raw_contact_id," +
                        " raw_contacts.contact_id AS contact_id, data.mimetype AS mimetype, data.is_primary AS is_primary," +
                        " data.is_super_primary AS is_super_primary" +
                        (1..15).joinToString("") { ", data.data$it AS data$it" } + ", " + contactColumns +
                        ", raw_contacts.account_name AS account_name, raw_contacts.account_type AS account_type" + joins
                )
                db.execSQL(
                    "CREATE VIEW view_phone_lookup AS SELECT contacts._id AS _id, contacts._id AS contact_id," +
                        " data._id AS data_id, " + contactColumns + ", data.data1 AS number, data.data2 AS type," +
                        " data.data3 AS label, data.data4 AS normalized_number" + joins +
                        " AND data.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'"
                )
                db.execSQL(
                    "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER DEFAULT 1," +
                        " post_dial_digits TEXT, via_number TEXT, date INTEGER, duration INTEGER DEFAULT 0, data_usage INTEGER," +
                        " type INTEGER, features INTEGER DEFAULT 0, subscription_component_name TEXT, subscription_id TEXT," +
                        " phone_account_address TEXT, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT," +
                        " countryiso TEXT, voicemail_uri TEXT, is_read INTEGER DEFAULT 0, geocoded_location TEXT, lookup_uri TEXT," +
                        " matched_number TEXT, normalized_number TEXT, photo_id INTEGER DEFAULT 0, photo_uri TEXT," +
                        " formatted_number TEXT, last_modified INTEGER, transcription TEXT, block_reason INTEGER DEFAULT 0)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        CONTACTS, CONTACTS_FILTER -> ContactsContract.Contacts.CONTENT_TYPE
        CONTACT_ID, CONTACT_LOOKUP, CONTACT_LOOKUP_ID -> ContactsContract.Contacts.CONTENT_ITEM_TYPE
        RAW_CONTACTS -> ContactsContract.RawContacts.CONTENT_TYPE
        RAW_CONTACT_ID -> ContactsContract.RawContacts.CONTENT_ITEM_TYPE
        PHONES, PHONES_FILTER -> Phone.CONTENT_TYPE
        PHONE_ID -> Phone.CONTENT_ITEM_TYPE
        DATA_ID -> db().query("data", arrayOf("mimetype"), "_id = ?", arrayOf(uri.lastPathSegment), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null }
        CALLS, CALLS_FILTER -> CallLog.Calls.CONTENT_TYPE
        CALL_ID -> CallLog.Calls.CONTENT_ITEM_TYPE
        else -> null
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val builder = SQLiteQueryBuilder()
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        when (matcher.match(uri)) {
            CONTACTS -> builder.tables = "contacts"
            CONTACT_ID -> { builder.tables = "contacts"; where += "_id = ?"; args += uri.lastPathSegment!! }
            // In this stub only display_name is searched; the phone's contacts filter also matches
            // other data of the contact, such as phone numbers and email addresses.
            CONTACTS_FILTER -> {
                builder.tables = "contacts"
                val filter = uri.lastPathSegment ?: ""
                // A name matches when one of its words starts with the filter, as on the phone.
                where += "(display_name LIKE ? OR display_name LIKE ?)"
                args += "$filter%"; args += "% $filter%"
            }
            CONTACT_LOOKUP, CONTACT_LOOKUP_ID -> {
                builder.tables = "contacts"; where += "lookup = ?"; args += uri.pathSegments[2]
            }
            RAW_CONTACTS -> builder.tables = "raw_contacts"
            RAW_CONTACT_ID -> { builder.tables = "raw_contacts"; where += "_id = ?"; args += uri.lastPathSegment!! }
            DATA -> builder.tables = "view_data"
            DATA_ID -> { builder.tables = "view_data"; where += "_id = ?"; args += uri.lastPathSegment!! }
            PHONES, PHONE_ID, PHONES_FILTER -> {
                builder.tables = "view_data"
                where += "mimetype = ?"; args += Phone.CONTENT_ITEM_TYPE
                if (matcher.match(uri) == PHONE_ID) { where += "_id = ?"; args += uri.lastPathSegment!! }
                if (matcher.match(uri) == PHONES_FILTER) {
                    val filter = uri.lastPathSegment ?: ""
                    where += "(display_name LIKE ? OR display_name LIKE ? OR data1 LIKE ?)"
                    args += "$filter%"; args += "% $filter%"; args += "%$filter%"
                }
            }
            EMAILS -> {
                builder.tables = "view_data"; where += "mimetype = ?"; args += ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
            }
            PHONE_LOOKUP -> {
                builder.tables = "view_phone_lookup"
                // Numbers are compared the way the phone does it, so "+1 555-0100" finds "5550100".
                val wanted = uri.lastPathSegment ?: ""
                val ids = db().query("view_phone_lookup", arrayOf("data_id", "number"), null, null, null, null, null)
                    .use { c ->
                        val found = ArrayList<String>()
                        while (c.moveToNext()) {
                            if (sameNumber(c.getString(1), wanted)) found += c.getString(0)
                        }
                        found
                    }
                where += "data_id IN (" + ids.joinToString(",") { "?" }.ifEmpty { "NULL" } + ")"
                args += ids
            }
            CALLS -> builder.tables = "calls"
            CALL_ID -> { builder.tables = "calls"; where += "_id = ?"; args += uri.lastPathSegment!! }
            // Any number that contains the segment matches in this stub; the phone's call log
            // compares the number with PHONE_NUMBERS_EQUAL instead of searching for a substring.
            CALLS_FILTER -> {
                builder.tables = "calls"; where += "number LIKE ?"; args += "%" + uri.lastPathSegment + "%"
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        if (!selection.isNullOrEmpty()) where += "($selection)"
        selectionArgs?.let { args += it }
        // The phone's SQLite has a LOCALIZED collation; here NOCASE sorts the same for plain names.
        val order = sortOrder?.replace("COLLATE LOCALIZED", "COLLATE NOCASE")
        val cursor = builder.query(
            db(), projection, where.joinToString(" AND ").ifEmpty { null }, args.toTypedArray(),
            null, null, order, uri.getQueryParameter(ContactsContract.LIMIT_PARAM_KEY)
        )
        cursor.setNotificationUri(context!!.contentResolver, baseUri(uri))
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val db = db()
        val row = ContentValues(values ?: ContentValues())
        val result = when (matcher.match(uri)) {
            // The phone joins the raw contacts of one person into a single contact and builds its
            // own lookup key, so no two raw contacts ever share a contact in this stub.
            RAW_CONTACTS -> {
                // One contact per raw contact, with the same id.
                val id = db.insert("raw_contacts", "account_name", row)
                row.put("contact_id", id)
                db.update("raw_contacts", row, "_id = ?", arrayOf(id.toString()))
                db.insert("contacts", null, ContentValues().apply {
                    put("_id", id)
                    put("lookup", "0r$id")
                    put("starred", row.getAsInteger("starred") ?: 0)
                })
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id)
            }
            DATA -> {
                val id = db.insert("data", "mimetype", row)
                updateContactFromData(row.getAsLong("raw_contact_id"))
                ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id)
            }
            CALLS -> {
                if (!row.containsKey("date")) row.put("date", System.currentTimeMillis())
                ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db.insert("calls", "number", row))
            }
            else -> throw UnsupportedOperationException("Insert not supported on $uri")
        }
        notifyChange(uri)
        return result
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        val db = db()
        val count = db.update(table, values, where, args)
        when (table) {
            // Flags set on a contact are kept on its raw contact too, as the phone does.
            "contacts" -> {
                val kept = ContentValues()
                for (key in listOf("starred", "custom_ringtone", "send_to_voicemail")) {
                    if (values?.containsKey(key) == true) kept.put(key, values.getAsString(key))
                }
                if (kept.size() > 0) {
                    db.update("raw_contacts", kept, "contact_id IN (SELECT _id FROM contacts" +
                        (where?.let { " WHERE $it" } ?: "") + ")", args)
                }
            }
            "data" -> rawContactIds("data", where, args).forEach { updateContactFromData(it) }
        }
        if (count > 0) notifyChange(uri)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (table, where, args) = target(uri, selection, selectionArgs)
        val db = db()
        val count = when (table) {
            // Deleting a contact deletes its raw contacts and their data rows.
            "contacts", "raw_contacts" -> {
                val contactIds = db.query(table, arrayOf(if (table == "contacts") "_id" else "contact_id"),
                    where, args, null, null, null).use { c ->
                    val ids = ArrayList<String>()
                    while (c.moveToNext()) ids += c.getString(0)
                    ids
                }
                // This stub removes the rows outright; the phone's provider, when the caller is
                // not a sync adapter, only sets deleted = 1 on the raw contacts and removes them
                // once their account syncs.
                for (id in contactIds) {
                    db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", arrayOf(id))
                    db.delete("raw_contacts", "contact_id = ?", arrayOf(id))
                    db.delete("contacts", "_id = ?", arrayOf(id))
                }
                contactIds.size
            }
            "data" -> {
                val raw = rawContactIds("data", where, args)
                val n = db.delete("data", where, args)
                raw.forEach { updateContactFromData(it) }
                n
            }
            else -> db.delete(table, where, args)
        }
        if (count > 0) notifyChange(uri)
        return count
    }

    /**
     * PinnedPositions.undemote (the method the phone's provider offers): a demoted contact (-1) is
     * unpinned again (0).
     */
    override fun call(method: String, arg: String?, extras: android.os.Bundle?): android.os.Bundle? {
        if (method == "undemote" && arg != null) {
            db().update("contacts", ContentValues().apply { put("pinned", ContactsContract.PinnedPositions.UNPINNED) },
                "_id = ? AND pinned = ?", arrayOf(arg, ContactsContract.PinnedPositions.DEMOTED.toString()))
            notifyChange(ContactsContract.Contacts.CONTENT_URI)
        }
        return null
    }

    /**
     * The table and the full WHERE clause that an update or delete on this URI works on.
     */
    private fun target(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Triple<String, String?, Array<String>> {
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        val table = when (matcher.match(uri)) {
            CONTACTS -> "contacts"
            CONTACT_ID -> { where += "_id = ?"; args += uri.lastPathSegment!!; "contacts" }
            CONTACT_LOOKUP, CONTACT_LOOKUP_ID -> { where += "lookup = ?"; args += uri.pathSegments[2]; "contacts" }
            RAW_CONTACTS -> "raw_contacts"
            RAW_CONTACT_ID -> { where += "_id = ?"; args += uri.lastPathSegment!!; "raw_contacts" }
            DATA, PHONES -> "data"
            DATA_ID, PHONE_ID -> { where += "_id = ?"; args += uri.lastPathSegment!!; "data" }
            CALLS -> "calls"
            CALL_ID -> { where += "_id = ?"; args += uri.lastPathSegment!!; "calls" }
            else -> throw UnsupportedOperationException("Not supported on $uri")
        }
        if (!selection.isNullOrEmpty()) where += "($selection)"
        selectionArgs?.let { args += it }
        return Triple(table, where.joinToString(" AND ").ifEmpty { null }, args.toTypedArray())
    }

    private fun rawContactIds(table: String, where: String?, args: Array<String>): List<Long> =
        db().query(table, arrayOf("raw_contact_id"), where, args, null, null, null).use { c ->
            val ids = ArrayList<Long>()
            while (c.moveToNext()) ids += c.getLong(0)
            ids
        }

    /**
     * Keeps the contact's display name and has_phone_number in step with its data rows.
     */
    private fun updateContactFromData(rawContactId: Long?) {
        if (rawContactId == null) return
        val db = db()
        val id = rawContactId.toString()
        // In this stub only a StructuredName row gives a name; the phone falls back to other data
        // such as a nickname, an organisation, an email address or a number. A contact that has
        // only a phone row therefore keeps a null display_name here.
        val name = db.query("data", arrayOf("data1", "data2", "data3"), "raw_contact_id = ? AND mimetype = ?",
            arrayOf(id, StructuredName.CONTENT_ITEM_TYPE), null, null, null).use { c ->
            if (!c.moveToFirst()) null
            else c.getString(0) ?: listOfNotNull(c.getString(1), c.getString(2)).joinToString(" ").ifEmpty { null }
        }
        val phones = db.query("data", arrayOf("_id"), "raw_contact_id = ? AND mimetype = ?",
            arrayOf(id, Phone.CONTENT_ITEM_TYPE), null, null, null).use { it.count }
        db.update("contacts", ContentValues().apply {
            put("display_name", name)
            put("has_phone_number", if (phones > 0) 1 else 0)
        }, "_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)", arrayOf(id))
    }

    /**
     * Equal digits, or one ends with the other's last 7 or more digits (a country code or trunk
     * prefix on one side only).
     */
    private fun sameNumber(a: String?, b: String): Boolean {
        val x = PhoneNumberUtils.normalizeNumber(a ?: return false).trimStart('+')
        val y = PhoneNumberUtils.normalizeNumber(b).trimStart('+')
        if (x.isEmpty() || y.isEmpty()) return false
        return x == y || (minOf(x.length, y.length) >= 7 && (x.endsWith(y) || y.endsWith(x)))
    }

    private fun db(): SQLiteDatabase = helper.writableDatabase

    private fun baseUri(uri: Uri): Uri =
        if (uri.authority == CallLog.AUTHORITY) CallLog.CONTENT_URI else ContactsContract.AUTHORITY_URI

    private fun notifyChange(uri: Uri) {
        val resolver = context?.contentResolver ?: return
        // A change to a contact shows in every contacts URI, so all their observers reload.
        resolver.notifyChange(baseUri(uri), null)
    }

    companion object {
        /** Authorities to register this provider under, in ProviderInfo form. */
        const val AUTHORITIES = ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY

        private const val CONTACTS = 1
        private const val CONTACT_ID = 2
        private const val CONTACTS_FILTER = 3
        private const val CONTACT_LOOKUP = 4
        private const val CONTACT_LOOKUP_ID = 5
        private const val RAW_CONTACTS = 6
        private const val RAW_CONTACT_ID = 7
        private const val DATA = 8
        private const val DATA_ID = 9
        private const val PHONES = 10
        private const val PHONE_ID = 11
        private const val PHONES_FILTER = 12
        private const val PHONE_LOOKUP = 13
        private const val EMAILS = 14
        private const val CALLS = 20
        private const val CALL_ID = 21
        private const val CALLS_FILTER = 22

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            val contacts = ContactsContract.AUTHORITY
            addURI(contacts, "contacts", CONTACTS)
            addURI(contacts, "contacts/filter", CONTACTS)
            addURI(contacts, "contacts/filter/*", CONTACTS_FILTER)
            addURI(contacts, "contacts/lookup/*", CONTACT_LOOKUP)
            addURI(contacts, "contacts/lookup/*/#", CONTACT_LOOKUP_ID)
            addURI(contacts, "contacts/#", CONTACT_ID)
            addURI(contacts, "raw_contacts", RAW_CONTACTS)
            addURI(contacts, "raw_contacts/#", RAW_CONTACT_ID)
            addURI(contacts, "data", DATA)
            addURI(contacts, "data/phones", PHONES)
            addURI(contacts, "data/phones/filter", PHONES)
            addURI(contacts, "data/phones/filter/*", PHONES_FILTER)
            addURI(contacts, "data/phones/#", PHONE_ID)
            addURI(contacts, "data/#", DATA_ID)
            addURI(contacts, "data/emails", EMAILS)
            addURI(contacts, "phone_lookup/*", PHONE_LOOKUP)
            addURI(CallLog.AUTHORITY, "calls", CALLS)
            addURI(CallLog.AUTHORITY, "calls/#", CALL_ID)
            addURI(CallLog.AUTHORITY, "calls/filter/*", CALLS_FILTER)
        }
    }
}
