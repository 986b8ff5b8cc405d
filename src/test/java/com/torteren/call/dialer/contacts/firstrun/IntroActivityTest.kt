/*
 * Walks IntroActivity's four pages: the overlay setting, the app details screen for the call log,
 * the runtime phone permissions and the default-dialer role. It finishes by opening MainActivity
 * with isFromIntro and storing the intro flag. Each grant is faked through shadows at the moment
 * the user would give it, followed by a pause and resume or a delivered result. A second test
 * denies the runtime permissions; a third makes the role request unresolvable and checks the
 * contrast of the warning dialog's title. answerPermissionRequest stands in for the system
 * permission dialog.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.telecom.TelecomManager
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import android.widget.TextView
import android.util.TypedValue
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePagesAskForThePermissionsAndTheDialerRoleThenEndOnTheDialer() {
        // The controller is kept so the test can pause and resume the activity, as happens when
        // the user leaves for a settings screen and comes back.
        val controller = Robolectric.buildActivity(IntroActivity::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager2>(R.id.intro_pager)!!
        val next = activity.findViewById<MaterialButton>(R.id.intro_next)!!
        // One page per setup step.
        assertEquals(4, pager.adapter!!.itemCount)

        // Page 0: the overlay settings; the user allows it there and comes back.
        next.performClick()
        // nextStartedActivity takes the intent off the queue, so the next call sees only later
        // starts.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and resuming mimics the return from settings, so any check the activity makes on
        // resume sees the new grant.
        controller.pause().resume()

        // Page 1 (the user swipes on): the app's settings, where the user allows the call log.
        pager.currentItem = 1
        next.performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Both call-log permissions are granted, as the app details screen would.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)
        controller.pause().resume()

        // Page 2: the system permission dialog asks for the phone permissions; the user allows all.
        pager.currentItem = 2
        answerPermissionRequest(activity, next, PackageManager.PERMISSION_GRANTED)

        // Page 3: after the interstitial, the default-dialer dialog; its "set" button asks for the role.
        pager.currentItem = 3
        next.performClick()
        // Lets the dialog shown after the interstitial appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the role request that the button triggers start.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.action)
        // The request code must equal dialerRequestCode so the result delivered below reaches the
        // branch that handles it.
        assertEquals(activity.dialerRequestCode, request.requestCode)

        // The user accepts: the system gives the role, makes the app Telecom's default dialer and
        // grants the role's contacts permissions, then returns RESULT_OK.
        val roleManager = app.getSystemService(Context.ROLE_SERVICE) as RoleManager
        // The role, the Telecom default and the contacts permissions are set before the result is
        // delivered, because the activity handles the result as soon as it arrives.
        shadowOf(roleManager).addHeldRole(RoleManager.ROLE_DIALER)
        shadowOf(app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager).setDefaultDialerPackage(app.packageName)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)

        // The activity has to start the dialer and finish itself.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(started.getBooleanExtra("isFromIntro", false))
        assertTrue(activity.isFinishing)
        // The first run is recorded, so the next start skips the intro.
        assertTrue(Preferences.getIntro(app))
    }

    @Test
    fun deniedPermissionsShowAHintAndStayOnThePage() {
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.intro_pager)!!
        pager.currentItem = 2
        // PERMISSION_DENIED makes the helper skip the grant, so every permission stays denied.
        answerPermissionRequest(activity, activity.findViewById(R.id.intro_next)!!, PackageManager.PERMISSION_DENIED)

        assertEquals(activity.getString(R.string.pleace_allow_all_permissions), ShadowToast.getTextOfLatestToast())
        // The pager stays on page 2 and the activity stays open.
        assertEquals(2, pager.currentItem)
        assertFalse(activity.isFinishing)
        assertFalse(Preferences.getIntro(app))
    }

    @Test
    fun withNoDialerRequestScreenAWarningThatReadsPointsToTheSettings() {
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // that no installed activity resolves, so the role request cannot open.
        shadowOf(app).checkActivities(true)
        activity.findViewById<ViewPager2>(R.id.intro_pager)!!.currentItem = 3
        activity.findViewById<MaterialButton>(R.id.intro_next)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Lets the warning dialog that replaces the failed request appear.
        shadowOf(Looper.getMainLooper()).idle()

        // The warning's white title stands on its dark background; it stood on white.
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        // Reads colorBackground from the dialog's own theme, with references resolved, so data
        // holds the color.
        val background = TypedValue().also { warning.context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        val title = warning.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!
        assertEquals(activity.getString(R.string.title_warning), title.text.toString())
        // 4.5:1 is the WCAG AA minimum contrast for normal-sized text.
        assertTrue(ColorUtils.calculateContrast(title.currentTextColor, background) > 4.5)
    }

    /** Taps Next and answers the system permission dialog the request opens, as the system would. */
    private fun answerPermissionRequest(activity: IntroActivity, next: MaterialButton, result: Int) {
        // Next calls requestPermissions, and idling lets that request be recorded.
        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // lastRequestedPermission holds the permissions and request code passed to the most recent
        // request.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.CALL_PHONE in request.requestedPermissions)
        // The shadow grants the permissions first, so a later checkSelfPermission agrees with the
        // result passed on the next line.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Robolectric shows no permission dialog, so the callback is called directly and every
        // permission gets the same result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        shadowOf(Looper.getMainLooper()).idle()
    }
}
