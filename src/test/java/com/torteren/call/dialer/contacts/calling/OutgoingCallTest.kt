/*
 * Checks both ways the app places a call: ChooseSIMActivity given a contactNumber extra, and
 * CallIntentActivity given an ACTION_CALL tel: URI. Each must place one Telecom call to that
 * number and then finish. Before each test, the setup grants the calling and phone-state
 * permissions and gives the shadow TelecomManager a default tel account.
 */
package com.torteren.call.dialer.contacts.calling

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import com.torteren.call.dialer.contacts.call_intent.CallIntentActivity
import com.torteren.call.dialer.contacts.choose_sim.ChooseSIMActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTelecomManager

/** Jobs 19 and 20: a number handed to the app is called through the default SIM. */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest {

    private lateinit var telecom: ShadowTelecomManager

    @Before
    fun defaultSim() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS
        )
        telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
        // The default outgoing account for the tel scheme.
        telecom.setDefaultOutgoingPhoneAccount("tel", PhoneAccountHandle(ComponentName(app, "Sim"), "sim1"))
    }

    @Test
    fun chooseSimPlacesTheCall() {
        val activity = Robolectric.buildActivity(
            ChooseSIMActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ChooseSIMActivity::class.java).putExtra("contactNumber", "5551234")
        ).setup().get()
        // onlyOutgoingCall expects exactly one placed call; its address holds the number passed in
        // the extra.
        assertEquals("5551234", telecom.onlyOutgoingCall.address.schemeSpecificPart)
        // The activity closes itself as soon as the call is placed, with no user input.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun callIntentPlacesTheCall() {
        val activity = Robolectric.buildActivity(
            CallIntentActivity::class.java, Intent(Intent.ACTION_CALL, Uri.parse("tel:5559876"))
        ).setup().get()
        assertEquals("5559876", telecom.onlyOutgoingCall.address.schemeSpecificPart)
        assertTrue(activity.isFinishing)
    }
}
