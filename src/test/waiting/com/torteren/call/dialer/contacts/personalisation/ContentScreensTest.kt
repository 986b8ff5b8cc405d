package com.torteren.call.dialer.contacts.personalisation

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.photos.BackgroundFragment
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.success.SuccessActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Job 42: the ringtone list shows the server's first page. */
    @Test
    fun ringtonesComeFromTheServer() {
        Preferences.setAPIUrl(app, ContentServer.start())
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        waitFor { activity.arrRingtones.isNotEmpty() }
        assertEquals(listOf("Morning", "Classic Bell", "Soft Chime"), activity.arrRingtones.map { it?.name })
        assertEquals(3, (activity.binding.placeholderThree as RecyclerView).adapter!!.itemCount)
    }

    /** Job 42: with no server the screen stays up, with an empty list. */
    @Test
    fun ringtonesWithoutServer() {
        Preferences.setAPIUrl(app, "http://127.0.0.1:9/")
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        assertTrue(activity.arrRingtones.isEmpty())
        assertFalse(activity.isFinishing)
    }

    /** Job 41: the styles list, and a downloaded style unzipped and opened in the preview. */
    @Test
    fun callButtonStyleIsDownloadedAndPreviewed() {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        val activity = Robolectric.buildActivity(CallButtonsActivity::class.java).setup().get()
        waitFor { activity.callButtonAdapter != null }
        // Two built-in styles, then the three of call-button.json.
        assertEquals(5, activity.callButtonList.size)
        val style = activity.callButtonList[2]
        assertEquals("1", style.id)

        CallButtonsActivity.handleCallButtonClick(activity, style)
        var preview: Intent? = null
        waitFor { preview = shadowOf(activity).nextStartedActivity; preview != null }
        assertEquals(ViewBackgroundActivity::class.java.name, preview!!.component!!.className)
        assertEquals(CallButtonsType.DOWNLOAD.toString(), preview!!.getStringExtra("call_button_type"))
        assertEquals("1", preview!!.getStringExtra("call_button_id"))
        assertTrue(File(FunctionHelper.getCallButtonIDFolder(app, "1"), "incoming_answer.json").exists())
    }

    /** Job 40: Apply stores the background and the call buttons and opens the success screen. */
    @Test
    fun applyStoresTheChoice() {
        defaultDialer(app)
        val intent = Intent(app, ViewBackgroundActivity::class.java)
            .putExtra("background_type", BackgroundsType.RESOURCE.toString())
            .putExtra("call_button_type", CallButtonsType.SLIDE.toString())
        val activity = Robolectric.buildActivity(ViewBackgroundActivity::class.java, intent).setup().get()
        shadowOf(activity).clickMenuItem(R.id.action_save)

        assertEquals(BackgroundsType.RESOURCE, Preferences.getBackgroundsType(activity))
        assertEquals(CallButtonsType.SLIDE, Preferences.getCallButtonType(activity))
        assertEquals(SuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Job 39: the photo page lists the server's photos. */
    @Test
    fun photoBackgroundsComeFromTheServer() {
        Preferences.setAPIUrl(app, ContentServer.start())
        val activity = Robolectric.buildActivity(CallBackgroundActivity::class.java).setup().visible().get()
        val photos = activity.firstFragment as BackgroundFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { photos.items.isNotEmpty() }
        assertEquals(3, photos.items.size)
        assertTrue(photos.items[0]!!.image!!.endsWith("images/background-1.png"))
    }
}
