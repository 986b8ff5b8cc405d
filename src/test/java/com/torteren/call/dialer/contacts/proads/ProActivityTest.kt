/*
 * Opens the upgrade screen with no store to answer and checks the unpaid state: plan content
 * hidden, no purchase details, an error dialog shown and no payload saved. Retrying through the
 * dialog's positive button must bring up a new dialog with the content still hidden, while the
 * banner pager still advances on its own as real time passes.
 */
package com.torteren.call.dialer.contacts.proads

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.pro.ProActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProActivityTest {
    @Test
    fun withoutAStoreTheScreenShowsTheErrorAndStaysUnpaid() {
        val activity = Robolectric.buildActivity(ProActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        // No plan is offered and no purchase is possible.
        assertEquals(View.GONE, activity.binding.contentView.visibility)
        assertNull(activity.purchaseDetails)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(dialog)
        assertNull(Preferences.getPayload(activity))

        // Retry connects again; the store still does not answer, so the dialog comes back.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        // assertNotSame proves that the retry built a fresh dialog, so the first one being left on
        // screen would not pass.
        assertNotSame(dialog, again)
        assertTrue(again.isShowing)
        assertEquals(View.GONE, activity.binding.contentView.visibility)

        // The banner slides on its own.
        val before = activity.binding.bannerPager.currentItem
        // Sleeping leaves the looper clock where it was, so 3500 ms of real time has to cover the
        // banner's slide interval before the idle runs the posted page change.
        Thread.sleep(3500)
        ShadowLooper.idleMainLooper()
        assertEquals(before + 1, activity.binding.bannerPager.currentItem)
    }
}
