package com.torteren.call.dialer.contacts.firstrun

import android.provider.Settings
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.google.android.material.button.MaterialButton
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    @Test
    fun firstPageAsksForTheOverlayPermission() {
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        assertEquals(4, activity.findViewById<ViewPager2>(R.id.intro_pager)!!.adapter!!.itemCount)
        activity.findViewById<MaterialButton>(R.id.intro_next)!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }
}
