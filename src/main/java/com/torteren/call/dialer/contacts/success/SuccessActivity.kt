package com.torteren.call.dialer.contacts.success

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialogs.SuccessDialogFragment
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener

/**
 * Shown after a setting is applied or a fake call is scheduled. It hosts the success sheet for the
 * "success_type" extra and closes when the sheet is dismissed.
 */
class SuccessActivity : AppCompatActivity(), OnDialogCloseListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its sheet back from the fragment manager.
        if (savedInstanceState == null) {
            val successDialog = SuccessDialogFragment()
            successDialog.arguments = Bundle().apply {
                putInt("success_type", intent.getIntExtra("success_type", 1))
            }
            successDialog.show(supportFragmentManager, "SuccessDialogFragment")
        }
    }

    override fun onDialogClose() {
        finish()
    }
}
