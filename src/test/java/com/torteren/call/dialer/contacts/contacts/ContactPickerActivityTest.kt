/*
 * Robolectric test of ContactPickerActivity with one contact in the installed provider. It checks
 * that the activity hosts a single ContactListFragment created in pick mode and that the
 * fragment's Search button stands out from the enclosing app bar. Tapping the first row must then
 * set RESULT_OK with the contact's lookup key.
 */
package com.torteren.call.dialer.contacts.contacts

import android.app.Activity
import android.view.View
import app.contacts.ContactListFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.MaterialShapeDrawable
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContactPickerActivityTest {
    @Test
    fun thePickedContactsKeyIsReturned() {
        PhoneData.install()
        val key = PhoneData.addContact("Alice Smith", "5550100")
        val activity = Robolectric.buildActivity(ContactPickerActivity::class.java).setup().get()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        // single fails the test if the activity holds zero or several ContactListFragments.
        val list = activity.supportFragmentManager.fragments.filterIsInstance<ContactListFragment>().single()
        assertTrue(list.arguments!!.getBoolean("isForPick"))
        // The app bar's Search button reads on the bar.
        val search = list.requireView().findViewById<MaterialButton>(R.id.menu_button)!!
        var bar: View = search
        // The loop walks up the parents to the enclosing AppBarLayout, whose background fill the
        // button's text colour is compared against.
        while (bar !is AppBarLayout) bar = bar.parent as View
        assertNotEquals((bar.background as MaterialShapeDrawable).fillColor!!.defaultColor, search.currentTextColor)

        // Row 0 is the only contact, so its key must come back.
        list.onContactClick(list.adapter!!.getItem(0))

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(key, shadowOf(activity).resultIntent.getStringExtra("lookupkey"))
    }
}
