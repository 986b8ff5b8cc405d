package com.torteren.call.dialer.contacts.proads

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The language screen's native ad slot: the app's own code binds a loaded ad, and a failed load leaves the screen working. */
@RunWith(RobolectricTestRunner::class)
class NativeAdBindingTest {
    @After
    fun clearFailure() {
        System.clearProperty("ads.stub.fail")
    }

    @Test
    fun loadedAdIsBoundAndAFailedLoadLeavesTheScreen() {
        assertTrue(shownTexts(openLanguageScreen()).contains("Test ad"))

        System.setProperty("ads.stub.fail", "true")
        val texts = shownTexts(openLanguageScreen())
        assertFalse(texts.contains("Test ad"))
        assertTrue(texts.contains("English"))
    }

    private fun openLanguageScreen(): View {
        val intent = Intent().putExtra("isFromSetting", false)
        val activity = Robolectric.buildActivity(LanguageSelectActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        return root
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
