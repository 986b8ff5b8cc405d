/*
 * Maps a click on a settings row to one action chosen by the type given at construction. The
 * action can toggle one of four switch-backed preferences, open a system telephony screen, open
 * DialerSettingActivity, or finish the activity. Each toggle reads the current switch state from
 * the activity's binding, inverts it and writes the new value to Preferences, so the switch and
 * the stored setting stay in step.
 */
package app.settings.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.dialer_setting.DialerSettingActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.setting.SettingActivity
import app.dialog.OnboardingDialog

/**
 * The activity's binding is read on every click, so it must be initialised before any click can
 * arrive.
 */
class SettingClickListener(val activity: SettingActivity, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.type) {
            0 -> {
                // Without a stored payload the call back screen switch is left unchanged and the
                // onboarding dialog is offered instead.
                if (Preferences.getPayload(activity.applicationContext) == null) {
                    if (!activity.isFinishing) {
                        OnboardingDialog().show(
                            activity.supportFragmentManager,
                            OnboardingDialog::class.java.name
                        )
                    }
                } else if (activity.binding.switchCallBackScreen.isChecked) {
                    activity.binding.switchCallBackScreen.isChecked = false
                    Preferences.setCallBackScreenEnable(activity.applicationContext, false)
                } else {
                    activity.binding.switchCallBackScreen.isChecked = true
                    Preferences.setCallBackScreenEnable(activity.applicationContext, true)
                }
            }
            1 -> {
                if (activity.binding.switchCallerId.isChecked) {
                    activity.binding.switchCallerId.isChecked = false
                    Preferences.setCallerIdEnable(activity.applicationContext, false)
                } else {
                    activity.binding.switchCallerId.isChecked = true
                    Preferences.setCallerIdEnable(activity.applicationContext, true)
                }
            }
            2 -> {
                if (activity.binding.switchContactPhoto.isChecked) {
                    activity.binding.switchContactPhoto.isChecked = false
                    Preferences.setContactPhotoEnable(activity.applicationContext, false)
                } else {
                    activity.binding.switchContactPhoto.isChecked = true
                    Preferences.setContactPhotoEnable(activity.applicationContext, true)
                }
            }
            3 -> {
                if (activity.binding.switchDtmf.isChecked) {
                    activity.binding.switchDtmf.isChecked = false
                    Preferences.setDTMFEnable(activity.applicationContext, false)
                } else {
                    activity.binding.switchDtmf.isChecked = true
                    Preferences.setDTMFEnable(activity.applicationContext, true)
                }
            }
            4 -> {
                // If no activity handles the phone accounts action, the failure is only logged and
                // nothing is shown to the user.
                try {
                    activity.startActivity(Intent("android.telecom.action.CHANGE_PHONE_ACCOUNTS"))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            5 -> {
                // Unlike case 4, any exception here, not only ActivityNotFoundException, ends in a
                // long toast asking the user to enable accessibility.
                try {
                    val intent = Intent("android.telecom.action.SHOW_CALL_ACCESSIBILITY_SETTINGS")
                    intent.flags = 268435456
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.str_enable_accessibility),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            6 -> {
                activity.startActivity(
                    Intent(
                        activity.applicationContext,
                        DialerSettingActivity::class.java
                    )
                )
            }
            else -> {
                // Reached for any type outside 0 to 6, e.g. 7 or -1, and closes the settings
                // screen.
                activity.finish()
            }
        }
    }
}
