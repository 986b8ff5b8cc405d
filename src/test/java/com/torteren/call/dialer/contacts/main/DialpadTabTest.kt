package com.torteren.call.dialer.contacts.main

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.appcompat.app.AlertDialog
import app.dialer.ContactPickerDialogFragment
import app.dialer.DialerFragment
import com.torteren.call.dialer.contacts.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCallLogCalls
import org.robolectric.shadows.ShadowDialog

/**
 * Job 12: a tel: number plus a digit typed on the keypad finds the contact with that number, and the call button
 * dials it (the CALL intent the call handler turns into a TelecomManager call).
 */
@RunWith(RobolectricTestRunner::class)
class DialpadTabTest {
    @Test
    fun keypadFindsTheContactAndDials() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100")
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:555010"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, dial).setup().get()
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val view = activity.supportFragmentManager.findFragmentById(R.id.mainLayout)!!.requireView()
        // The tel: number is in the field already; the last digit is typed on the keypad.
        view.findViewById<android.view.View>(R.id.key_0)!!.performClick()
        val name = view.findViewById<android.widget.TextView>(R.id.txt_name)!!
        PhoneData.waitFor { name.text.isNotEmpty() }
        assertEquals("Alice Smith", name.text.toString())

        view.findViewById<android.view.View>(R.id.btn_call)!!.performClick()
        PhoneData.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals(Uri.parse("tel:5550100"), call.data)
    }

    /** A long press on the keypad's menu area offers Paste, which puts a copied number into the field. */
    @Test
    fun menuPastesACopiedNumber() {
        PhoneData.ready()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL, Uri.parse("tel:1"))).setup().get()
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val view = activity.supportFragmentManager.findFragmentById(R.id.mainLayout)!!.requireView()
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("number", "5550123"))
        view.findViewById<android.view.View>(R.id.layout_menu)!!.performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.performClick()
        assertEquals("5550123", view.findViewById<android.widget.TextView>(R.id.edit_phone)!!.text.toString())
        assertEquals(false, popup.isShowing)
    }

    /** Call on an empty field puts the last outgoing number in it; a tap on the matches opens their list. */
    @Test
    fun emptyCallRedialsAndMatchesOpenTheList() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100")
        // The phone answers CallLog.Calls.getLastOutgoingCall from this, not from the call-log table.
        ShadowCallLogCalls.setLastOutgoingCall("5550100")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL, Uri.parse("tel:1"))).setup().get()
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val dialer = activity.supportFragmentManager.findFragmentById(R.id.mainLayout) as DialerFragment
        val field = dialer.requireView().findViewById<android.widget.EditText>(R.id.edit_phone)!!
        field.setText("")
        dialer.requireView().findViewById<android.view.View>(R.id.btn_call)!!.performClick()
        PhoneData.waitFor { field.text.isNotEmpty() }
        assertEquals("5550100", field.text.toString())

        dialer.requireView().findViewById<android.view.View>(R.id.txt_matches)!!.performClick()
        PhoneData.waitFor { dialer.childFragmentManager.fragments.any { it is ContactPickerDialogFragment } }
        val list = dialer.childFragmentManager.fragments.filterIsInstance<ContactPickerDialogFragment>().single()
        assertEquals("5550100", list.requireArguments().getString("search_term"))
    }

    /** A long press on an empty digit key sets its speed dial from the phone row picked in the system picker. */
    @Test
    fun speedDialKeySavesThePickedNumber() {
        PhoneData.ready()
        PhoneData.addContact("Alice Smith", "5550100")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL, Uri.parse("tel:1"))).setup().get()
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val view = activity.supportFragmentManager.findFragmentById(R.id.mainLayout)!!.requireView()
        view.findViewById<android.view.View>(R.id.key_2)!!.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        fun picker() = activity.supportFragmentManager.fragments.filterIsInstance<ContactPickerDialogFragment>().singleOrNull()
        PhoneData.waitFor { picker()?.binding?.itemList?.findViewHolderForAdapterPosition(0) != null }
        picker()!!.binding.itemList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picker answers with the picked phone row's URI, as the system one does.
        val row = activity.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone._ID), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, row)))
        assertEquals("5550100", activity.getSharedPreferences("preference", 0).getString("speed_dial2", null))
    }
}
