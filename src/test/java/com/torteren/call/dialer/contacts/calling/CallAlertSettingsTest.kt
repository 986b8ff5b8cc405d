/*
 * Checks that the announcer and flash-alert screens reached from the Home tab write their settings
 * to Preferences, and that the flash preview and the flash settings screen drive the camera torch.
 * openFromHome builds MainActivity, switches to the Home fragment, taps one of its cards and
 * builds the screen that tap started. pick taps a settings row, builds the list screen that was
 * requested for a result, taps one entry and feeds the list's result back to the settings screen.
 * The blinking runs off the main thread, so torchTurns polls the shadow camera. cleanUp runs after
 * every test so the next one starts with no Firebase apps and empty tables.
 */
package com.torteren.call.dialer.contacts.calling

import ads2.DialerSetupFragment
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.LanguageListLambda
import com.google.firebase.FirebaseApp
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.flash.FlashLightCallActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.main.PhoneData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

/**
 * Jobs 29 and 30: the Home tab's announcer and flash-alert screens store what the user sets under
 * the keys the call receiver reads (CallHelper for the announcer, FlashHelper's caller for flash).
 */
@RunWith(RobolectricTestRunner::class)
class CallAlertSettingsTest {

    /**
     * Read once per test, because JUnit creates a new instance of the class for each test method.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The main screen leaves state in the process (the default Firebase app, the quick replies it
     * seeds in the app's database); later tests start without it, as on a fresh phone.
     */
    @After
    fun cleanUp() {
        // Removes every FirebaseApp registered for the app, so the next test can initialise the
        // default app again.
        FirebaseApp.getApps(app).forEach { it.delete() }
        // Room does not allow clearAllTables on the main thread, so the call runs on its own
        // thread, and join waits for it to finish before the next test begins. If getInstance or
        // appDatabase returns null, nothing is cleared.
        Thread { ApplicationDBClient.getInstance(app)?.appDatabase?.clearAllTables() }.apply { start(); join() }
    }

    /** Opens the Home tab, taps the card and returns the screen it starts. */
    private fun <T : Activity> openFromHome(card: (DialerSetupFragment) -> View, screen: Class<T>): Pair<ActivityController<T>, DialerSetupFragment> {
        // Runs before MainActivity is built, so whatever it prepares is in place while the
        // activity sets up.
        PhoneData.ready()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_DIAL)).setup().get()
        // The Home fragment's view appears only after this click has been processed, which is why
        // the next line waits for it.
        main.binding.rowOne.performClick()
        // The cast below needs the fragment in mainLayout to be a DialerSetupFragment that already
        // has its view and binding.
        PhoneData.waitFor { main.supportFragmentManager.findFragmentById(R.id.mainLayout)?.view != null }
        val home = main.supportFragmentManager.findFragmentById(R.id.mainLayout) as DialerSetupFragment
        card(home).performClick()
        // Checking the class name here makes a wrong card fail at this point rather than when the
        // screen is built.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        // The controller lets the caller pause and stop the screen later, and the fragment lets
        // the flash test check the card.
        return Robolectric.buildActivity(screen, intent).setup() to home
    }

    /** Opens the list the row leads to, taps an entry and hands its answer back. */
    private fun pick(settings: Activity, row: View, list: Class<out Activity>, entry: Int, ready: (Activity) -> Unit = {}) {
        // The row must start its list with startActivityForResult, because only then does
        // nextStartedActivityForResult hold the request.
        row.performClick()
        val request = shadowOf(settings).nextStartedActivityForResult
        assertEquals(list.name, request.intent.component?.className)
        // visible() attaches the window, so the RecyclerView can be measured, laid out and
        // clicked.
        val screen = Robolectric.buildActivity(list, request.intent).setup().visible().get()
        val rows = screen.requireViewById<RecyclerView>(R.id.announcer_list)
        // The hook runs before the idle, so any work it posts (such as loading the language list)
        // has run by the time the rows are laid out.
        ready(screen)
        shadowOf(Looper.getMainLooper()).idle()
        // Measure and layout on a 1000×3000 area make the RecyclerView create holders for its
        // first rows. Without this, findViewHolderForAdapterPosition returns null and the !! on
        // the next line fails.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        rows.findViewHolderForAdapterPosition(entry)!!.itemView.performClick()
        // The list screen is expected to finish itself as soon as an entry is tapped.
        assertTrue(screen.isFinishing)
        // Delivers the list's result code and intent to the settings screen's onActivityResult, as
        // the system does after the list finishes.
        shadowOf(settings).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun announcerSettingsAreStored() {
        // card16 is the announcer card.
        val (controller, _) = openFromHome({ it.binding.card16 }, AnnouncerSettingActivity::class.java)
        val settings = controller.get()
        // A switch writes its value as soon as it is clicked, so it can be checked without pausing
        // the screen.
        settings.binding.nameSwitch.performClick()
        assertEquals(true, Preferences.getSpeakName(app))
        settings.binding.silentSwitch.performClick()
        assertEquals(true, Preferences.getSpeakEnableSilent(app))

        // The entry at position 2 (the third row) is stored and shown as 3.
        pick(settings, settings.binding.repeatRow, AnnouncerNumberActivity::class.java, 2)
        assertEquals(3, Preferences.getSpeakCountPosition(app))
        assertEquals("3", settings.binding.repeatValue.text.toString())
        pick(settings, settings.binding.delayRow, AnnouncerDurationActivity::class.java, 1)
        // Tapping the entry at position 1 stores a delay of 2.
        assertEquals(2, Preferences.getSpeakDuration(app))

        // The language list shows the speech engine's languages once the engine is ready.
        // Robolectric's engine lists none, so the list gets two as the init listener hands them on.
        pick(settings, settings.binding.languageRow, AnnouncerLanguageActivity::class.java, 1) { screen ->
            val rows = (screen as AnnouncerLanguageActivity).binding.languageList
            // This is the engine the language screen just created; calling its init listener with
            // SUCCESS stands in for the engine becoming ready.
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
            // Waits until the screen has attached its adapter in response to the init call.
            PhoneData.waitFor { rows.adapter != null }
            // Supplies GERMANY and FRANCE as the list, so the entry at position 1 picked by pick
            // is FRANCE.
            LanguageListLambda(screen, arrayListOf(Locale.GERMANY, Locale.FRANCE)).update()
        }
        assertEquals(Locale.FRANCE, Preferences.getSpeakLanguage(app))
        assertEquals(Locale.FRANCE.displayName, settings.binding.languageValue.text.toString())

        // The texts and the rate slider are written only when the screen pauses, which is why
        // these values are checked after controller.pause(). The slider value 15 is stored as a
        // rate of 1.5.
        settings.binding.numberText.setText("Hello")
        settings.binding.durationText.setText("is calling")
        settings.binding.rateSlider.value = 15f
        controller.pause()
        assertEquals("Hello", Preferences.getSpeakBefore(app))
        assertEquals("is calling", Preferences.getSpeakAfter(app))
        assertEquals(1.5f, Preferences.getSpeakSpeechRate(app)!!, 0.001f)
    }

    /** Lets the blink loop run until the torch, which FlashHelper switches on its own thread, is [on]. */
    private fun torchTurns(camera: CameraManager, on: Boolean) {
        // Each round advances 100 ms of looper time and sleeps 20 ms of real time, so at most 5 s
        // of looper time and about 1 s of real time pass before the test fails.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real sleep lets FlashHelper's own thread act between idles.
            Thread.sleep(20)
            // getTorchMode throws for a camera whose torch was never switched; runCatching counts
            // that as off.
            if (runCatching { shadowOf(camera).getTorchMode("0") }.getOrDefault(false) == on) return
        }
        throw AssertionError("torch never turned " + (if (on) "on" else "off"))
    }

    @Test
    fun flashSwitchAndTimesAreStored() {
        val camera = app.getSystemService(CameraManager::class.java)!!
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", characteristics)
        // The card's visibility is asserted further down with a flash camera registered and this
        // feature set.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)

        val (controller, home) = openFromHome({ it.binding.card8 }, FlashSettingActivity::class.java)
        val flash = controller.get()
        assertEquals(View.VISIBLE, home.binding.card8.visibility)
        // The switch starts off, and the on-time row stays hidden until the switch is turned on.
        assertFalse(flash.binding.flashSwitch.isChecked)
        assertEquals(View.GONE, flash.binding.onTimeRow.visibility)

        flash.binding.flashSwitch.performClick()
        assertTrue(Preferences.getEnableFlashOnCall(app))
        assertEquals(View.VISIBLE, flash.binding.onTimeRow.visibility)
        // Unlike the announcer's slider, the flash sliders store their values immediately, without
        // a pause.
        flash.binding.onSlider.value = 800f
        flash.binding.offSlider.value = 300f
        assertEquals(800f, Preferences.getFlashOnTime(app)!!, 0f)
        assertEquals(300f, Preferences.getFlashOffTime(app)!!, 0f)

        // The call row opens the call preview. It blinks the flash with the stored times while it
        // shows, also once the settings screen has stopped behind it, and stops when it closes.
        flash.binding.callLayout.performClick()
        val call = shadowOf(flash).nextStartedActivity
        assertEquals(FlashLightCallActivity::class.java.name, call.component?.className)
        // The settings screen is paused before the preview is built and stopped after it, so the
        // blinking has to keep going with the settings screen stopped.
        controller.pause()
        val preview = Robolectric.buildActivity(FlashLightCallActivity::class.java, call).setup()
        controller.stop()
        torchTurns(camera, true)
        Thread.sleep(50)
        preview.get().requireViewById<View>(R.id.flash_call_stop_button).performClick()
        assertTrue(preview.get().isFinishing)
        // Pausing the finished preview is what the blinking is expected to stop on.
        preview.pause()
        torchTurns(camera, false)
        // A further 2 s of looper time plus a real sleep lets any pending blink step run, so the
        // final check sees that the torch stays off, not just a single off phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(50)
        assertFalse(shadowOf(camera).getTorchMode("0"))

        // Clicking the switch a second time clears the stored flag.
        flash.binding.flashSwitch.performClick()
        assertFalse(Preferences.getEnableFlashOnCall(app))
    }

    /** Switching flash-on-call off while the screen's alert blinks stops the blinking. */
    @Test
    fun switchingFlashOffStopsTheAlert() {
        val camera = app.getSystemService(CameraManager::class.java)!!
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", characteristics)
        // Stored before the screen is built, so the screen starts with flash-on-call enabled.
        Preferences.saveEnableFlashOnCall(app, true)
        val flash = Robolectric.buildActivity(FlashSettingActivity::class.java).setup().get()

        // flashButton starts the blinking alert on this screen.
        flash.binding.flashButton.performClick()
        torchTurns(camera, true)
        flash.binding.flashSwitch.performClick()
        torchTurns(camera, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(50)
        // Reads the screen's own flashOn field as well as the camera's torch state.
        assertFalse(flash.flashOn)
        assertFalse(shadowOf(camera).getTorchMode("0"))
    }
}
