/*
 * Checks that CustomCallScreeningService rejects a call from the number held by a stub
 * blocked-number provider and does not reject other numbers. screen makes the app the default
 * dialer, registers BlockedNumbers under the BlockedNumberContract authority, starts the service
 * and passes it a ringing incoming Call.Details for the number. It then returns the response
 * recorded by Robolectric's shadow of the service.
 */
package com.torteren.call.dialer.contacts.calling

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BlockedNumberContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.DisconnectCause
import android.telecom.TelecomManager
import com.torteren.call.dialer.contacts.services.CustomCallScreeningService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCallScreeningService

/** Job 21: a call from a blocked number is rejected by the screening service, others ring. */
@RunWith(RobolectricTestRunner::class)
class CallScreeningTest {

    /** The phone's blocked-number list, holding one number. */
    class BlockedNumbers : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single row whatever its selection, so matching against the
         * caller's number is done by the code that reads the cursor. The row holds both 5551234567
         * and +15551234567, and the incoming "+1 555 123 4567" has to match one of them.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id", "original_number", "e164_number")).apply { addRow(arrayOf(1L, "5551234567", "+15551234567")) }
        /**
         * The write methods change nothing and return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun screen(number: String): CallScreeningService.CallResponse {
        val app = RuntimeEnvironment.getApplication()
        // Registers the app as the default dialer before the service runs.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        // The provider is registered again, and the service built again, on every call to screen.
        Robolectric.setupContentProvider(BlockedNumbers::class.java, BlockedNumberContract.AUTHORITY)
        val service = Robolectric.setupService(CustomCallScreeningService::class.java)
        // A hidden constructor builds the details with state RINGING, call id "call1", a tel:
        // handle for the number, allowed presentation and DIRECTION_INCOMING. All other fields are
        // zero, null or an UNKNOWN disconnect cause.
        val details = Call.Details(
            Call.STATE_RINGING, "call1", Uri.fromParts("tel", number, null), TelecomManager.PRESENTATION_ALLOWED,
            null, 0, null, 0, 0, DisconnectCause(DisconnectCause.UNKNOWN), 0L, null, 0, null, null, null, 0L,
            null, Call.Details.DIRECTION_INCOMING, 0, null
        )
        service.onScreenCall(details)
        // lastRespondToCallInput is an Optional, so get() throws if the service never responded to
        // the call.
        return Shadow.extract<ShadowCallScreeningService>(service).lastRespondToCallInput.get().callResponse
    }

    @Test
    fun blockedNumberIsRejected() {
        // The number has spaces and a country code, unlike the stored original_number.
        val response = screen("+1 555 123 4567")
        assertTrue(response.disallowCall)
        assertTrue(response.rejectCall)
        // A number that is not on the list is not rejected.
        assertFalse(screen("+1 555 000 1111").rejectCall)
    }
}
