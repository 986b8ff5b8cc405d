package app.ads

import android.os.Process
import android.os.StrictMode
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LanguageAdapter
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import concurrent.NamedThreadFactory

/**
 * Deferred work shared by two callers; kind picks the body. Kind 3: the quick-message screen shows
 * the stored messages (DispatchFunction 5 posts this to the main thread). Kind 14: a thread made
 * by NamedThreadFactory takes the factory's priority and StrictMode policy, then runs its task.
 */
class MessageDisplayTask(val kind: Int, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = first as QuickMessageActivity
                @Suppress("UNCHECKED_CAST")
                val list = second as List<QuickMessageEntity>?
                // The activity is both the row click listener and the delete listener.
                (activity.binding.recyclerView as RecyclerView).adapter = LanguageAdapter(list, activity, activity)
            }

            else -> {
                val factory = first as NamedThreadFactory
                Process.setThreadPriority(factory.priority)
                // A null policy leaves the thread's default policy in place.
                factory.threadPolicy?.let { StrictMode.setThreadPolicy(it) }
                (second as Runnable).run()
            }
        }
    }
}
