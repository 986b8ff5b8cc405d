/*
 * Maps a click to a fake-call screen action by the mode fixed at construction. Modes 0, 1, 2 and 5
 * dismiss the call, and 3 and 4 show the ongoing-call UI. Mode 6 launches a coroutine on the
 * activity's lifecycle scope, and any other mode builds a list dialog.
 */
package app.fakecall.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import dialogs.AlertDialogBuilder
import kotlinx.coroutines.launch

/**
 * Click listener for the fake-call screen; [mode] selects the action.
 */
class FakeCallClickListener(
    private val activity: FakeCallScreenActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> { activity.dismissCall() }
            1 -> { activity.dismissCall() }
            2 -> { activity.dismissCall() }
            3 -> { activity.showOngoingCallUi() }
            4 -> { activity.showOngoingCallUi() }
            5 -> { activity.dismissCall() }
            6 -> {
                activity.lifecycleScope.launch(block = ActivityCoroutineBlock(activity))
            }
            else -> {
                val items = activity.resources.getStringArray(2130903058)
                val builder = AlertDialogBuilder(activity, 0)
                builder.setItems(items, ActivityDialogItemListener(activity, 0))
                // The dialog is kept on the activity, replacing any earlier reference, before it
                // is shown. Showing is skipped while the activity is finishing.
                activity.activeDialog = builder.create()
                if (!activity.isFinishing) {
                    activity.activeDialog?.show()
                }
            }
        }
    }
}
