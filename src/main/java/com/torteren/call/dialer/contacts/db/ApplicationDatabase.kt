package com.torteren.call.dialer.contacts.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The quick replies database, version 1 with its single table of quick messages.
 */
@Database(entities = [QuickMessageEntity::class], version = 1, exportSchema = false)
abstract class ApplicationDatabase : RoomDatabase() {
    abstract fun quickResponseDao(): QuickMessageDao
}
