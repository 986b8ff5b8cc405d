package app.ads

import android.os.Process
import android.os.StrictMode
import app.adapter.LanguageAdapter
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import concurrent.NamedThreadFactory

/**
 * Kind 3 is posted to the main thread with the stored quick messages: the quick-message screen's
 * list is filled with them (a new adapter for each change of the table). Kind 14 starts a thread
 * made by NamedThreadFactory: it takes the factory's priority and StrictMode policy, then runs its
 * task.
 */
class MessageDisplayTask(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            14 -> {
                val factory = first as NamedThreadFactory
                Process.setThreadPriority(factory.priority)
                // A null policy leaves the thread's default policy in place.
                factory.threadPolicy?.let { StrictMode.setThreadPolicy(it) }
                (second as Runnable).run()
            }

            else -> {
                val activity = first as QuickMessageActivity
                @Suppress("UNCHECKED_CAST")
                val messages = second as List<QuickMessageEntity>?
                activity.binding.recyclerView.adapter = LanguageAdapter(messages, activity, activity)
            }
        }
    }
}
