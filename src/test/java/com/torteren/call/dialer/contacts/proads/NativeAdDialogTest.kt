/*
 * Shows the native-ad wait dialog over a host that counts onDialogClose calls. It checks that the
 * ad slot is visible once the main looper is idle, and that after 2 s of looper time a second view
 * is visible whose click reaches onDialogClose exactly once.
 */
package com.torteren.call.dialer.contacts.proads

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dialog.NativeAdDialog
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NativeAdDialogTest {
    class Host : FragmentActivity(), OnDialogCloseListener {
        var closed = 0
        override fun onDialogClose() {
            closed++
        }
    }

    @Test
    fun waitSheetShowsTheAdSlotAndLetsTheUserLeaveAfterADelay() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = NativeAdDialog()
        dialog.show(host.supportFragmentManager, "wait")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, dialog.binding.v.rootLayout.visibility)

        // Moving the paused main looper's clock on by 2000 ms runs the posts delayed up to then;
        // idleMainLooper() alone would leave them queued.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, dialog.binding.y.visibility)
        dialog.binding.y.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, host.closed)
    }
}
