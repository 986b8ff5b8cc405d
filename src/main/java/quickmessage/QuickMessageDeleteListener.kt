package quickmessage

import com.torteren.call.dialer.contacts.db.QuickMessageEntity

/**
 * Receives a tap on a quick-message row's delete icon: the message is removed from the database.
 */
interface QuickMessageDeleteListener {
    suspend fun deleteQuickMessage(quickMessageEntity: QuickMessageEntity)
}
