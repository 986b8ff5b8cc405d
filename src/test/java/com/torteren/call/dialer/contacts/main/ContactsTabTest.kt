/*
 * Checks the Contacts tab of MainActivity. Two contacts are added through PhoneData, the tab is
 * opened with the footer panel, and the test waits for the list to load. A search that matches no
 * contact must then show the empty state in place of the list. With the contacts permissions
 * denied, an opaque prompt must cover the tab.
 */
package com.torteren.call.dialer.contacts.main

import android.Manifest
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactListFragment
import com.torteren.call.dialer.contacts.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 13: the Contacts tab lists the phone's contacts, and a search without matches shows the empty state. */
@RunWith(RobolectricTestRunner::class)
class ContactsTabTest {
    @Test
    fun listsContactsAndEmptySearch() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100")
        PhoneData.addContact("Bob Jones", "5550111")
        // ACTION_DIAL starts the activity on the dialpad; the click on the next line switches to
        // the Contacts tab.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.footerPanel.performClick()
        // The safe cast gives null while another fragment still fills mainLayout, so the wait goes
        // on until the contacts tab shows both entries.
        PhoneData.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? ContactListFragment)?.adapter?.itemCount == 2 }
        val tab = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as ContactListFragment
        val list: RecyclerView = tab.binding.listView
        assertEquals(2, list.adapter?.itemCount)
        assertEquals(View.VISIBLE, list.visibility)

        // "zzz" matches neither contact's name nor number.
        tab.binding.headerView.setText("zzz")
        PhoneData.waitFor { tab.binding.segmentContainer.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, tab.binding.segmentContainer.visibility)
        // The list is hidden while the empty state shows.
        assertEquals(View.GONE, list.visibility)
    }

    /** Without the contacts permissions the prompt covers the search field and letter bar. */
    @Test
    fun permissionPromptCoversTheList() {
        PhoneData.ready()
        // Denies both contacts permissions, so the tab cannot read the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.footerPanel.performClick()
        // Waits only for the fragment's view, since no contacts load without the permissions.
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val prompt = (activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as ContactListFragment).binding.contentContainer
        assertEquals(View.VISIBLE, prompt.visibility)
        // An alpha of 255 means fully opaque, so the prompt hides the search field and letter bar
        // under it.
        assertEquals(255, (prompt.background as? ColorDrawable)?.alpha)
    }
}
