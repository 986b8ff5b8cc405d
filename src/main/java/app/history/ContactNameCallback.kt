/*
 * Writes a contact name loaded in the background into a history row, but only if the row's tag
 * still equals that number, so a recycled row keeps its own name.
 */
package app.history

import com.torteren.call.dialer.contacts.helper.AsyncContactNameLoader

internal class ContactNameCallback(private val holder: CallHistoryViewHolder) :
    AsyncContactNameLoader.ImageCallback {

    override fun imageLoaded(drawable: String, number: String?) {
        if (number == holder.binding.name.tag) {
            try {
                holder.binding.name.text = drawable
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
