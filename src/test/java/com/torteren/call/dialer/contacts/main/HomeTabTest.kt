/*
 * Opens the main screen on its first tab and checks two things. The tab's title must have a
 * contrast ratio above 3 against the app bar's fill colour. Two of its cards must each start their
 * own activity.
 */
package com.torteren.call.dialer.contacts.main

import android.content.Intent
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.shape.MaterialShapeDrawable
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity
import ads2.DialerSetupFragment
import com.torteren.call.dialer.contacts.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 11: the Home tab's cards open their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @Test
    fun cardsOpenTheirScreens() {
        PhoneData.ready()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowOne.performClick()
        // Binding and view lookups below need the fragment's view, so this waits until one exists
        // rather than until the fragment is attached.
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val home = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as DialerSetupFragment
        // The tab's title reads on its app bar.
        val bar = (home.binding.appBarLayout.background as MaterialShapeDrawable).fillColor!!.defaultColor
        val title = home.requireView().findViewById<TextView>(R.id.toolbar_text)!!.currentTextColor
        // calculateContrast gives a ratio from 1 (same colour) to 21 (black on white); 3 is the
        // bar this title must clear.
        assertTrue(ColorUtils.calculateContrast(title, bar) > 3)
        home.binding.card9.performClick()
        // nextStartedActivity removes the oldest started intent from the shadow's queue, so each
        // click is checked against the intent it produced.
        assertEquals(FAQActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        home.binding.card12.performClick()
        assertEquals(SpeedDialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
