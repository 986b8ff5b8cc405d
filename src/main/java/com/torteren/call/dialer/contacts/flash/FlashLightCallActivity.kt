package com.torteren.call.dialer.contacts.flash

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FlashHelper
import com.torteren.call.dialer.contacts.helper.Preferences

/**
 * Call preview opened from the flash settings' call row: while it shows, the flash blinks with the
 * stored on/off times, as it does when a call rings; it stops when the preview closes.
 */
class FlashLightCallActivity : AppCompatActivity() {
    val flashHelper = FlashHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_light_call)
        requireViewById<View>(R.id.flash_call_stop_button).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        flashHelper.callAlert(
            applicationContext,
            Preferences.getFlashOnTime(applicationContext),
            Preferences.getFlashOffTime(applicationContext)
        )
    }

    override fun onPause() {
        super.onPause()
        flashHelper.closeFlash(true)
    }
}
