package app.adapters

import android.content.Intent
import android.net.Uri
import android.view.View
import com.torteren.call.dialer.contacts.models.RecentModel

/**
 * Taps on a Recents row. kind 0 (the delete icon shown in delete mode) removes every call the row
 * groups; any other kind calls the row's number back.
 */
class RecentItemClickListener(val adapter: RecentAdapter, val model: RecentModel?, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = adapter.fragment ?: return
        if (!fragment.isAdded || model == null) return
        when (kind) {
            0 -> {
                fragment.deleteCallLogs(model.ids)
                fragment.reloadContacts()
            }
            else -> {
                val number = model.number ?: return
                fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number))))
            }
        }
    }
}
