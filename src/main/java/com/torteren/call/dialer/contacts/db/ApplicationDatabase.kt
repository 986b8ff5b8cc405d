package com.torteren.call.dialer.contacts.db

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The app's Room database: one table of quick reply messages.
 */
@Database(entities = [QuickMessageEntity::class], version = 1, exportSchema = false)
abstract class ApplicationDatabase : RoomDatabase() {
    abstract fun quickResponseDao(): QuickMessageDao
}
