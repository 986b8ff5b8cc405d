package com.torteren.call.dialer.contacts.calling

import com.torteren.call.dialer.contacts.broadcasts.CallReceiver
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.util.Date

/** Jobs 24 and 25: the end of a call opens the call-info screen, which shows the caller. */
@RunWith(RobolectricTestRunner::class)
class CallEndTest {

    @Test
    fun callEndOpensCallInfo() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val start = Date(System.currentTimeMillis() - 60_000)
        CallReceiver().onIncomingCallEnded(app, "5551234", start, Date())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallInfoActivity::class.java.name, intent.component?.className)
        assertEquals("5551234", intent.getStringExtra("phoneNumber"))
        val screen = Robolectric.buildActivity(CallInfoActivity::class.java, intent).setup().get()
        assertEquals("5551234", screen.binding.numberText.text.toString())
    }
}
