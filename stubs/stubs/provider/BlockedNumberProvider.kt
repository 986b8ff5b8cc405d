// Stand-in for the phone's blocked-numbers provider (authority com.android.blockednumber,
// android.provider.BlockedNumberContract), which Robolectric does not have. It keeps the blocked
// numbers in an SQLite table with the contract's column names and answers the contract's
// queries, inserts, deletes and its is_blocked / unblock calls. Only the tests and the start
// command register it.
package stubs.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.provider.BlockedNumberContract.BlockedNumbers
import android.telephony.PhoneNumberUtils

/**
 * No caller is checked in this stub, whereas the phone's blocked-numbers provider lets only the
 * system, the default dialer and the default SMS app use it and throws SecurityException for any
 * other caller.
 */
class BlockedNumberProvider : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    override fun onCreate(): Boolean {
        // No file name: the table lives in memory for as long as the provider does.
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE blocked (" + BlockedNumbers.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        BlockedNumbers.COLUMN_ORIGINAL_NUMBER + " TEXT NOT NULL, " +
                        BlockedNumbers.COLUMN_E164_NUMBER + " TEXT)"
                )
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        BLOCKED_LIST -> BlockedNumbers.CONTENT_TYPE
        BLOCKED_ID -> BlockedNumbers.CONTENT_ITEM_TYPE
        else -> null
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val (where, args) = target(uri, selection, selectionArgs)
        val cursor = db().query("blocked", projection, where, args, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, BlockedNumbers.CONTENT_URI)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (matcher.match(uri) != BLOCKED_LIST) throw IllegalArgumentException("Unsupported URI: $uri")
        val number = values?.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER)
        // The phone refuses a row without a number.
        if (number.isNullOrEmpty()) throw IllegalArgumentException("Missing a required column original_number")
        // A number that is already blocked is not added twice: its row is returned, as on the phone.
        existingId(number)?.let { return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, it) }
        val row = ContentValues(values)
        if (!row.containsKey(BlockedNumbers.COLUMN_E164_NUMBER)) {
            // The country is fixed to US in this stub; the phone formats the number with the
            // device's current country.
            row.put(BlockedNumbers.COLUMN_E164_NUMBER, PhoneNumberUtils.formatNumberToE164(number, "US"))
        }
        val id = db().insert("blocked", null, row)
        notifyChange()
        return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("Update is not supported")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = target(uri, selection, selectionArgs)
        val count = db().delete("blocked", where, args)
        if (count > 0) notifyChange()
        return count
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val result = Bundle()
        when (method) {
            BlockedNumberContract.METHOD_IS_BLOCKED ->
                result.putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, arg != null && existingId(arg) != null)
            BlockedNumberContract.METHOD_UNBLOCK -> {
                val id = arg?.let { existingId(it) }
                val count = if (id == null) 0 else db().delete("blocked", BlockedNumbers.COLUMN_ID + " = ?", arrayOf(id.toString()))
                if (count > 0) notifyChange()
                result.putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, count)
            }
            // Always true in this stub; the phone answers false for a user who may not block
            // numbers, such as a secondary user.
            BlockedNumberContract.METHOD_CAN_CURRENT_USER_BLOCK_NUMBERS ->
                result.putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS, true)
            else -> throw IllegalArgumentException("Unsupported method $method")
        }
        return result
    }

    /**
     * The row of a number that is blocked, compared digit by digit as the phone does.
     */
    private fun existingId(number: String): Long? =
        db().query("blocked", arrayOf(BlockedNumbers.COLUMN_ID, BlockedNumbers.COLUMN_ORIGINAL_NUMBER),
            null, null, null, null, null).use { c ->
            while (c.moveToNext()) {
                if (PhoneNumberUtils.compare(c.getString(1), number)) return c.getLong(0)
            }
            null
        }

    private fun target(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Pair<String?, Array<String>> {
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        when (matcher.match(uri)) {
            BLOCKED_LIST -> {}
            BLOCKED_ID -> { where += BlockedNumbers.COLUMN_ID + " = ?"; args += uri.lastPathSegment!! }
            else -> throw IllegalArgumentException("Unsupported URI: $uri")
        }
        if (!selection.isNullOrEmpty()) where += "($selection)"
        selectionArgs?.let { args += it }
        return Pair(where.joinToString(" AND ").ifEmpty { null }, args.toTypedArray())
    }

    private fun db(): SQLiteDatabase = helper.writableDatabase

    private fun notifyChange() {
        context?.contentResolver?.notifyChange(BlockedNumbers.CONTENT_URI, null)
    }

    companion object {
        /** Authority to register this provider under, in ProviderInfo form. */
        const val AUTHORITY = BlockedNumberContract.AUTHORITY

        private const val BLOCKED_LIST = 1
        private const val BLOCKED_ID = 2

        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(BlockedNumberContract.AUTHORITY, "blocked", BLOCKED_LIST)
            addURI(BlockedNumberContract.AUTHORITY, "blocked/#", BLOCKED_ID)
        }
    }
}
