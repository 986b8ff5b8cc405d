/*
 * Tests the premium lock against the local ContentServer. On the ringtone screen, row 1 must be
 * Classic Bell and show a lock for unpaid users. Tapping it must open the watch-ad sheet without
 * downloading, and watching must leave a file byte-equal to the served copy with the lock hidden.
 * A stored payload counts as paid: the tap downloads at once and no sheet appears. On the
 * call-background screen, a premium photo tap opens the sheet in the photo fragment. Clearing the
 * payload after each test returns the app to unpaid.
 */
package com.torteren.call.dialer.contacts.proads

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.NativeAdDialog
import app.dialog.WatchAdDialog
import app.photos.BackgroundFragment
import app.ringtone.adapter.RingtoneHolder
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.personalisation.ContentServer
import com.torteren.call.dialer.contacts.personalisation.defaultDialer
import com.torteren.call.dialer.contacts.personalisation.online
import com.torteren.call.dialer.contacts.personalisation.waitFor
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 59: a premium ringtone ("Classic Bell" in stubs/content) or photo is locked for unpaid users until a rewarded ad is watched. */
@RunWith(RobolectricTestRunner::class)
class RewardedUnlockTest {
    private val app = RuntimeEnvironment.getApplication()
    private val file = File(FunctionHelper.getRingtoneFolder(app), "classic-bell.mp3")

    @After
    fun unpaid() {
        // Clearing the payload stops the paid test's state from carrying into the next test.
        Preferences.setPayload(app, null)
    }

    @Test
    fun rewardedAdUnlocksThePremiumRingtone() {
        val (activity, row) = openPremiumRow()
        assertEquals(View.VISIBLE, row.binding.ivLocked.visibility)

        // The tap offers the watch-ad sheet instead of the download.
        row.itemView.performClick()
        // The sheet is looked up with its class name as the fragment tag. The wait lasts until it
        // is resumed, not just added, so its button can be clicked.
        waitFor { activity.supportFragmentManager.findFragmentByTag(WatchAdDialog::class.java.name)?.isResumed == true }
        val sheet = activity.supportFragmentManager.findFragmentByTag(WatchAdDialog::class.java.name) as WatchAdDialog
        assertFalse(file.exists())

        // Watching: the ad is shown, the reward is earned and the ringtone is downloaded.
        sheet.binding.firstButton.performClick()
        // Both conditions must hold: the file is written and no NativeAdDialog fragment remains.
        // The wait therefore ends only after any ad dialog opened on the way has gone.
        waitFor { file.exists() && activity.supportFragmentManager.findFragmentByTag(NativeAdDialog::class.java.name) == null }
        assertArrayEquals(File("stubs/content/ringtones/classic-bell.mp3").readBytes(), file.readBytes())
        // The list is measured and laid out again before the holder at position 1 is looked up,
        // and its lock must now be GONE.
        assertEquals(View.GONE, (layOut(activity.binding.placeholderThree as RecyclerView).findViewHolderForAdapterPosition(1) as RingtoneHolder).binding.ivLocked.visibility)
    }

    @Test
    fun paidUserDownloadsThePremiumRingtoneStraightAway() {
        Preferences.setPayload(app, "paid-in-test")
        val (activity, row) = openPremiumRow()
        assertEquals(View.GONE, row.binding.ivLocked.visibility)

        row.itemView.performClick()
        waitFor { file.exists() && activity.supportFragmentManager.findFragmentByTag(NativeAdDialog::class.java.name) == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag(WatchAdDialog::class.java.name))
    }

    @Test
    fun premiumPhotoBackgroundOffersTheWatchAdSheet() {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        val activity = Robolectric.buildActivity(CallBackgroundActivity::class.java).setup().visible().get()
        val photos = activity.firstFragment as BackgroundFragment
        // Three photos make position 1 exist, and rewardedAd must be set before the tap, or the
        // click would run before the screen is ready.
        waitFor { photos.items.size >= 3 && activity.rewardedAd != null }
        val list = photos.binding.recyclerView as RecyclerView
        layOut(list)
        // background-2.png is premium: the tap offers the watch-ad sheet and downloads nothing.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { photos.childFragmentManager.findFragmentByTag(WatchAdDialog::class.java.name) != null }
        assertFalse(File(FunctionHelper.getBackgroundPhotoFolder(app), "background-2.png").exists())
    }

    private fun openPremiumRow(): Pair<RingtoneActivity, RingtoneHolder> {
        Preferences.setAPIUrl(app, ContentServer.start())
        online(app)
        // The dialer role and the media read permissions are granted before the activity is built,
        // so the screen starts with them in place.
        defaultDialer(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        waitFor { activity.arrRingtones.size >= 3 }
        assertEquals("Classic Bell", activity.arrRingtones[1]?.name)
        return activity to layOut(activity.binding.placeholderThree as RecyclerView).findViewHolderForAdapterPosition(1) as RingtoneHolder
    }

    private fun layOut(list: RecyclerView): RecyclerView {
        // An exact width of 1080 and a height of at most 1920 let the RecyclerView lay out its
        // rows. findViewHolderForAdapterPosition finds no holder in a list that was never laid
        // out.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
        )
        list.layout(0, 0, 1080, 1920)
        return list
    }
}
