/*
 * One listener is made per row and told apart by option. A tap on options 1 to 5 saves that option
 * as the dialer setting, then redraws all five option texts so the marker shows only on the chosen
 * one.
 */
package listeners

import android.view.View
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.dialer_setting.DialerSettingActivity
import com.torteren.call.dialer.contacts.helper.Preferences

/**
 * Start-tab screen: option 0 is the back row; 1 to 5 store that start tab and move the marker to it.
 */
class DialerOptionClickListener(val activity: DialerSettingActivity, val option: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (option == 0) {
            activity.finish()
            return
        }
        Preferences.setDialerSetting(activity.applicationContext, option)
        val binding = activity.binding
        val options = listOf(
            binding.option1Text, binding.option2Text, binding.option3Text,
            binding.option4Text, binding.option5Text
        )
        // index counts from zero and option from one. For option 3, ic_option_selected goes on
        // option3Text (index 2). Passing 0 clears the end drawable on the other four.
        options.forEachIndexed { index, text ->
            val marker = if (index + 1 == option) R.drawable.ic_option_selected else 0
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, marker, 0)
        }
    }
}
