package com.torteren.call.dialer.contacts.proads

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.setting.SettingActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The native ad slots: the app's own code binds a loaded ad in both large-ad layouts, and a failed load leaves the screen working. */
@RunWith(RobolectricTestRunner::class)
class NativeAdBindingTest {
    @After
    fun clearFailure() {
        System.clearProperty("ads.stub.fail")
    }

    @Test
    fun loadedAdIsBoundAndAFailedLoadLeavesTheScreen() {
        assertTrue(shownTexts(openLanguageScreen()).contains("Test ad"))
        // The theme screen's large ad slot, bound by its own loaded-ad callback.
        assertTrue(shownTexts(open(Robolectric.buildActivity(ChangeModeActivity::class.java).setup().get())).contains("Test ad"))
        // The settings screen hands its loaded ad to the shared callback (kind 3), which binds it.
        assertTrue(shownTexts(open(Robolectric.buildActivity(SettingActivity::class.java).setup().get())).contains("Test ad"))

        System.setProperty("ads.stub.fail", "true")
        val texts = shownTexts(openLanguageScreen())
        assertFalse(texts.contains("Test ad"))
        assertTrue(texts.contains("English"))
    }

    private fun openLanguageScreen(): View {
        val intent = Intent().putExtra("isFromSetting", false)
        return open(Robolectric.buildActivity(LanguageSelectActivity::class.java, intent).setup().get())
    }

    private fun open(activity: Activity): View {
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
