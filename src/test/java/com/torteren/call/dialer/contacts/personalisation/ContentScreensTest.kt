package com.torteren.call.dialer.contacts.personalisation

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.MaterialShapeDrawable
import app.dialog.NativeAdDialog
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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Job 42: the server's ringtones are listed; one is downloaded and set as the phone's ringtone. */
    @Test
    fun ringtoneIsDownloadedAndSetAsTheDefault() {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        defaultDialer(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.WRITE_SETTINGS
        )
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        waitFor { activity.arrRingtones.size >= 3 }
        // The first page in order (the second may follow as the short list asks for more).
        assertEquals(listOf("Morning", "Classic Bell", "Soft Chime"), activity.arrRingtones.take(3).map { it?.name })
        val list = activity.binding.placeholderThree as RecyclerView
        layOut(list)
        assertEquals(activity.arrRingtones.size, list.adapter!!.itemCount)

        // The first tap downloads the ringtone behind the wait sheet (the sheet is
        // added before the download starts and closes when the file is stored).
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val file = File(FunctionHelper.getRingtoneFolder(app), "morning.mp3")
        waitFor { file.exists() && activity.supportFragmentManager.findFragmentByTag(NativeAdDialog::class.java.name) == null }
        assertArrayEquals(File("stubs/content/ringtones/morning.mp3").readBytes(), file.readBytes())

        // The second tap offers the stored file; the dialog's negative button sets it as the
        // ringtone, copied into a new MediaStore row (Robolectric numbers the screen's inserts from 1).
        val copy = ByteArrayOutputStream()
        val row = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1")
        shadowOf(activity.contentResolver).registerOutputStream(row, copy)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        assertArrayEquals(file.readBytes(), copy.toByteArray())
        assertEquals(SuccessActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /**
     * Job 42: without write-settings access the set step opens that settings page; back from it
     * with access given, the tapped ringtone is set.
     */
    @Test
    fun ringtoneIsSetOnReturnFromWriteSettings() {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        defaultDialer(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
        // Already downloaded: the tap offers the stored file.
        File("stubs/content/ringtones/morning.mp3").copyTo(File(FunctionHelper.getRingtoneFolder(app), "morning.mp3"))
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        waitFor { activity.arrRingtones.size >= 3 }
        val list = activity.binding.placeholderThree as RecyclerView
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.action)

        // The user allows it; the page answers RESULT_CANCELED whatever was chosen.
        val row = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1")
        shadowOf(activity.contentResolver).registerOutputStream(row, ByteArrayOutputStream())
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
    }

    /** Job 42: an error answer from the server leaves the screen up, its list shown empty. */
    @Test
    fun ringtonesAfterAServerError() {
        Preferences.setAPIUrl(app, ContentServer.start() + "missing/")
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        waitFor { activity.binding.placeholderFour.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.binding.placeholderThree.visibility)
        assertTrue(activity.arrRingtones.isEmpty())
        assertFalse(activity.isFinishing)
    }

    /** Job 42: a first request that cannot reach the server stops the shimmer and shows the list. */
    @Test
    fun ringtonesAfterANetworkError() {
        Preferences.setAPIUrl(app, "http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        waitFor { activity.binding.placeholderFour.visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.binding.placeholderThree.visibility)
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

        // A tap on the style's row, not yet downloaded, downloads it and opens the preview.
        val list = activity.binding.recyclerView
        layOut(list)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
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

    /** Job 40: the preview's Save reads on the dark preview, as its caller texts do (it was dark on dark). */
    @Test
    fun previewSaveReadsOnTheDarkPreview() {
        val intent = Intent(app, ViewBackgroundActivity::class.java)
            .putExtra("background_type", BackgroundsType.RESOURCE.toString())
            .putExtra("call_button_type", CallButtonsType.SLIDE.toString())
        val activity = Robolectric.buildActivity(ViewBackgroundActivity::class.java, intent).setup().visible().get()
        val save = activity.requireViewById<TextView>(R.id.action_save)
        val preview = (activity.binding.root.background as ColorDrawable).color
        assertTrue(ColorUtils.calculateContrast(save.currentTextColor, preview) > 4.5)
    }

    /** Jobs 39-42: in dark mode the headings read on their bars and the cards' texts on their cards; they were dark on dark. */
    @Test
    @Config(qualifiers = "night")
    fun contentScreensReadInDarkMode() {
        val headings = mapOf(
            CallBackgroundActivity::class.java to R.id.toolbar_text,
            CallButtonsActivity::class.java to R.id.blocker_toolbar_title,
            RingtoneActivity::class.java to R.id.toolbar_subtitle
        )
        for ((screen, heading) in headings) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            val bar = (activity.requireViewById<View>(R.id.app_bar).background as MaterialShapeDrawable).fillColor!!.defaultColor
            assertTrue(reads(activity.requireViewById(heading), bar))
            if (activity is RingtoneActivity) {
                assertTrue(reads(activity.requireViewById(R.id.label_default_dialer), card(activity, R.id.card_default_dialer)))
            }
        }
        val intent = Intent(app, ViewBackgroundActivity::class.java)
            .putExtra("background_type", BackgroundsType.RESOURCE.toString())
            .putExtra("call_button_type", CallButtonsType.SLIDE.toString())
        val preview = Robolectric.buildActivity(ViewBackgroundActivity::class.java, intent).setup().get()
        assertTrue(reads(preview.requireViewById(R.id.text_blur), card(preview, R.id.blur_card)))
        assertTrue(reads(preview.requireViewById(R.id.text_default_dialer), card(preview, R.id.second_card)))
    }

    private fun reads(text: TextView, background: Int) = ColorUtils.calculateContrast(text.currentTextColor, background) > 4.5

    private fun card(activity: Activity, id: Int) = activity.requireViewById<MaterialCardView>(id).cardBackgroundColor.defaultColor

    /**
     * Job 40: the cropped gallery picture opens in the preview as the photo page sends it (GALLERY);
     * with blur switched on, Apply stores the type and the blur the call screens read.
     */
    @Test
    fun applyStoresTheBlurOfTheCroppedPicture() {
        defaultDialer(app)
        val intent = Intent(app, ViewBackgroundActivity::class.java)
            .putExtra("background_type", BackgroundsType.GALLERY.toString())
            .putExtra("call_button_type", CallButtonsType.SLIDE.toString())
        val activity = Robolectric.buildActivity(ViewBackgroundActivity::class.java, intent).setup().get()
        activity.binding.switchButton.performClick()
        shadowOf(activity).clickMenuItem(R.id.action_save)

        assertEquals(BackgroundsType.GALLERY, Preferences.getBackgroundsType(activity))
        assertTrue(Preferences.isBlurEnable(activity))
    }

    /** Job 39: the photo page lists the server's photos; a tapped photo is downloaded behind the wait sheet. */
    @Test
    fun photoBackgroundIsListedAndDownloaded() {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        val activity = Robolectric.buildActivity(CallBackgroundActivity::class.java).setup().visible().get()
        val photos = activity.firstFragment as BackgroundFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { photos.items.size >= 3 }
        // The first page in order (the second may follow as the short list asks for more).
        assertEquals(
            listOf("background-1.png", "background-2.png", "background-3.png"),
            photos.items.take(3).map { FunctionHelper.getName(it!!.image) }
        )
        val list = photos.binding.recyclerView as RecyclerView
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val file = File(FunctionHelper.getBackgroundPhotoFolder(app), "background-1.png")
        waitFor { file.exists() && photos.childFragmentManager.findFragmentByTag(NativeAdDialog::class.java.name) == null }
        assertArrayEquals(File("stubs/content/images/background-1.png").readBytes(), file.readBytes())
    }

    /** Photo and video pages: an ad slot bound after the page's ad arrived shows that ad too. */
    @Test
    fun laterAdSlotsShowTheLoadedAd() {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        val activity = Robolectric.buildActivity(CallBackgroundActivity::class.java).setup().visible().get()
        waitFor { activity.firstFragment?.adapter != null && activity.secondFragment?.adapter != null }
        val pages = listOf(activity.firstFragment!!.run { adapter!! to binding.recyclerView }, activity.secondFragment!!.run { adapter!! to binding.recyclerView })
        for ((adapter, list) in pages) {
            val slots = List(2) { adapter.onCreateViewHolder(list, 1) }
            slots.forEach { adapter.onBindViewHolder(it, 0); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals(listOf(View.VISIBLE, View.VISIBLE), slots.map { it.itemView.requireViewById<View>(R.id.native_ad_detail_ad_view).visibility })
        }
    }

    private fun layOut(list: RecyclerView) {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
        )
        list.layout(0, 0, 1080, 1920)
    }
}
