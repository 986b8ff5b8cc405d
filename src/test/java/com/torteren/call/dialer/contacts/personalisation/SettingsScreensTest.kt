package com.torteren.call.dialer.contacts.personalisation

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.MaterialShapeDrawable
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.dialer_setting.DialerSettingActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * AppCompat keeps its night mode and its open activities in statics that outlive a test here:
     * each test starts with the activities of this one only, and ends with the mode a start with no
     * stored theme sets, so that a change of mode recreates nothing of another test.
     */
    @Before
    fun forgetOtherTestsActivities() = newProcess(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @After
    fun restoreTheStartMode() = newProcess(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    private fun newProcess(nightMode: Int) {
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()
        ReflectionHelpers.setStaticField(AppCompatDelegate::class.java, "sDefaultNightMode", nightMode)
    }

    /** Job 43: the dark row and Apply store the theme and switch the app to night mode. */
    @Test
    fun darkThemeIsStoredAndApplied() {
        val activity = Robolectric.buildActivity(ChangeModeActivity::class.java).setup().visible().get()
        val list: RecyclerView = activity.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Apply reads on the app bar (it was blue on its purple).
        val bar = (activity.binding.appBarLayout.background as MaterialShapeDrawable).fillColor!!.defaultColor
        assertTrue(ColorUtils.calculateContrast(activity.binding.headerText.currentTextColor, bar) > 4.5)
        activity.binding.headerText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(111, Preferences.getThemeType(activity))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(activity.isFinishing)
        // After a restart the app starts in the stored theme and the list marks it again.
        newProcess(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        val restarted = ContactApplication()
        ReflectionHelpers.callInstanceMethod<Any>(
            restarted, "attachBaseContext", ReflectionHelpers.ClassParameter.from(Context::class.java, app.baseContext)
        )
        restarted.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val again = Robolectric.buildActivity(ChangeModeActivity::class.java).setup().get()
        assertEquals(111, again.themeType)
    }

    /** Job 43: in dark mode the theme rows and the heading read on their card and bar; they were dark on dark. */
    @Test
    @Config(qualifiers = "night")
    fun themeScreenReadsInDarkMode() {
        val activity = Robolectric.buildActivity(ChangeModeActivity::class.java).setup().get()
        val list: RecyclerView = activity.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.title_text)
        val card = activity.requireViewById<MaterialCardView>(R.id.card_view).cardBackgroundColor.defaultColor
        assertTrue(ColorUtils.calculateContrast(row.currentTextColor, card) > 4.5)
        val bar = (activity.binding.appBarLayout.background as MaterialShapeDrawable).fillColor!!.defaultColor
        assertTrue(ColorUtils.calculateContrast(activity.binding.titleText.currentTextColor, bar) > 4.5)
    }

    /** Jobs 44, 45: in dark mode the start-tab and settings headings read on their bars, and the ad on its card; they were dark on dark. */
    @Test
    @Config(qualifiers = "night")
    fun settingScreensReadInDarkMode() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertTrue(readsOnBar(settings.requireViewById(R.id.setting_title), settings.requireViewById(R.id.setting_app_bar_layout)))
        val ad = settings.binding.adLayout.bodyText
        assertTrue(ColorUtils.calculateContrast(ad.currentTextColor, settings.binding.cardNativeAd.cardBackgroundColor.defaultColor) > 4.5)
        val startTab = Robolectric.buildActivity(DialerSettingActivity::class.java).setup().get()
        assertTrue(readsOnBar(startTab.requireViewById(R.id.toolbar_text), startTab.requireViewById(R.id.app_bar)))
    }

    private fun readsOnBar(text: TextView, bar: View) =
        ColorUtils.calculateContrast(text.currentTextColor, (bar.background as MaterialShapeDrawable).fillColor!!.defaultColor) > 4.5

    /** Job 44: the settings row opens the start-tab screen; the picked tab is stored and marked again when it reopens. */
    @Test
    fun startTabIsStoredAndMarked() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.rlStartTab.performClick()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(DialerSettingActivity::class.java.name, opened.component?.className)
        val activity = Robolectric.buildActivity(DialerSettingActivity::class.java, opened).setup().get()
        activity.binding.option2Text.performClick()
        assertEquals(2, Preferences.getDialerSetting(activity))

        val again = Robolectric.buildActivity(DialerSettingActivity::class.java).setup().get()
        assertNotNull(again.binding.option2Text.compoundDrawables[2])
        assertNull(again.binding.option4Text.compoundDrawables[2])
    }

    /** Job 45: a switch stores its setting; the after-call screen stays a Pro feature. */
    @Test
    fun switchesStoreTheirSettings() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertFalse(Preferences.isDTMFEnable(activity)!!)
        activity.binding.switchDtmf.performClick()
        assertTrue(Preferences.isDTMFEnable(activity)!!)
        assertTrue(activity.binding.switchDtmf.isChecked)
        assertFalse(activity.binding.switchCallBackScreen.isEnabled)
    }
}
