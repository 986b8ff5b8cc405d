/*
 * Checks that Robolectric builds the app's own Application class and that it records an activity
 * that has just started as currentActivity.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.torteren.call.dialer.contacts.ContactApplication
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactApplicationTest {
    @Test
    fun tracksTheActivityInFront() {
        val app = RuntimeEnvironment.getApplication()
        // Fails if the manifest names a different Application class.
        assertTrue(app is ContactApplication)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Lets the lifecycle work posted to the main thread run before currentActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame checks identity, not equality.
        assertSame(activity, (app as ContactApplication).currentActivity)
    }
}
