/*
 * Shows the watch-ad sheet over a host that records, in call order, which of its two listener
 * methods is called. A click on firstButton must call onWatchVideoClick once and not upgrade, and
 * it must remove the dialog.
 */
package com.torteren.call.dialer.contacts.proads

import androidx.fragment.app.FragmentActivity
import app.dialog.WatchAdDialog
import app.photos.UpgradeListener
import com.torteren.call.dialer.contacts.interfaces.OnWatchVideoAdClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WatchAdDialogTest {
    class Host : FragmentActivity(), OnWatchVideoAdClickListener, UpgradeListener {
        val choices = mutableListOf<String>()
        override fun onWatchVideoClick() {
            choices.add("watch")
        }

        override fun upgrade() {
            choices.add("upgrade")
        }
    }

    @Test
    fun watchButtonHandsTheChoiceToTheHostAndCloses() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val dialog = WatchAdDialog()
        dialog.show(host.supportFragmentManager, "watch")
        ShadowLooper.idleMainLooper()

        dialog.binding.firstButton.performClick()
        // The idle lets the dismissal run before isAdded is checked.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("watch"), host.choices)
        assertFalse(dialog.isAdded)
    }
}
