/*
 * Mirrors a SwitchButton's checked state onto one of four settings switches in SettingActivity's
 * binding and stores the same value in Preferences. The type numbering differs from
 * SettingClickListener: here 0 is DTMF, 1 the call back screen, 2 caller ID, and any other value
 * contact photo.
 */
package app.settings.listeners

import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.setting.SettingActivity

class SettingSwitchListener : SwitchButton.OnCheckedChangeListener {
    private val activity: SettingActivity
    private val type: Int

    /**
     * Both fields are set once here, so a listener controls the same setting for its whole
     * lifetime.
     */
    constructor(activity: SettingActivity, type: Int) {
        this.activity = activity
        this.type = type
    }

    // type selects which setting the switch controls
    override fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean) {
        when (this.type) {
            0 -> {
                // The state is read from buttonView rather than the isChecked argument, and the
                // binding switch and the preference both receive that value.
                if (buttonView.isChecked) {
                    activity.binding.switchDtmf.setChecked(true)
                    Preferences.setDTMFEnable(activity.applicationContext, true)
                } else {
                    activity.binding.switchDtmf.setChecked(false)
                    Preferences.setDTMFEnable(activity.applicationContext, false)
                }
            }
            1 -> {
                if (buttonView.isChecked) {
                    activity.binding.switchCallBackScreen.setChecked(true)
                    Preferences.setCallBackScreenEnable(activity.applicationContext, true)
                } else {
                    activity.binding.switchCallBackScreen.setChecked(false)
                    Preferences.setCallBackScreenEnable(activity.applicationContext, false)
                }
            }
            2 -> {
                if (buttonView.isChecked) {
                    activity.binding.switchCallerId.setChecked(true)
                    Preferences.setCallerIdEnable(activity.applicationContext, true)
                } else {
                    activity.binding.switchCallerId.setChecked(false)
                    Preferences.setCallerIdEnable(activity.applicationContext, false)
                }
            }
            else -> {
                // Fallback for every type above 2 or below 0, e.g. 3 or 99, which all control the
                // contact photo setting.
                if (buttonView.isChecked) {
                    activity.binding.switchContactPhoto.setChecked(true)
                    Preferences.setContactPhotoEnable(activity.applicationContext, true)
                } else {
                    activity.binding.switchContactPhoto.setChecked(false)
                    Preferences.setContactPhotoEnable(activity.applicationContext, false)
                }
            }
        }
    }
}
