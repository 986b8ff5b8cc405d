/*
 * Robolectric tests of ContactActivity. One test opens the screen in pick mode over contacts
 * written into the installed provider, then checks that tapping a row hands back that contact's
 * lookup key as the activity result. The other checks the app bar's colours and that the toolbar
 * sits above the title. The pick test calls PhoneData.install before adding any contact.
 */
package com.torteren.call.dialer.contacts.contacts

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_screen.ContactActivity
import com.google.android.material.shape.MaterialShapeDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {
    @Test
    fun pickModeReturnsTheTappedContactsKey() {
        PhoneData.install()
        PhoneData.addContact("Bob Jones", "5550111")
        val key = PhoneData.addContact("Alice Smith", "5550100")
        // The "isForPick" extra puts the screen in pick mode, which the result assertions below
        // rely on.
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactActivity::class.java).putExtra("isForPick", true)
        val activity = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
        // Fifty rounds of idling the main looper with 10 ms sleeps give the contact list about
        // half a second to load off the main thread and post its rows.
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(2, activity.adapter!!.itemCount)

        // Sorted by name, Alice is the first row.
        activity.onContactClick(activity.adapter!!.getItem(0))

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The returned key must be the one addContact gave for the second contact added, which the
        // name sort puts at row 0.
        assertEquals(key, shadowOf(activity).resultIntent.getStringExtra("lookupkey"))
    }

    @Test
    fun theBackButtonReadsOnTheAppBarAboveTheTitle() {
        val activity = Robolectric.buildActivity(ContactActivity::class.java).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val binding = activity.binding
        // The bar's fill colour is read from its MaterialShapeDrawable, and the Back button's text
        // must differ from it to stand out.
        val bar = (binding.appBar.background as MaterialShapeDrawable).fillColor!!.defaultColor
        assertNotEquals(bar, binding.menuButton.currentTextColor)
        // The pinned toolbar with Back sits above the screen's title, not over it.
        fun top(id: Int) = IntArray(2).also { activity.findViewById<View>(id)!!.getLocationOnScreen(it) }[1]
        // top() gives a view's y position on screen, and the title must start at or below the
        // toolbar's bottom edge. For example, a toolbar at y 0 with height 56 puts the title at 56
        // or lower.
        assertTrue(top(R.id.blocker_toolbar_title) >= top(R.id.toolbar) + activity.findViewById<View>(R.id.toolbar)!!.height)
    }
}
