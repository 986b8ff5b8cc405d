/*
 * Inserts one quick reply through the DAO of the app's singleton database client, then opens the
 * database file read-only with plain SQLite to check the stored row. Before each test, reflection
 * closes any database held by the static instance field and sets that field to null, so the test
 * starts without a client from an earlier test.
 */
package com.torteren.call.dialer.contacts.proads

import android.database.sqlite.SQLiteDatabase
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuickReplyDatabaseTest {
    /** A new process opens the database of this test's files folder, not one an earlier test left open. */
    @Before
    fun newProcess() {
        val client = ApplicationDBClient::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        (client.get(null) as ApplicationDBClient?)?.appDatabase?.close()
        client.set(null, null)
    }

    @Test
    fun addedQuickReplyIsStoredInTheDatabaseFile() {
        val context = RuntimeEnvironment.getApplication()
        val dao = ApplicationDBClient.getInstance(context)!!.appDatabase!!.quickResponseDao()
        runBlocking {
            // runBlocking waits for the suspend insert to finish before the file is opened for
            // reading.
            dao.insert(QuickMessageEntity().apply { messageText = "On my way"; valueIsStatic = false })
        }
        val file = SQLiteDatabase.openDatabase(
            context.getDatabasePath("table_quick_response").path, null, SQLiteDatabase.OPEN_READONLY
        )
        file.rawQuery("SELECT message_text, value_is_static FROM table_quick_response", null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("On my way", it.getString(0))
            // value_is_static is read as an integer, so the false given above must be stored as 0.
            assertEquals(0, it.getInt(1))
        }
        file.close()
    }
}
