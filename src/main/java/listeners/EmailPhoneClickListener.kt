package listeners

import android.content.ContentValues
import android.provider.BlockedNumberContract
import android.view.View
import android.widget.Toast
import app.contacts.adapters.ContactAdapter
import app.dialer.ui.ContactItemHolder
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.models.EmailPhoneModel

/**
 * Block icon of a phone row (kind 1): blocks the number, or unblocks it when it is blocked.
 */
class EmailPhoneClickListener(
    val holder: ContactItemHolder,
    val model: EmailPhoneModel,
    val activity: ContactDetailActivity,
    val adapter: ContactAdapter,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val number = model.value ?: return
        // Only the default dialer may read or change the blocked numbers; otherwise this throws
        // SecurityException and the user is told to make the app the default.
        try {
            if (BlockedNumberContract.isBlocked(activity, number)) {
                BlockedNumberContract.unblock(activity, number)
            } else {
                val values = ContentValues()
                values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number)
                activity.contentResolver.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
            }
            adapter.notifyItemChanged(holder.b())
        } catch (e: SecurityException) {
            Toast.makeText(activity, R.string.change_default_settings, Toast.LENGTH_SHORT).show()
        }
    }
}
