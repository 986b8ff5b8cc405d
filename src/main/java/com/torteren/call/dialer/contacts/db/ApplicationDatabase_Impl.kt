/*
 * Room's generated database class for a single table of quick responses, at schema version 1. Room
 * calls the open delegate to create, drop, validate and open the schema. The DAO is built lazily
 * from this database and shares its invalidation tracker, so writes through the DAO refresh
 * LiveData queries over the same table.
 */
package com.torteren.call.dialer.contacts.db

import androidx.room.util.TableInfo.Column as i_2
import androidx.room.util.TableInfo as l_2

import androidx.sqlite.SQLiteConnection as a_2

import t6.b_2

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.RoomOpenDelegate.ValidationResult as N_2
import androidx.room.RoomOpenDelegate as O_2

import androidx.room.util.dropFtsSyncTriggers

import kotlin.reflect.KClass

internal class ApplicationDatabase_Impl : ApplicationDatabase() {
    /**
     * Built once, on the first quickResponseDao call, and reused after that.
     */
    private val _quickMessageDao: Lazy<QuickMessageDao> = lazy {
        QuickMessageDao_Impl(this)
    }

    override fun clearAllTables() {
        performClear(false, "table_quick_response")
    }

    /**
     * Only the quick response table is tracked; the two empty maps mean no shadow tables and no
     * views.
     */
    override fun createInvalidationTracker() = InvalidationTracker(
        this,
        LinkedHashMap(), LinkedHashMap(),
        "table_quick_response"
    )

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>) =
        ArrayList<Migration>()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

    /**
     * The DAO declares no converters, so its entry maps to an empty list.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
        _typeConvertersMap[QuickMessageDao::class] = QuickMessageDao_Impl.getRequiredConverters()
        return _typeConvertersMap
    }

    override fun quickResponseDao(): QuickMessageDao = _quickMessageDao.value


    override fun createOpenDelegate(): O_2 {
        // The first hash is the same string that createAllTables stores in the master table.
        return object : O_2(1, "40ce08278a0747607a43f3d96b8e4567", "2faa97d9f80ca37902c3c973db637af2") {
            override fun createAllTables(connection: a_2) {
                b_2.l("CREATE TABLE IF NOT EXISTS `table_quick_response` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `message_text` TEXT, `value_is_static` INTEGER)",connection)
                b_2.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",connection)
                // Row 42 of the master table keeps the schema identity, so Room can check on later
                // opens that the file matches this schema.
                b_2.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '40ce08278a0747607a43f3d96b8e4567')",connection)
            }

            override fun dropAllTables(connection: a_2) {
                b_2.l("DROP TABLE IF EXISTS `table_quick_response`",connection)
            }

            override fun onCreate(connection: a_2) {
            }

            override fun onOpen(connection: a_2) {
                // This must run on every open so the tracker watches the table before any LiveData
                // query relies on it.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: a_2) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: a_2) {
            }

            /**
             * Builds the expected table description and compares it with the one read from the
             * live connection. For example, a NOT NULL message_text column in the file would
             * differ, and validation would fail with both descriptions in the message.
             */
            override fun onValidateSchema(connection: a_2): N_2 {
                val _columnsTableQuickResponse: MutableMap<String, i_2> = LinkedHashMap()
                // The arguments are name, type, not-null flag, primary key position, default value
                // and a source flag; only id holds key position 1.
                _columnsTableQuickResponse["id"] = i_2("id", "INTEGER", false, 1, null, 1)
                _columnsTableQuickResponse["message_text"] = i_2("message_text", "TEXT", false, 0, null, 1)
                _columnsTableQuickResponse["value_is_static"] = i_2("value_is_static", "INTEGER", false, 0, null, 1)
                val _foreignKeysTableQuickResponse: MutableSet<Nothing> = LinkedHashSet()
                val _indicesTableQuickResponse: MutableSet<Nothing> = LinkedHashSet()
                val _infoTableQuickResponse: l_2 = l_2("table_quick_response", _columnsTableQuickResponse, _foreignKeysTableQuickResponse, _indicesTableQuickResponse)
                val _existingTableQuickResponse: l_2 = l_2.read(connection, "table_quick_response")
                if (!_infoTableQuickResponse.equals(_existingTableQuickResponse)) {
                    return N_2(false, "table_quick_response(com.torteren.call.dialer.contacts.db.QuickMessageEntity).\n" + " Expected:\n" + _infoTableQuickResponse + "\n" + " Found:\n" + _existingTableQuickResponse)
                }
                return N_2(true, null)
            }
        }
    }
}
