/*
 * Runs the background call monitor end to end. The job is scheduled and fetched from JobScheduler,
 * CallMonitorJobService is started with JobParameters built by reflection, and phone-state
 * broadcasts then drive a call through ringing, off-hook and idle. A second test starts the job
 * without its extras, and a third calls CallReceiver directly with no overlay permission.
 * Asynchronous work is awaited with waitFor. flashingCamera stores flash times of 300 ms on and
 * 200 ms off and registers camera 0 with a flash.
 */
package com.torteren.call.dialer.contacts.calling

import android.Manifest
import android.app.NotificationManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.os.PersistableBundle
import android.speech.tts.TextToSpeech
import android.telephony.TelephonyManager
import com.torteren.call.dialer.contacts.broadcasts.CallReceiver
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.contacts.PhoneData
import com.torteren.call.dialer.contacts.helper.JobSchedulerHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.services.CallMonitorJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * Job 24: the background job listens to the phone's call states; a ringing call is announced by
 * name and flashed, answering stops the flash, and the end of the call opens the call-info screen.
 */
@RunWith(RobolectricTestRunner::class)
class CallMonitorTest {

    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * Up to 200 rounds, each one running the main looper and then sleeping 10 ms (about 2 s of
     * real time). The final assertTrue checks the condition once more, so the last state decides
     * the result.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            looper.idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** The parameters the system hands the job service when the scheduled job runs. */
    private fun parametersOf(job: JobInfo): JobParameters {
        // JobParameters has no public constructor. Reflection takes the first declared constructor
        // with a PersistableBundle parameter and makes it accessible.
        val constructor = JobParameters::class.java.declaredConstructors
            .first { PersistableBundle::class.java in it.parameterTypes }.apply { isAccessible = true }
        // Arguments are filled by type: the bundle gets the job's extras, an int gets the job id,
        // a boolean gets false and anything else gets null. A constructor of (int,
        // PersistableBundle, boolean) would therefore receive (1220, extras, false).
        val args = constructor.parameterTypes.map {
            when (it) {
                PersistableBundle::class.java -> job.extras
                Int::class.javaPrimitiveType -> job.id
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    /** Flash on call is on (300 ms on, 200 ms off) and camera 0 has a flash. */
    private fun flashingCamera(): CameraManager {
        Preferences.setEnableFlashOnCall(app, true)
        Preferences.setFlashOnTime(app, 300f)
        Preferences.setFlashOffTime(app, 200f)
        val camera = app.getSystemService(CameraManager::class.java)!!
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", characteristics)
        return camera
    }

    /** The torch of camera 0 (never switched yet counts as off). */
    private fun torchOn(camera: CameraManager) = runCatching { shadowOf(camera).getTorchMode("0") }.getOrDefault(false)

    private fun phoneState(state: String) {
        // Every broadcast carries the number 5551234. The idle afterwards runs the receivers
        // before the caller goes on.
        app.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234")
        )
        looper.idle()
    }

    @Test
    fun ringingCallIsAnnouncedAndFlashedThenCallInfoOpens() {
        PhoneData.install()
        PhoneData.addContact("Ann Lee", "5551234")
        // The service listens to call states only after this permission has been granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        ShadowSettings.setCanDrawOverlays(true)
        Preferences.setSpeakName(app, true)
        val camera = flashingCamera()

        // The app schedules the job; the system runs it.
        JobSchedulerHelper.scheduleBackgroundJob(app)
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        // The job may be registered asynchronously, so the test waits for id 1220 before reading
        // it.
        waitFor { scheduler.getPendingJob(1220) != null }
        val job = scheduler.getPendingJob(1220)!!
        assertEquals(CallMonitorJobService::class.java.name, job.service.className)
        val service = Robolectric.buildService(CallMonitorJobService::class.java).create().get()
        // true means the service keeps working after onStartJob returns.
        assertTrue(service.onStartJob(parametersOf(job)))

        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        // The caller's name is looked up, then a speech engine is started; it reports ready.
        waitFor { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The engine has the phone's language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        // The spoken text is used as the failure message, so a miss shows what was actually said.
        assertTrue(tts.lastSpokenText, tts.lastSpokenText.contains("Ann Lee"))
        // The torch blinks: off first, on after the off time.
        looper.idleFor(Duration.ofMillis(250))
        // 250 ms is more than the 200 ms off time, so the first on phase is due by now.
        waitFor { torchOn(camera) }

        // Going off-hook is expected both to stop the blinking and to shut the speech engine down.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        waitFor { !torchOn(camera) }
        assertTrue(tts.isShutdown)

        // At idle the call-info screen opens, and its callType extra is the "incoming" string.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        val callInfo = shadowOf(app).nextStartedActivity
        assertEquals(CallInfoActivity::class.java.name, callInfo.component?.className)
        assertEquals("5551234", callInfo.getStringExtra("phoneNumber"))
        assertEquals(app.getString(com.torteren.call.dialer.contacts.R.string.incoming), callInfo.getStringExtra("callType"))
        // A further second of looper time confirms that the blinking does not start again after
        // the call ends.
        looper.idleFor(Duration.ofSeconds(1))
        assertFalse(torchOn(camera))
    }

    @Test
    fun aJobWithoutItsSourceIsFinishedWithoutReschedule() {
        // The job is built with no extras, so the service is expected to return false and finish
        // it with no reschedule.
        val job = JobInfo.Builder(1220, ComponentName(app, CallMonitorJobService::class.java)).build()
        val service = Robolectric.buildService(CallMonitorJobService::class.java).create().get()
        assertFalse(service.onStartJob(parametersOf(job)))
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun withoutOverlayEachEndedCallNotifiesItsOwnNumberAndTheFlashStops() {
        val camera = flashingCamera()
        // No overlay permission: each end posts a call-info notification instead of opening the screen.
        val receiver = CallReceiver()
        // With no job running, the receiver's callbacks are called directly.
        receiver.onIncomingCallRinging(app, "5551234", Date())
        looper.idleFor(Duration.ofMillis(250))
        waitFor { torchOn(camera) }
        // A missed call ends the ringing, so the torch has to go off.
        receiver.onMissedCall(app, "5551234", Date())
        waitFor { !torchOn(camera) }
        receiver.onOutgoingCallEnded(app, "5559876", Date(), Date())
        // Only notifications on the "Call Info" channel are kept.
        val callInfos = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.filter { it.channelId == "Call Info" }
        // Each notification's content PendingIntent carries its own phoneNumber. Sorting the
        // numbers makes the check independent of posting order, and two different numbers show
        // that the second notification did not replace the first.
        val numbers = callInfos.map { shadowOf(it.contentIntent).savedIntents.last().getStringExtra("phoneNumber") }
        assertEquals(listOf("5551234", "5559876"), numbers.sortedBy { it })
    }
}
