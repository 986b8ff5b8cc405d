package app.callui

import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.main.MainActivity

/**
 * Inserts each default quick message, using its index as id and marking it
 * as static.
 */
suspend fun seedQuickMessages(defaults: Array<String>?, activity: MainActivity) {
    // Null or empty input returns without touching the database.
    if (defaults == null || defaults.isEmpty()) {
        return
    }
    for (idx in defaults.indices) {
        val item = QuickMessageEntity().apply {
            messageText = defaults[idx]
            // Ids equal array positions, so the third default always gets id 2.
            id = idx
            isValueIsStatic = true
        }
        // A null client, database or DAO silently skips that item.
        ApplicationDBClient.getInstance(activity.applicationContext)?.appDatabase
            ?.quickResponseDao()?.insert(item)
    }
}
