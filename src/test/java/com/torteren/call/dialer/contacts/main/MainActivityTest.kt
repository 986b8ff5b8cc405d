/*
 * Starts MainActivity from a DIAL intent after PhoneData.ready and checks how it responds to tab
 * clicks, missing permissions and an update-notice intent. Every check reads the fragment that
 * currently fills mainLayout or a view from the activity's binding. Fragment changes and
 * permission requests land asynchronously, so each assertion follows a PhoneData.waitFor.
 */
package com.torteren.call.dialer.contacts.main

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.call.info.FavoritesFragment
import app.calllog.RecentCallsFragment
import app.contacts.ContactListFragment
import app.dialer.DialerFragment
import ads2.DialerSetupFragment
import com.torteren.call.dialer.contacts.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 10: a DIAL intent opens the main screen, and each of the five tabs shows its page. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun dialIntentOpensTheFiveTabs() {
        PhoneData.ready()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        // Re-reads the container on each call, since every tab click replaces the fragment in
        // mainLayout.
        fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.mainLayout)
        // A DIAL intent lands on the dialer page first.
        PhoneData.waitFor { shown() is DialerFragment }
        assertTrue(shown() is DialerFragment)
        // Tab views paired with the page each should show; the contacts page sits behind
        // footerPanel, not a row view.
        val tabs = listOf(
            activity.binding.rowOne to DialerSetupFragment::class.java,
            activity.binding.rowTwo to FavoritesFragment::class.java,
            activity.binding.footerPanel to ContactListFragment::class.java,
            activity.binding.rowFour to RecentCallsFragment::class.java,
            activity.binding.rowThree to DialerFragment::class.java
        )
        // Tabs are clicked in list order, so rowThree comes last and brings the dialer back after
        // every other page has been shown.
        for ((row, page) in tabs) {
            row.performClick()
            PhoneData.waitFor { page.isInstance(shown()) }
            // The page's simple name is the failure message, so a failing run names the tab that
            // showed the wrong page.
            assertTrue(page.simpleName, page.isInstance(shown()))
        }
    }

    /** A missing permission is listed in the summary dialog, and its OK asks for what is missing. */
    @Test
    fun permissionSummaryRequestsWhatIsMissing() {
        PhoneData.ready()
        // Denies the two call-log permissions after ready granted everything, leaving exactly
        // these missing when the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        // The summary is taken to be the newest dialog shown during setup; the cast fails if it is
        // not an AlertDialog.
        val summary = ShadowDialog.getLatestDialog() as AlertDialog
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The request may be posted, so this polls until the shadow has recorded one.
        PhoneData.waitFor { shadowOf(activity).lastRequestedPermission != null }
        assertTrue(shadowOf(activity).lastRequestedPermission!!.requestedPermissions.contains(Manifest.permission.READ_CALL_LOG))
    }

    /** An update notice with a dotted version opens the main screen; Recents after the dialpad shows the divider. */
    @Test
    fun updateNoticeOpensAndRecentsAfterDialpadShowsTheDivider() {
        PhoneData.ready()
        // Extras mark the intent as an update notice with a dotted version string, which the
        // activity must accept while still opening the main screen.
        val notice = Intent(Intent.ACTION_DIAL).putExtra("type", "update").putExtra("current_version", "2.1")
        val activity = Robolectric.buildActivity(MainActivity::class.java, notice).setup().get()
        // Dialpad first, then Recents: the divider is checked for this order of tab clicks.
        activity.binding.rowThree.performClick()
        activity.binding.rowFour.performClick()
        PhoneData.waitFor { activity.supportFragmentManager.findFragmentById(R.id.mainLayout) is RecentCallsFragment }
        assertEquals(View.VISIBLE, activity.binding.dividerView.visibility)
    }
}
