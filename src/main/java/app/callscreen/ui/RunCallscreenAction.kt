package app.callscreen.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.callui.DialogClickHandler
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * "Reply with a message" on the ringing call: lists the saved quick replies; a pick rejects the
 * call with that text (DialogClickHandler kind 4). Runs in the activity's lifecycleScope on the
 * main thread.
 */
class RunCallscreenAction(
    private val activity: CallscreenActivity,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val replies = ApplicationDBClient.getInstance(activity.applicationContext)?.appDatabase
            ?.quickResponseDao()?.getAllQuickResponses() ?: return
        // Only the current list is wanted, so the observer goes after its first value.
        replies.observe(activity, object : Observer<List<QuickMessageEntity>> {
            override fun onChanged(value: List<QuickMessageEntity>) {
                replies.removeObserver(this)
                val messages = ArrayList(value.mapNotNull { it.messageText })
                if (messages.isEmpty() || activity.isFinishing) return
                activity.firstDialog = AlertDialog.Builder(activity)
                    .setItems(messages.toTypedArray<CharSequence>(), DialogClickHandler(messages, activity))
                    .create()
                activity.firstDialog?.show()
            }
        })
    }
}
