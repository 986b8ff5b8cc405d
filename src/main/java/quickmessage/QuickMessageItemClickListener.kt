package quickmessage

import com.torteren.call.dialer.contacts.db.QuickMessageEntity

/**
 * Receives a tap on a quick-message row: the message is opened for editing.
 */
interface QuickMessageItemClickListener {
    fun showUpdateMessageDialog(quickMessageEntity: QuickMessageEntity)
}
