package com.torteren.call.dialer.contacts.contacts

import android.provider.CallLog
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FullHistoryActivityTest {
    private fun idle() = repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    @Test
    fun callsAreListedFilteredAndDeleted() {
        PhoneData.install()
        PhoneData.addCall("5550100", CallLog.Calls.INCOMING_TYPE, 1000L)
        PhoneData.addCall("5550101", CallLog.Calls.MISSED_TYPE, 2000L)
        val activity = Robolectric.buildActivity(FullHistoryActivity::class.java).setup().get()
        idle()
        assertEquals(2, activity.adapter!!.itemCount)

        // The footer switches to missed calls only.
        activity.binding.footerView.performClick()
        idle()
        assertEquals(1, activity.adapter!!.itemCount)

        activity.deleteCallLog(activity.adapter!!.getItem(0))
        idle()
        assertEquals(0, activity.adapter!!.itemCount)
    }
}
