/*
 * Holds one process-wide Room database over the quick response table, created lazily behind a
 * synchronized accessor.
 */
package com.torteren.call.dialer.contacts.db

import android.content.Context

import androidx.room.Room

class ApplicationDBClient private constructor(context: Context?) {
    val appDatabase: ApplicationDatabase? = if (context != null) {
        val builder = Room
            .databaseBuilder(context, ApplicationDatabase::class.java, "table_quick_response")
        builder.build()
    } else null

    companion object {
        private var mInstance: ApplicationDBClient? = null

        @Synchronized
        fun getInstance(context: Context?): ApplicationDBClient? {
            if (mInstance == null) {
                mInstance =
                    ApplicationDBClient(context)
            }
            return mInstance
        }
    }
}
