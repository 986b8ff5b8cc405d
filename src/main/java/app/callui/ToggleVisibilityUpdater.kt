package app.callui

import android.view.View
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.main.MainActivity

/**
 * Shows or hides the divider view and switches the panel background color
 * according to the toggle state.
 */
fun updateToggleVisibility(selected: Boolean?, activity: MainActivity) {
    // Null is treated like false and hides the divider.
    if (selected == true) {
        activity.binding.dividerView.visibility = View.VISIBLE
        activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.panel_background_selected))
    } else {
        activity.binding.dividerView.visibility = View.GONE
        activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.panel_background))
    }
}
