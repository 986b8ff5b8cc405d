/*
 * Checks that an ad configuration stored as a JSON string through Preferences comes back as an
 * object whose fields hold the units given under their JSON keys. It also checks that storing null
 * brings back the default units.
 */
package com.torteren.call.dialer.contacts.proads

import com.torteren.call.dialer.contacts.helper.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdConfigPreferencesTest {
    @Test
    fun storedAdConfigGivesEachScreenItsUnitAndClearingItRestoresTheDefaults() {
        val context = RuntimeEnvironment.getApplication()
        // The JSON uses snake_case keys (n_success, i_call_button) while the object exposes
        // camelCase fields (nSuccess, iCallButton), and only these two keys are set.
        Preferences.setAdmobAdJsonV1(context, "{\"n_success\":\"unit-success\",\"i_call_button\":\"unit-buttons\"}")
        assertEquals("unit-success", Preferences.getAdmobAdJsonV1(context).nSuccess)
        assertEquals("unit-buttons", Preferences.getAdmobAdJsonV1(context).iCallButton)

        Preferences.setAdmobAdJsonV1(context, null)
        // After null is stored, the getter still returns an object rather than null, and nSuccess
        // holds the default unit string.
        assertEquals("YOUR_AD_UNIT_ID", Preferences.getAdmobAdJsonV1(context).nSuccess)
    }
}
