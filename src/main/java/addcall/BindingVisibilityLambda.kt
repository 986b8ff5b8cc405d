/*
 * Restyles the add-call screen's third panel and divider. A true flag shows the divider over a
 * white panel, while false or null hides it over the bg colour.
 */
package addcall

import android.view.View
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.add_call.AddCallActivity

class BindingVisibilityLambda(
    private val visible: Boolean?,
    private val activity: AddCallActivity,
) {
    fun update() {
        if (visible == true) {
            activity.binding.dividerView.visibility = View.VISIBLE
            activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.white))
        } else {
            activity.binding.dividerView.visibility = View.GONE
            activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.bg))
        }
    }
}
