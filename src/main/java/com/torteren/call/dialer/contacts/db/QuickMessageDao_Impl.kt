/*
 * Room's generated DAO for the quick response table, running every query on connections from the
 * database passed in. Writes go through performSuspending in a read-write transaction, using
 * adapters that bind each entity field to numbered statement parameters. The read is wrapped in a
 * LiveData that re-runs the query whenever the invalidation tracker sees the table change.
 * Booleans are stored as 1, 0 or NULL, and ids as integers narrowed back to Int on read.
 */
package com.torteren.call.dialer.contacts.db

import androidx.sqlite.SQLiteStatement as c_2

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

import kotlin.reflect.KClass

import t6.b_2

internal class QuickMessageDao_Impl(
    private val __db: RoomDatabase
) : QuickMessageDao {
    /**
     * OR REPLACE means an entity whose id already exists overwrites that row instead of failing.
     */
    private val __insertAdapterOfQuickMessageEntity: EntityInsertAdapter<QuickMessageEntity> =
        object : EntityInsertAdapter<QuickMessageEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `table_quick_response` (`id`,`message_text`,`value_is_static`) VALUES (?,?,?)"

            override fun bind(statement: c_2, entity: QuickMessageEntity) {
                // A null id is bound as NULL, so the AUTOINCREMENT key assigns a fresh id.
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, entity.id!!.toLong())
                }
                if (entity.messageText == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, entity.messageText!!)
                }
                // Maps true to 1, false to 0 and null to NULL, keeping the three states apart.
                val tmp: Int? = if (entity.valueIsStatic == null) null else if (entity.valueIsStatic!!) 1 else 0
                if (tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, tmp.toLong())
                }
            }
        }

    private val __updateAdapterOfQuickMessageEntity: EntityDeleteOrUpdateAdapter<QuickMessageEntity> =
        object : EntityDeleteOrUpdateAdapter<QuickMessageEntity>() {
            // OR ABORT makes a constraint failure abort this statement with an error.
            override fun createQuery(): String =
                "UPDATE OR ABORT `table_quick_response` SET `id` = ?,`message_text` = ?,`value_is_static` = ? WHERE `id` = ?"

            override fun bind(statement: c_2, entity: QuickMessageEntity) {
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindLong(1, entity.id!!.toLong())
                }
                if (entity.messageText == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, entity.messageText!!)
                }
                val tmp: Int? = if (entity.valueIsStatic == null) null else if (entity.valueIsStatic!!) 1 else 0
                if (tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, tmp.toLong())
                }
                // Parameter 4 is the WHERE key; with a null id, id = NULL matches no row, so
                // nothing is updated.
                if (entity.id == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, entity.id!!.toLong())
                }
            }
        }

    override suspend fun insert(entity: QuickMessageEntity) {
        // The flags are false for read-only and true for in-transaction, so the insert runs in a
        // write transaction on a suspending call.
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfQuickMessageEntity.insert(_connection, entity)
        }
    }

    override suspend fun update(entity: QuickMessageEntity) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfQuickMessageEntity.handle(_connection, entity)
            Unit
        }
    }

    override fun getAllQuickResponses(): LiveData<List<QuickMessageEntity>> {
        val invalidationTracker = __db.invalidationTracker
        val tableNames = arrayOf("table_quick_response")
        // Check the observed tables, then build a LiveData that re-runs the query when they change.
        return invalidationTracker.createLiveData(tableNames, false) { _connection ->
            val _sql: String = "SELECT * FROM table_quick_response"
            val _stmt = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = b_2.n(_stmt, "id")
                val _columnIndexOfMessageText: Int = b_2.n(_stmt, "message_text")
                val _columnIndexOfValueIsStatic: Int = b_2.n(_stmt, "value_is_static")
                val _result: MutableList<QuickMessageEntity> = ArrayList<QuickMessageEntity>()
                // Each row becomes a fresh entity, so the list never shares objects between rows.
                while (_stmt.step()) {
                    val _item: QuickMessageEntity
                    _item = QuickMessageEntity()
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _item.id = null
                    } else {
                        // The stored value is read as a long and narrowed to the entity's Int id.
                        _item.id = _stmt.getLong(_columnIndexOfId).toInt()
                    }
                    if (_stmt.isNull(_columnIndexOfMessageText)) {
                        _item.messageText = null
                    } else {
                        _item.messageText = _stmt.getText(_columnIndexOfMessageText)
                    }
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfValueIsStatic)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfValueIsStatic).toInt()
                    }
                    // Any nonzero value reads as true: 1 or 2 gives true, 0 gives false, and NULL
                    // stays null.
                    _item.valueIsStatic = if (_tmp == null) null else _tmp != 0
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when stepping or reading throws.
                _stmt.close()
            }
        }
    }

    override suspend fun deleteQuickResponseItem(id: Int?) {
        performSuspending(__db, false, true) {
             _connection ->
            val _sql: String = "DELETE FROM table_quick_response WHERE id = ?"
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // A null id binds NULL, and since id = NULL is never true in SQL, nothing is
                // deleted.
                if (id == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, id.toLong())
                }
                // A single step runs the DELETE; it returns no rows to read.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }
    }

    companion object {
        /**
         * The list is empty because the entity needs no type converters.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /** The delete of deleteQuickResponseItem, run on a connection the caller holds. */
        @JvmStatic
        fun deleteQuickResponseItemAction(id: Int?, _connection: androidx.sqlite.SQLiteConnection) {
            // The statement and binding are the same as in deleteQuickResponseItem, but no
            // transaction is opened here.
            val _stmt = _connection.prepare("DELETE FROM table_quick_response WHERE id = ?")
            try {
                if (id == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindLong(1, id.toLong())
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
