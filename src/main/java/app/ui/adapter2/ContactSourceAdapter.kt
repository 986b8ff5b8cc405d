/*
 * Supplies list rows that show each ContactSource's label next to an icon. The icon is loaded with
 * Glide from what FunctionHelper.getIcon returns for the item's MIME type and a view intent built
 * for the item's contact data row. getView reuses a recycled row when it is given one and returns
 * that row even when binding throws.
 */
package app.ui.adapter2

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.models.ContactSource

class ContactSourceAdapter(
    val activity: Activity,
    val items: ArrayList<ContactSource?>,
) : ArrayAdapter<ContactSource?>(activity, R.id.tvAccountName, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Runs on every row build and clears whatever view holds focus in the activity, but only
        // while the activity is neither finishing nor destroyed.
        if (!activity.isFinishing && !activity.isDestroyed)
            activity.currentFocus?.clearFocus()

        // attachToRoot is false because the AdapterView attaches the returned row itself.
        val view: View = convertView ?: LayoutInflater.from(activity).inflate(
            R.layout.item_ac_contacts,
            parent,
            false
        )

        return try {
            // A null entry skips binding, so a recycled row keeps the label and icon of whatever
            // it showed before.
            items[position]?.let { item ->
                view.findViewById<MaterialTextView>(R.id.tvAccountName)?.text = item.label

                val iconView = view.findViewById<AppCompatImageView>(R.id.icon)

                val intent =
                    Intent(Intent.ACTION_VIEW)
                // Builds the data row URI, e.g. contactDataID 42 gives
                // ContactsContract.Data.CONTENT_URI with "/42" appended.
                val uri =
                    ContentUris.withAppendedId(
                        ContactsContract.Data.CONTENT_URI,
                        item.contactDataID
                    )

                // The intent is never started here; it only serves as input to getIcon.
                intent.setDataAndType(uri, item.mimeType)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (iconView != null) {

                    Glide.with(iconView)
                        .load(
                            FunctionHelper.getIcon(
                                iconView.context,
                                item.mimeType!!,
                                intent
                            )
                        )
                        .into(iconView)
                }
            }
            view
        } catch (e: Exception) {
            // Any exception, including an out-of-range position, is printed and the row is
            // returned as it stands.
            e.printStackTrace()
            view
        }
    }
}
