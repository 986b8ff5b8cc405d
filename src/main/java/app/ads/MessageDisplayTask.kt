package app.ads

import app.adapter.LanguageAdapter
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity

/**
 * Posted to the main thread with the stored quick messages: the quick-message screen's list is
 * filled with them (a new adapter for each change of the table).
 */
class MessageDisplayTask(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        val activity = first as QuickMessageActivity
        @Suppress("UNCHECKED_CAST")
        val messages = second as List<QuickMessageEntity>?
        activity.binding.recyclerView.adapter = LanguageAdapter(messages, activity, activity)
    }
}
