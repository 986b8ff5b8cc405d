package app.fakecall.listeners

import android.content.DialogInterface
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity

/**
 * Item click of the fake-call reply lists: mode 0 is the screen's own reply list, 1 and 2 the
 * built-in replies shown when no quick message is saved. Choosing any reply answers the call with
 * that message, which ends the fake call.
 */
class ActivityDialogItemListener(
    private val activity: FakeCallScreenActivity,
    private val mode: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.onOptionSelected()
    }
}
