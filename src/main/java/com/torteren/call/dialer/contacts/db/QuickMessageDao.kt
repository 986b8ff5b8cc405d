/*
 * Declares the Room operations on table_quick_response: insert, update, delete by id, and a live
 * list of all rows.
 */
package com.torteren.call.dialer.contacts.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface QuickMessageDao {
    /**
     * An entity whose id already exists replaces that row, while a null id gets a generated one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: QuickMessageEntity)

    @Update
    suspend fun update(entity: QuickMessageEntity)

    /**
     * The LiveData emits again whenever the table changes. Without an ORDER BY, the row order is
     * not fixed.
     */
    @Query("SELECT * FROM table_quick_response")
    fun getAllQuickResponses(): LiveData<List<QuickMessageEntity>>

    /**
     * A null id deletes nothing, because id = NULL is never true in SQL.
     */
    @Query("DELETE FROM table_quick_response WHERE id = :id")
    suspend fun deleteQuickResponseItem(id: Int?)
}
