/*
 * Checks that picking the list row at position 1 and confirming saves "es" as the language, marks
 * the language as chosen and opens the intro.
 */
package com.torteren.call.dialer.contacts.firstrun

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageSelectActivityTest {
    @Test
    fun chosenLanguageIsSavedAndTheIntroFollows() {
        // isFromSetting false sends the screen down its first-run path.
        val intent = Intent().putExtra("isFromSetting", false)
        val activity = Robolectric.buildActivity(LanguageSelectActivity::class.java, intent).setup().get()
        val list = activity.binding.A as RecyclerView
        // The list needs measuring and laying out at 480×800; before that it has no view holders
        // and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Lets the work posted by the row click run before the confirm tap.
        shadowOf(Looper.getMainLooper()).idle()

        (activity.binding.y as AppCompatImageView).performClick()

        assertTrue(Preferences.isLanguageSelected(activity))
        assertEquals("es", Preferences.getAppLanguageCode(activity))
        // The intro comes next in the first-run flow.
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
