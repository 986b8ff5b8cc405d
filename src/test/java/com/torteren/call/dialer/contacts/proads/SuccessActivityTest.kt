package com.torteren.call.dialer.contacts.proads

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.binding.NativeAdDetailBinding
import app.dialogs.SuccessDialogFragment
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.success.SuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SuccessActivityTest {
    private fun open(type: Int): SuccessActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SuccessActivity::class.java).putExtra("success_type", type)
        val activity = Robolectric.buildActivity(SuccessActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun sheet(activity: SuccessActivity) =
        activity.supportFragmentManager.findFragmentByTag("SuccessDialogFragment") as SuccessDialogFragment

    @Test
    fun unpaidSeesTheAdSlotAndClosingTheSheetClosesTheScreen() {
        val activity = open(2)
        val sheet = sheet(activity)
        assertEquals(activity.getString(2131952246), (sheet.binding.executor as MaterialTextView).text)
        assertEquals(View.VISIBLE, (sheet.binding.preferences as NativeAdDetailBinding).rootLayout.visibility)

        (sheet.binding.queue as AppCompatImageView).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun paidHasNoAdSlot() {
        // The paid state is written by the test alone, as a purchase would store it.
        Preferences.setPayload(RuntimeEnvironment.getApplication(), "paid-in-test")
        val sheet = sheet(open(1))
        assertEquals(View.GONE, (sheet.binding.preferences as NativeAdDetailBinding).rootLayout.visibility)
    }
}
