package blocker

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.blocker.BlockerDialogListener
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.blocker.BlockerActivity

/**
 * Clicks of the blocker screen. kind 0: "Set as default" explains and asks for the default-dialer
 * role; 1: back; 2: "Add" offers to type a number or pick a contact to block.
 */
class BlockerClickListener(val activity: BlockerActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.showDefaultDialerDialog()
            1 -> activity.finish()
            else -> {
                if (activity.isFinishing) return
                AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                    .setTitle(activity.getString(R.string.block_number))
                    .setItems(
                        arrayOf(activity.getString(R.string.enter_number), activity.getString(R.string.select_contact)),
                        BlockerDialogListener(activity, 0)
                    )
                    .show()
            }
        }
    }
}
