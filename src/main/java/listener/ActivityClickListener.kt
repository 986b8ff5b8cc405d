package listener

import android.view.View
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

/**
 * Clicks of the preview screen: 0 and 3 close the default-dialer card, 1 and 4 ask to become the
 * default dialer, 2 (the blur row) flips the blur switch.
 */
class ActivityClickListener(private val activity: ViewBackgroundActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0, 3 -> activity.binding.secondCard.visibility = View.GONE
            1, 4 -> activity.showDefaultDialerDialog()
            else -> activity.binding.switchButton.toggle()
        }
    }
}
