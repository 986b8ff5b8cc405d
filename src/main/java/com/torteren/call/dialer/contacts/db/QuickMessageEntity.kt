package com.torteren.call.dialer.contacts.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One quick reply. Static rows are the defaults seeded from the quickResponse array and can be
 * neither edited nor deleted.
 */
@Entity(tableName = "table_quick_response")
class QuickMessageEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int? = null

    @ColumnInfo(name = "message_text")
    var messageText: String? = null

    @ColumnInfo(name = "value_is_static")
    var valueIsStatic: Boolean? = null

    var isValueIsStatic: Boolean?
        get() = valueIsStatic
        @JvmName("setIsValueIsStatic")
        set(value) {
            valueIsStatic = value
        }
}
