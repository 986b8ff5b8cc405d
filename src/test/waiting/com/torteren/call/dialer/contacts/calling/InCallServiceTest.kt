package com.torteren.call.dialer.contacts.calling

import android.app.NotificationManager
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.DisconnectCause
import android.telecom.InCallAdapter
import android.telecom.Phone
import android.telecom.TelecomManager
import com.android.internal.telecom.IInCallAdapter
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.services.MyCallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Jobs 16 and 17: the InCallService and the call screen with a ringing call. */
@RunWith(RobolectricTestRunner::class)
class InCallServiceTest {

    /** What the app asks Telecom to do with the call (answerCall, disconnectCall ...). */
    private val requests = ArrayList<String>()

    /** A ringing call from 5551234 as Telecom hands it to the service. */
    private fun ringingCall(service: MyCallService): Call {
        val adapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, _ ->
            requests.add(method.name)
            null
        } as IInCallAdapter
        val call = Call::class.java.getDeclaredConstructor(
            Phone::class.java, String::class.java, InCallAdapter::class.java, String::class.java, Int::class.javaPrimitiveType
        ).apply { isAccessible = true }.newInstance(null, "call1", InCallAdapter(adapter), "telecom", 35) as Call
        shadowOf(call).setState(Call.STATE_RINGING)
        shadowOf(call).setDetails(
            Call.Details(
                Call.STATE_RINGING, "call1", Uri.fromParts("tel", "5551234", null), TelecomManager.PRESENTATION_ALLOWED,
                null, 0, null, 0, 0, DisconnectCause(DisconnectCause.UNKNOWN), 0L, null, 0, null, null, null, 0L,
                null, Call.Details.DIRECTION_INCOMING, 0, null
            )
        )
        shadowOf(service).addCall(call)
        service.onCallAdded(call)
        shadowOf(Looper.getMainLooper()).idle()
        return call
    }

    @Test
    fun ringingCallNotifiesAndOpensTheCallScreen() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(MyCallService::class.java)
        ringingCall(service)
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1008))
        assertEquals(CallscreenActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun answeringAndHangingUpReachTelecom() {
        val service = Robolectric.setupService(MyCallService::class.java)
        val call = ringingCall(service)
        val screen = Robolectric.buildActivity(CallscreenActivity::class.java).setup().get()
        screen.binding.answerButton.performClick()
        shadowOf(call).setState(Call.STATE_ACTIVE)
        screen.binding.endCallButton.performClick()
        assertEquals(listOf("answerCall", "disconnectCall"), requests.filter { it == "answerCall" || it == "disconnectCall" })
    }
}
