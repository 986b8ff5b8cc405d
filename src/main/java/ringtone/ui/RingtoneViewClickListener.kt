/*
 * Runs one of three actions on RingtoneActivity when a view is clicked, chosen by mode: 0 finishes
 * the activity, 1 and 3 hide the container, and 2 or any other value shows the activity's alert
 * dialog.
 */
package ringtone.ui

import android.view.View
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity

class RingtoneViewClickListener(private val activity: RingtoneActivity, private val mode : Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode){
            0 -> activity.finish()
            1 -> activity.binding.container.visibility = View.GONE
            2 -> activity.showAlertDialog()
            3 -> activity.binding.container.visibility = View.GONE
            else -> activity.showAlertDialog()
        }
    }
}
