/*
 * Checks number blocking in BlockerActivity against a test BlockedNumberProvider registered under
 * its authority. Before each test the app is made the default dialer, since the platform lets only
 * the default dialer or SMS app use the blocked-number contract. typeNumber opens the manual-entry
 * form through BlockerDialogListener, types a number and confirms. A typed number must end up
 * blocked and listed as the only row, while an empty one must leave the form open with an error
 * and block nothing.
 */
package com.torteren.call.dialer.contacts.contacts

import android.content.pm.ProviderInfo
import android.provider.BlockedNumberContract
import android.telecom.TelecomManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.blocker.BlockerDialogListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.provider.BlockedNumberProvider

@RunWith(RobolectricTestRunner::class)
class BlockerActivityTest {
    @Before
    fun defaultDialerWithBlockedNumbers() {
        // Registers the stub provider under BlockedNumberProvider.AUTHORITY, so calls made through
        // BlockedNumberContract reach it.
        Robolectric.buildContentProvider(BlockedNumberProvider::class.java)
            .create(ProviderInfo().apply { authority = BlockedNumberProvider.AUTHORITY })
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
    }

    private fun typeNumber(activity: BlockerActivity, number: String): AlertDialog {
        // "Enter a number" in the add dialog opens the input form.
        BlockerDialogListener(activity, 0).onClick(AlertDialog.Builder(activity).create(), 0)
        // The form is the most recently shown dialog.
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        form.findViewById<TextInputEditText>(R.id.input_text)!!.setText(number)
        form.findViewById<android.view.View>(R.id.auto_permission_ok)!!.performClick()
        // Runs the work the confirm button posted to the main thread before the caller checks the
        // result.
        ShadowLooper.idleMainLooper()
        return form
    }

    @Test
    fun aTypedNumberIsBlockedAndListed() {
        val activity = Robolectric.buildActivity(BlockerActivity::class.java).setup().get()

        typeNumber(activity, "5550100")

        assertTrue(BlockedNumberContract.isBlocked(activity, "5550100"))
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_blocked_numbers)!!
        // A RecyclerView creates its row views only during layout, so it is measured with
        // unspecified sizes and laid out at 1000x2000 before a row is read.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        // The text of the first and only row.
        assertEquals("5550100", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.blocked_number_text)!!.text.toString())
    }

    @Test
    fun anEmptyNumberIsRefused() {
        val activity = Robolectric.buildActivity(BlockerActivity::class.java).setup().get()

        val form = typeNumber(activity, "")

        // The form stays open and its input layout carries an error message.
        assertTrue(form.isShowing)
        assertNotNull(form.findViewById<TextInputLayout>(R.id.input_layout)!!.error)
        assertFalse(BlockedNumberContract.isBlocked(activity, ""))
    }
}
