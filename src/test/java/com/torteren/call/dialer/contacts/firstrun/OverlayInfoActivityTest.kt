/*
 * Checks that the overlay hint shows its title text and that tapping its footer closes it.
 */
package com.torteren.call.dialer.contacts.firstrun

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.overlay_info.OverlayInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OverlayInfoActivityTest {
    @Test
    fun tapOnTheHintClosesIt() {
        val activity = Robolectric.buildActivity(OverlayInfoActivity::class.java).setup().get()
        assertEquals(
            activity.getString(R.string.overlay_info_title),
            activity.findViewById<android.widget.TextView>(R.id.overlay_info_text_0110)!!.text.toString()
        )

        // Tapping the footer closes the screen.
        activity.binding.footer.performClick()

        assertTrue(activity.isFinishing)
    }
}
