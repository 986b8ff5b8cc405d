/*
 * Tests the call-info screen in two ways. The first calls CallReceiver's end-of-call callback
 * directly and checks that CallInfoActivity is started with the caller's number shown. The second
 * builds CallInfoActivity directly over stub contacts, call log and blocked numbers, then checks
 * its list, its progress bar, its add-contact button and the label of its block toggle.
 */
package com.torteren.call.dialer.contacts.calling

import android.content.Intent
import android.content.pm.ProviderInfo
import android.provider.CallLog
import android.view.View
import com.google.firebase.FirebaseApp
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.broadcasts.CallReceiver
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.main.PhoneData
import com.torteren.call.dialer.contacts.personalisation.defaultDialer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stubs.provider.BlockedNumberProvider
import java.util.Date

/** Jobs 24 and 25: the end of a call opens the call-info screen, which shows the caller. */
@RunWith(RobolectricTestRunner::class)
class CallEndTest {

    /** PhoneData.ready starts the default Firebase app; a new test is a new process. */
    @After
    fun endProcess() {
        // Removes every FirebaseApp instance, so the next test can initialise the default app
        // again.
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun callEndOpensCallInfo() {
        val app = RuntimeEnvironment.getApplication()
        // With overlay permission the receiver opens the screen directly. CallMonitorTest covers
        // the case without it, where a notification is posted instead.
        ShadowSettings.setCanDrawOverlays(true)
        // The call starts 60 000 ms (one minute) before it ends.
        val start = Date(System.currentTimeMillis() - 60_000)
        CallReceiver().onIncomingCallEnded(app, "5551234", start, Date())
        // The receiver starts the screen from the application context, so the intent is recorded
        // on the application's shadow.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallInfoActivity::class.java.name, intent.component?.className)
        assertEquals("5551234", intent.getStringExtra("phoneNumber"))
        val screen = Robolectric.buildActivity(CallInfoActivity::class.java, intent).setup().get()
        assertEquals("5551234", screen.binding.numberText.text.toString())
    }

    @Test
    fun callInfoListsTheContactsCallsAndBlocksOnBothRows() {
        PhoneData.ready()
        // The block toggle below reads and writes through this provider, so it is created before
        // the screen is built.
        Robolectric.buildContentProvider(BlockedNumberProvider::class.java)
            .create(ProviderInfo().apply { authority = BlockedNumberProvider.AUTHORITY })
        val app = RuntimeEnvironment.getApplication()
        defaultDialer(app)
        PhoneData.addContact("Ann", "5551234")
        // Two calls for the same number give two rows in the screen's list.
        PhoneData.addCall("5551234", CallLog.Calls.INCOMING_TYPE, 5)
        PhoneData.addCall("5551234", CallLog.Calls.OUTGOING_TYPE, 60)
        val intent = Intent(app, CallInfoActivity::class.java).putExtra("phoneNumber", "5551234")
        val screen = Robolectric.buildActivity(CallInfoActivity::class.java, intent).setup().get()
        // The list fills asynchronously. waitFor gives it time, and the assertion that follows
        // reports the actual count if it never reaches 2.
        PhoneData.waitFor { screen.binding.recyclerView.adapter?.itemCount == 2 }
        assertEquals(2, screen.binding.recyclerView.adapter?.itemCount)
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
        // Ann is already a contact, so the add-contact button is hidden.
        assertEquals(View.GONE, screen.binding.addContactButton.visibility)
        // After the number is blocked, the label switches to the "unblock" string.
        screen.binding.blockText.performClick()
        assertEquals(screen.getString(R.string.unblock), screen.binding.blockNumberText.text.toString())
    }
}
