package com.torteren.call.dialer.contacts.contacts

import android.content.Intent
import android.provider.ContactsContract
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ContactDetailActivityTest {
    @Test
    fun aSavedContactIsShownAndStarred() {
        PhoneData.install()
        val key = PhoneData.addContact("Alice Smith", "5550100")
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
            .putExtra("lookupkey", key)
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        assertEquals("Alice Smith", activity.binding.nameText.text.toString())

        activity.binding.favouriteOption.performClick()

        val starred = activity.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts.STARRED), "lookup= ?", arrayOf(key), null
        )!!.use { it.moveToFirst(); it.getInt(0) }
        assertEquals(1, starred)
    }
}
