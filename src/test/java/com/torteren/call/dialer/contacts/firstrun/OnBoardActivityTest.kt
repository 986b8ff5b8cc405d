/*
 * Checks that tapping through the onboarding wizard to Done stores "on_board" and closes the
 * wizard. Firebase gets a default app, and the app is made the default dialer with its
 * permissions, so no setup slide is added. findButton finds the Next or Done button by its label
 * anywhere in the view tree.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.Manifest
import android.content.Context
import android.os.Looper
import android.telecom.TelecomManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.torteren.call.dialer.contacts.on_board.OnBoardActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnBoardActivityTest {
    @Test
    fun doneOnTheLastSlideEndsOnboarding() {
        val app = RuntimeEnvironment.getApplication()
        // The wizard subscribes to its FCM topic, which needs the default Firebase app.
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setProjectId("dialer-test").setApiKey("test").build())
        // Default dialer with its permissions: no setup slide is added after the three intro slides.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS)
        // The app is made the default dialer in Telecom, together with the permissions granted
        // above.
        shadowOf(app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager).setDefaultDialerPackage(app.packageName)

        val activity = Robolectric.buildActivity(OnBoardActivity::class.java).setup().get()
        // Each round taps whichever of Next or Done is present; the !! fails if neither can be
        // found.
        repeat(4) {
            findButton(activity.window.decorView, "Next", "Done")!!.performClick()
            // Idling after each tap lets the slide change finish before the next search.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Reads the flag straight from the "preference" shared-preferences file, with mode 0
        // (private).
        assertTrue(app.getSharedPreferences("preference", 0).getBoolean("on_board", false))
        assertTrue(activity.isFinishing)
    }

    /**
     * A depth-first search in child order that returns the first Button whose text equals one of
     * the labels, or null.
     */
    private fun findButton(view: View, vararg texts: String): Button? {
        if (view is Button && view.text.toString() in texts) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findButton(view.getChildAt(i), *texts)?.let { return it }
        }
        return null
    }
}
