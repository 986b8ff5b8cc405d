/*
 * Checks that continue on the overlay-permission screen opens the system overlay settings with
 * request code 100. Once the grant is in place and the screen is resumed, it must start
 * MainActivity with isFromIntro and finish.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.provider.Settings
import com.google.android.material.button.MaterialButton
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class IntroOverlayPermissionActivityTest {
    @Test
    fun continueOpensTheOverlaySettingsAndAGrantGoesToTheDialer() {
        val controller = Robolectric.buildActivity(IntroOverlayPermissionActivity::class.java).setup()
        val activity = controller.get()
        (activity.binding.btnContinue as MaterialButton).performClick()
        // Taken from the started-for-result queue, which also holds the request code.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.action)
        assertEquals(100, request.requestCode)

        ShadowSettings.setCanDrawOverlays(true)
        // Pause and resume mimic the return from settings after the overlay grant.
        controller.pause().resume()
        // Drains every start until the queue returns null, since more than one activity may have
        // been started.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(started.any {
            it.component?.className == MainActivity::class.java.name && it.getBooleanExtra("isFromIntro", false)
        })
        assertTrue(activity.isFinishing)
    }
}
