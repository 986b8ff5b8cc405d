package com.torteren.call.dialer.contacts.speed_dial

import android.content.DialogInterface
import android.content.Intent
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity

/**
 * Speed-dial dialog button: "Ok" on an empty key (kind 0) and "Change" on a filled one (kind 1)
 * both open the contact picker; its lookup key comes back under request code 12345.
 */
class SpeedDialPickContactListener(val activity: SpeedDialActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        @Suppress("DEPRECATION")
        activity.startActivityForResult(Intent(activity.applicationContext, ContactPickerActivity::class.java), 12345)
        activity.overridePendingTransition(R.anim.pickerror_push_up_in, R.anim.pickerror_no_anim)
    }
}
