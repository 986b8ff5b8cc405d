/*
 * Runs the fake-call feature end to end under Robolectric. ringFakeCall stores the caller, button
 * style, video background and ringtone in Preferences and schedules the call through the settings
 * screen. It then fires the scheduled alarm and opens the call screen from the full-screen intent
 * of notification 1009. Each test acts on that screen by sliding, tapping, declining or replying,
 * then checks the views and how many notifications remain. The reply test writes a quick message
 * to the database before the call rings, so the screen can offer it.
 */
package com.torteren.call.dialer.contacts.fakecall

import android.app.Activity
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallSettingActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FakeCallScreenTest {

    /**
     * The Robolectric application; the helpers, the settings screen and the alarm all use this one
     * context.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each use fetches the service again; the !! fails at
     * once if the service is missing.
     */
    private val notifications get() = context.getSystemService(NotificationManager::class.java)!!

    /**
     * A new process starts with FileProvider's path cache empty. Robolectric keeps the cache from
     * test to test while giving each test another files folder, so it is emptied here.
     */
    @Before
    fun freshProcess() {
        // The field is private and static, so it is read with reflection and get(null); if the
        // library renames it, getDeclaredField throws and every test fails before it starts.
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        (cache.get(null) as MutableMap<*, *>).clear()
    }

    /** Schedules a fake call from Mum, lets the alarm fire and opens the screen its notification names. */
    private fun ringFakeCall(buttons: CallButtonsType): FakeCallScreenActivity {
        // The later assertions compare the screen's name, number, video path and ringtone against
        // exactly these values.
        Preferences.setFakeCallerName(context, "Mum")
        Preferences.setFakeCallerNumber(context, "555 0100")
        Preferences.setCallButtonType(context, buttons)
        Preferences.setBackgroundsType(context, BackgroundsType.VIDEO)
        // The clip goes in the background video folder under the same name stored on the next
        // line; its content is plain text because the test only checks that the path ends with
        // that name.
        File(FunctionHelper.getBackgroundVideoFolder(context), "waves.mp4").writeText("clip")
        Preferences.setCurrentSetFileName(context, "waves.mp4")
        // Passing false on the next line selects this file over the default ringtone;
        // slideAnswersCall checks it as the channel's sound.
        FunctionHelper.getFakeRingtoneFile(context).writeText("ID3 tune")
        Preferences.setFakeCallDefaultRingtoneSelect(context, false)
        val setting = Robolectric.buildActivity(FakeCallSettingActivity::class.java).setup().get()
        // Tapping the schedule row starts a picker for a result; the test answers it as the picker
        // would, with 10000L under "value".
        setting.requireViewById<View>(R.id.schedule_row).performClick()
        val request = shadowOf(setting).nextStartedActivityForResult
        shadowOf(setting).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("value", 10000L))

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The test fires the alarm directly instead of waiting for it; the !! fails if scheduling
        // set no alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        // Runs the work the alarm posted to the main thread, which includes posting the
        // notification read below.
        shadowOf(Looper.getMainLooper()).idle()

        // The fake call rings on a locked phone: the screen's request to dismiss the keyguard waits
        // for the user to unlock.
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // The screen is launched with the intent saved in notification 1009's full-screen
        // PendingIntent, the same one the system would use; a missing notification fails here with
        // a null error.
        val screen = shadowOf(shadowOf(notifications).getNotification(1009).fullScreenIntent).savedIntent
        // visible() attaches the window, so touch dispatch and visibility checks behave as they
        // would on screen.
        return Robolectric.buildActivity(FakeCallScreenActivity::class.java, screen).setup().visible().get()
    }

    /** Job 51: the call rings with the chosen ringtone, caller, background and slider; a full slide answers. */
    @Test
    fun slideAnswersCall() {
        val screen = ringFakeCall(CallButtonsType.SLIDE)
        val channel = notifications.getNotificationChannel(Preferences.getCurrentNotificationChannelIDName(screen))
        val ringtone = FunctionHelper.getFakeRingtoneFile(screen)
        // The expected URI uses the "<package>.provider" authority; it matches only because the
        // @Before step cleared the cached paths from earlier tests.
        assertEquals(FileProvider.getUriForFile(screen, "${screen.packageName}.provider", ringtone), channel.sound)
        assertEquals("Mum", screen.requireViewById<TextView>(R.id.caller_name_text_single).text.toString())
        assertEquals("555 0100", screen.requireViewById<TextView>(R.id.sim_label_text_single).text.toString())
        val video = screen.requireViewById<VideoView>(R.id.background_video)
        assertEquals(View.VISIBLE, video.visibility)
        assertTrue(shadowOf(video).videoPath.endsWith("waves.mp4"))
        // With the slide style the answer button stays hidden and the slider replaces it.
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.answer_button).visibility)

        val slider = screen.requireViewById<View>(R.id.slide_to_answer)
        val now = SystemClock.uptimeMillis()
        // A full drag: down at x 0, move to the slider's full width, then up there. y 10f keeps
        // the touch inside the slider.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to slider.width.toFloat(),
            MotionEvent.ACTION_UP to slider.width.toFloat())) {
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
        }

        // Answered state: the timer and the end button show, the slider goes, and the ringing
        // notification is removed.
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.call_timer_single).visibility)
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.end_call_button).visibility)
        assertEquals(View.GONE, slider.visibility)
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }

    /** A tap near the slider's far end, without a drag, leaves the call ringing. */
    @Test
    fun tapOnSliderEndDoesNotAnswer() {
        val screen = ringFakeCall(CallButtonsType.SLIDE)
        val slider = screen.requireViewById<View>(R.id.slide_to_answer)
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A press and release at the far end with no move. For a slider 600 wide and 100 high,
            // x is 600 − 50 = 550.
            slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, slider.width - slider.height / 2f, 10f, 0))
        }

        assertEquals(View.VISIBLE, slider.visibility)
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.end_call_button).visibility)
        // One notification is still there, so the call is still ringing.
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }

    /** Declining ends the fake call and takes its notification away. */
    @Test
    fun declineEndsCall() {
        val screen = ringFakeCall(CallButtonsType.DEFAULT)
        screen.requireViewById<View>(R.id.decline_button).performClick()

        // isFinishing turns true once the screen calls finish().
        assertTrue(screen.isFinishing)
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }

    /** Replying offers the saved quick messages; choosing one ends the call. */
    @Test
    fun replyWithQuickMessageEndsCall() {
        val dao = ApplicationDBClient.getInstance(context)!!.appDatabase!!.quickResponseDao()
        // runBlocking waits for the insert, so the row is stored before the screen loads its
        // messages.
        runBlocking { dao.insert(QuickMessageEntity().apply { messageText = "Call you back"; valueIsStatic = false }) }
        val screen = ringFakeCall(CallButtonsType.DEFAULT)
        // The view with id dialpad_key0 serves as the reply control in the DEFAULT button layout.
        screen.requireViewById<View>(R.id.dialpad_key0).performClick()

        // The saved messages are read off the main thread and delivered back to it.
        var dialog: AlertDialog? = null
        // Up to 200 rounds of 10 ms sleep plus a main-looper idle, about two seconds at most. Once
        // the dialog is found, the remaining rounds do nothing; if it never appears, dialog!!
        // below throws.
        repeat(200) {
            if (dialog == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                dialog = ShadowDialog.getLatestDialog() as AlertDialog?
            }
        }
        val list = dialog!!.listView
        // Finds the row by its text rather than a fixed position; first throws if the message is
        // missing.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == "Call you back" }
        // performItemClick calls the list's item-click listener as a tap on that row would.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())

        assertTrue(screen.isFinishing)
    }
}
