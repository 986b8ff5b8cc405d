package clicks

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.InputFormBinding
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import kotlinx.coroutines.launch

/**
 * Submit button of the quick-message dialog. An empty message shows an error on the field and
 * keeps the dialog open; otherwise a new message is inserted (entity null) or the edited one
 * updated, and the dialog closes.
 */
class EmailPhoneClickListener(
    val binding: InputFormBinding,
    val activity: QuickMessageActivity,
    val entity: QuickMessageEntity?,
    val dialog: Dialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val text = binding.inputEditText.text?.toString()?.trim()
        if (text.isNullOrEmpty()) {
            binding.inputLayout.error = activity.getString(R.string.empty_message)
            return
        }
        binding.inputLayout.error = null
        val dao = activity.quickMessageDao
        activity.lifecycleScope.launch {
            if (entity == null) {
                dao?.insert(QuickMessageEntity().apply {
                    messageText = text
                    valueIsStatic = false
                })
            } else {
                entity.messageText = text
                dao?.update(entity)
            }
        }
        dialog.dismiss()
    }
}
