/*
 * Robolectric tests of ContactDetailActivity, opened either with a contact's lookup key or with a
 * bare number under "mobile_number". Each contact test installs PhoneData, adds a contact and
 * sometimes an e-mail row through the content resolver, then idles the main looper so the loaders
 * can fill the binding's lists. The checks cover the name and option labels, starring written back
 * to the provider, the number type and e-mail rows, the delete dialog's text and colours, and the
 * lists after a recreation. The private shows helper searches a view tree for text.
 */
package com.torteren.call.dialer.contacts.contacts

import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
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
        // Fifty idle rounds with 10 ms sleeps give the loaders about half a second to deliver
        // their cursors before the binding is read.
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        assertEquals("Alice Smith", activity.binding.nameText.text.toString())
        // The contact's options read what they do (share, delete).
        assertEquals(listOf("Share contact", "Delete contact"),
            listOf(activity.binding.contactFirstOption, activity.binding.contactSecondOption).map { it.text.toString() })

        // Tapping the favourite option must write STARRED for this contact back through the
        // content resolver.
        activity.binding.favouriteOption.performClick()

        // The flag is read straight from the provider by lookup key, so the check does not depend
        // on what the screen shows; use closes the cursor.
        val starred = activity.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, arrayOf(ContactsContract.Contacts.STARRED), "lookup= ?", arrayOf(key), null
        )!!.use { it.moveToFirst(); it.getInt(0) }
        // A value of 1 means starred.
        assertEquals(1, starred)
    }

    @Test
    fun theNumberReadsItsTypeAndDeleteNamesTheContact() {
        PhoneData.install()
        val key = PhoneData.addContact("Alice Smith", "5550100")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The e-mail row is attached to raw contact id 1, which must be the id addContact just
        // used, or the row belongs to no contact on this screen. Here data1 holds the address and
        // data2 its type.
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", 1); put("mimetype", Email.CONTENT_ITEM_TYPE); put("data1", "alice@example.com"); put("data2", 1)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
            .putExtra("lookupkey", key)
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        // The stored number is a mobile one (type 2).
        val list = activity.binding.thirdList
        // A RecyclerView creates no view holders until it is measured and laid out. The 0 specs
        // are unspecified, and the 1000 by 3000 layout leaves room for the first rows, so
        // findViewHolderForAdapterPosition(0) is not null.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.shows("Mobile"))
        // The e-mail list reads the contact's address from the e-mail rows.
        val emails = activity.binding.secondList
        emails.measure(0, 0); emails.layout(0, 0, 1000, 3000)
        assertTrue(emails.findViewHolderForAdapterPosition(0)!!.itemView.shows("alice@example.com"))

        // The second contact option is Delete, as the labels in the first test show, and it must
        // open a confirmation dialog that names the contact.
        activity.binding.contactSecondOption.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.shows("Delete Alice Smith?"))
        // The dark dialog's white title stands on a dark background.
        val background = TypedValue().also { dialog.context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        assertNotEquals(background, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.currentTextColor)
    }

    /** After a rotation the loaders hand back the cursors they already read; the lists still show the rows. */
    @Test
    fun theNumberAndEmailListsSurviveARecreation() {
        PhoneData.install()
        val key = PhoneData.addContact("Alice Smith", "5550100")
        RuntimeEnvironment.getApplication().contentResolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", 1); put("mimetype", Email.CONTENT_ITEM_TYPE); put("data1", "alice@example.com"); put("data2", 1)
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
            .putExtra("lookupkey", key)
        val controller = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        // recreate destroys and rebuilds the activity as a rotation would, and the second idle
        // lets the new instance's lists receive their cursors.
        controller.recreate()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

        val activity = controller.get()
        // One phone row and one e-mail row were added, so each list holds exactly one item.
        assertEquals(1, activity.binding.thirdList.adapter!!.itemCount)
        assertEquals(1, activity.binding.secondList.adapter!!.itemCount)
    }

    @Test
    fun aBareNumbersOptionsReadWhatTheyDo() {
        PhoneData.install()
        val intent = Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity::class.java)
            .putExtra("mobile_number", "5559999")
        val activity = Robolectric.buildActivity(ContactDetailActivity::class.java, intent).setup().get()
        assertEquals(listOf("Add to contacts", "Copy number"),
            listOf(activity.binding.numberFirstOption, activity.binding.numberSecondOption).map { it.text.toString() })
    }

    /**
     * findViewsWithText matches views under this one whose text contains the string, ignoring
     * case. The result is true when at least one view matches.
     */
    private fun View.shows(text: String) =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
