/*
 * Opens the success screen with a success_type extra and finds its sheet by the tag
 * SuccessDialogFragment. With type 2 and no payload, a text view must match a string resource and
 * the native-ad slot must be visible. Clicking an image view must then finish the activity. Under
 * night mode the ad's body text must contrast with the sheet's background by more than 4.5:1, and
 * with a stored payload the ad slot is GONE.
 */
package com.torteren.call.dialer.contacts.proads

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.core.graphics.ColorUtils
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SuccessActivityTest {
    private fun open(type: Int): SuccessActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SuccessActivity::class.java).putExtra("success_type", type)
        val activity = Robolectric.buildActivity(SuccessActivity::class.java, intent).setup().get()
        // DialogFragment.show commits through posted work, so the looper is idled before
        // findFragmentByTag can see the sheet.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun sheet(activity: SuccessActivity) =
        activity.supportFragmentManager.findFragmentByTag("SuccessDialogFragment") as SuccessDialogFragment

    @Test
    fun unpaidSeesTheAdSlotAndClosingTheSheetClosesTheScreen() {
        val activity = open(2)
        val sheet = sheet(activity)
        // The expected text is given as a resource id and read through getString, so the
        // comparison follows the current configuration.
        assertEquals(activity.getString(2131952246), (sheet.binding.executor as MaterialTextView).text)
        assertEquals(View.VISIBLE, (sheet.binding.preferences as NativeAdDetailBinding).rootLayout.visibility)

        (sheet.binding.queue as AppCompatImageView).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    /** In dark mode the sheet's ad reads on the sheet's white; its texts took the dark theme's light colour. */
    @Test
    @Config(qualifiers = "night")
    fun adReadsOnTheSheetInDarkMode() {
        val sheet = sheet(open(1))
        val ad = (sheet.binding.preferences as NativeAdDetailBinding).bodyText
        // The cast fails unless the sheet's root background is a plain ColorDrawable.
        val ground = (sheet.requireView().background as ColorDrawable).color
        assertTrue(ColorUtils.calculateContrast(ad.currentTextColor, ground) > 4.5)
    }

    @Test
    fun paidHasNoAdSlot() {
        // The paid state is written by the test alone, as a purchase would store it.
        Preferences.setPayload(RuntimeEnvironment.getApplication(), "paid-in-test")
        val sheet = sheet(open(1))
        assertEquals(View.GONE, (sheet.binding.preferences as NativeAdDetailBinding).rootLayout.visibility)
    }
}
