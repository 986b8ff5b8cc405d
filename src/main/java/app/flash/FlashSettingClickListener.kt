/*
 * Handles taps on the flash settings screen. The integer passed to the constructor picks one of
 * four behaviours: going back, flipping the flash-on-call switch, turning the flash on or off, or
 * saving everything. Each behaviour reads or changes the activity's binding controls and stores
 * values through Preferences. The save branch writes the switch and both timing values, starts
 * SuccessActivity and then finishes the settings screen.
 */
package app.flash

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.success.SuccessActivity

/** Click handler for the flash settings screen; [action] selects which control was tapped. */
class FlashSettingClickListener : View.OnClickListener {
    /**
     * 0 goes back, 1 flips flash-on-call, 2 flips the flash, and any other value saves and leaves.
     */
    private val action: Int
    private val activity: FlashSettingActivity

    constructor(activity2 : FlashSettingActivity, i : Int) {
        action = i
        activity = activity2
    }

    override fun onClick(view : View) {
        when (action) {
            0 -> activity.onBackPressed()
            1 -> {
                // The switch is flipped in code and the new state is stored at once, so the
                // visible control and the stored preference stay in step.
                if (activity.binding.flashOnCallToggle.isChecked()) {
                    activity.binding.flashOnCallToggle.setChecked(false)
                    Preferences.setEnableFlashOnCall(activity.getApplicationContext(), false)
                } else {
                    activity.binding.flashOnCallToggle.setChecked(true)
                    Preferences.setEnableFlashOnCall(activity.getApplicationContext(), true)
                    return
                }
            }
            2 -> {
                // The flash can only be changed while flash-on-call is checked. Otherwise a long
                // toast asks the user to enable it first, and nothing else changes.
                if (activity.binding.flashOnCallToggle.isChecked()) {
                    if (activity.flashOn) {
                        // The new state is the opposite of activity.flashOn, so each tap turns the
                        // flash on or off.
                        activity.setFlashEnabled(false)
                        return
                    } else {
                        activity.setFlashEnabled(true)
                        return
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.enable_flash_on_call_first), Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                // The values are read from the controls when the tap happens, so whatever the
                // screen shows at that moment is what gets saved.
                Preferences.setEnableFlashOnCall(activity.getApplicationContext(), activity.binding.flashOnCallToggle.isChecked())
                Preferences.setFlashOnTime(activity.getApplicationContext(), activity.binding.flashOnTimeControl.getValue())
                Preferences.setFlashOffTime(activity.getApplicationContext(), activity.binding.flashOffTimeControl.getValue())
                // The extra "success_type" is set to 6 on the intent that starts the success
                // screen.
                activity.startActivity(Intent(activity.getApplicationContext(), SuccessActivity::class.java).putExtra("success_type", 6))
                activity.finish()
            }
        }
    }
}
