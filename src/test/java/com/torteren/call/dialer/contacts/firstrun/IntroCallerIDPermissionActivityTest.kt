/*
 * Checks that tapping skip on the caller-ID screen opens the overlay-permission screen and closes
 * itself.
 */
package com.torteren.call.dialer.contacts.firstrun

import com.google.android.material.button.MaterialButton
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.intro.IntroCallerIDPermissionActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroCallerIDPermissionActivityTest {
    @Test
    fun skipMovesOnToTheOverlayPermission() {
        val activity = Robolectric.buildActivity(IntroCallerIDPermissionActivity::class.java).setup().get()
        // The !! fails if the layout has no skip button.
        activity.findViewById<MaterialButton>(R.id.caller_id_skip)!!.performClick()
        assertEquals(IntroOverlayPermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The screen finishes, so back does not return to it.
        assertTrue(activity.isFinishing)
    }
}
