/*
 * Delivers a contact name that finished loading in the background to a recent-call row. The name
 * is applied only if the row is still showing the same number, and a count is appended when the
 * entry groups more than one id.
 */
package app.adapters

import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader
import com.torteren.call.dialer.contacts.models.RecentModel

class ContactNameCallback(val holder: RecentViewHolder, val model: RecentModel?) :
    AsyncContactNameLoader.ImageCallback {
    override fun imageLoaded(name: String, number: String?) {
        // Rows get recycled, so the tag written in onBindViewHolder is compared with the number. A
        // late result for an earlier number is dropped.
        if (number == holder.binding.nameView.tag) {
            try {
                holder.binding.nameView.text =
                    if (model?.ids?.size ?: 0 > 1) "$name (${model?.ids?.size})" else name
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
