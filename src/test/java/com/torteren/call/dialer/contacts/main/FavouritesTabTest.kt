/*
 * Drives the main screen, opened with a DIAL intent, through its second tab and checks the
 * favourites list against contacts seeded through PhoneData. Each test first calls
 * PhoneData.ready, so the provider, permissions and onboarding flags exist before the activity is
 * built, and only then adds contacts. It then polls with PhoneData.waitFor, because the list fills
 * from background loads. The first test measures the list itself to compare row geometry. The
 * second swipes a row with swipeAsideAndTap and reads the STARRED column back from the provider.
 */
package com.torteren.call.dialer.contacts.main

import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import app.call.info.FavoritesFragment
import com.torteren.call.dialer.contacts.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 14: the Favourites tab lists the starred contacts only. */
@RunWith(RobolectricTestRunner::class)
class FavouritesTabTest {
    @Test
    fun listsStarredContacts() {
        PhoneData.ready()
        // One starred and one plain contact, so an item count of 1 shows that the plain one was
        // filtered out.
        PhoneData.addContact("Alice Smith", "5550100", starred = true)
        PhoneData.addContact("Bob Jones", "5550111")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowTwo.performClick()
        // Safe casts keep the condition false, not throwing, until the fragment in mainLayout is a
        // FavoritesFragment whose adapter holds exactly one row.
        PhoneData.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? FavoritesFragment)?.adapter?.itemCount == 1 }
        val tab = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as FavoritesFragment
        assertEquals(1, tab.adapter?.itemCount)
        assertEquals(View.VISIBLE, tab.binding.recyclerView.visibility)
        assertEquals(View.GONE, tab.binding.emptyView.visibility)
        // Without a photo the name stands beside the initials, not under them.
        val list = tab.binding.recyclerView
        // The list is measured and laid out at a fixed 480 by 800 so that row 0 is bound and its
        // children have real edges to compare.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Using >= lets the name start exactly at the initials' right edge; any overlap fails.
        assertTrue(row.findViewById<View>(R.id.contact_cursor_name_text)!!.left >= row.findViewById<View>(R.id.initials_background)!!.right)
    }

    @Test
    fun swipedAsideFavouriteIsUnstarred() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100", starred = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        activity.binding.rowTwo.performClick()
        PhoneData.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as? FavoritesFragment)?.adapter?.itemCount == 1 }
        val tab = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as FavoritesFragment

        // Swipes row 0 aside and taps the unfavourite option that shows behind it.
        swipeAsideAndTap(tab.binding.recyclerView, 0, R.id.unfavourite_layout_ll)
        // Counts contacts whose STARRED is 1; with the single seeded favourite, 0 means the swipe
        // wrote the change to the provider.
        val starred = activity.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts._ID),
            ContactsContract.Contacts.STARRED + " = 1", null, null
        )!!.use { it.count }
        assertEquals(0, starred)
    }
}
