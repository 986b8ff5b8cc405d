/*
 * Checks that the privacy policy screen loads the policy page in its WebView, shows the title
 * exactly once after layout, and closes when the back area is tapped.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    @Test
    fun showsThePolicyPageAndBackCloses() {
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()

        // The odd binding names are used as they stand, with casts to the expected view types.
        val webView = activity.binding.h as WebView
        assertEquals("https://policy-site.example/p/privacy-policy.html", shadowOf(webView).lastLoadedUrl)
        // Once the app bar has laid out, the title reads once.
        val root = activity.window.decorView
        // Lays out the whole window at 480×800 so isShown reflects the real layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val titles = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so
        // hidden copies are found as well.
        root.findViewsWithText(titles, "Privacy policy", View.FIND_VIEWS_WITH_TEXT)
        // Counting only shown views checks that exactly one visible title remains.
        assertEquals(1, titles.count { it.isShown })

        (activity.binding.c as RelativeLayout).performClick()
        // Tapping the back area finishes the screen.
        assertTrue(activity.isFinishing)
    }
}
