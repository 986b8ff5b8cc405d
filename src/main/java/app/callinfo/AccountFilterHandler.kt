/*
 * Handles a contact-source pick by keeping every source that shares the picked one's
 * accountTypeDataSet and opening a dialog over them. The same filtered list backs both the
 * ContactSourceAdapter and the DialogClickHandler2, and nothing is shown once the activity is
 * finishing.
 */
package app.callinfo

import android.view.View
import androidx.appcompat.app.d_2
import app.callui.DialogClickHandler2
import C2.b_2 as AlertDialogBuilder
import app.ui.adapter2.ContactSourceAdapter
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.models.ContactSource

/**
 * Implementing the function type lets an instance be passed wherever a (ContactSource?, View) ->
 * Unit callback is expected.
 */
class AccountFilterHandler(
    val activity: CallInfoActivity,
    val allContactSources: ArrayList<ContactSource>
) : (ContactSource?, View) -> Unit {

    override fun invoke(filterSource: ContactSource?, view: View) {
        if (activity.isFinishing) return

        // A null filterSource makes the right side null, so only sources whose accountTypeDataSet
        // is also null are kept.
        val possibleContactSources = allContactSources
            .filter { it.accountTypeDataSet == filterSource?.accountTypeDataSet }

        val possibleContactSourcesTexts = possibleContactSources.map {
            it.label
        }
        val accountsAdapter = ContactSourceAdapter(
            activity,
            ArrayList<ContactSource?>(possibleContactSources)
        )

        if (activity.isFinishing) return

        AlertDialogBuilder(activity, 2132017154).apply {
            // Cancelable dialog listing the sources, with a click listener
            (v as d_2).apply {
                k = true
                n = accountsAdapter
                o = DialogClickHandler2(
                    4,
                    activity,
                    possibleContactSources
                )
            }

        }.show()
    }
}
