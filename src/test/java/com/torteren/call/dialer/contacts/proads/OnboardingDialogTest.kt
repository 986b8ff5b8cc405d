/*
 * Shows the onboarding sheet over a plain AppCompatActivity. Its pager must start at page 0 and
 * move to page 1 on its own, and the get-started button must start ProActivity and remove the
 * dialog.
 */
package com.torteren.call.dialer.contacts.proads

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.dialog.OnboardingDialog
import com.torteren.call.dialer.contacts.pro.ProActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnboardingDialogTest {
    @Test
    fun sheetSlidesByItselfAndGetStartedOpensPro() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = OnboardingDialog()
        dialog.show(activity.supportFragmentManager, "upsell")
        ShadowLooper.idleMainLooper()

        val pager = dialog.binding.viewPager as ViewPager2
        assertEquals(0, pager.currentItem)
        // Thread.sleep does not move Robolectric's looper clock, so this passes only if the slide
        // is timed on real time off the main looper and its page change is posted for the next
        // idle to run.
        Thread.sleep(5000)
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)

        dialog.binding.btnGetStart.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ProActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(dialog.isAdded)
    }
}
