/*
 * Shows the rating dialog over a bare FragmentActivity. The first test gives two stars and expects
 * a Group of views to become visible. It then types feedback and clicks a text view, and expects a
 * chooser wrapping an ACTION_SEND intent whose text starts with the feedback and contains
 * SystemVersion. The second test runs under the night qualifier and needs the edit text's colour
 * to contrast with the dialog background by more than 4.5:1.
 */
package com.torteren.call.dialer.contacts.proads

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import org.robolectric.annotation.Config
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.dialog.RatingDialog
import com.google.android.material.textview.MaterialTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    @Test
    fun lowRatingOpensFeedbackAndSendMailsIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RatingDialog()
        dialog.show(activity.supportFragmentManager, "rating")
        ShadowLooper.idleMainLooper()

        // Two stars from the user swap the stars for the feedback form.
        val ratingBar = dialog.binding.g as AppCompatRatingBar
        // Calling the change listener directly with fromUser = true imitates a touch. Setting the
        // rating from code would pass false, which a listener may treat differently.
        ratingBar.onRatingBarChangeListener.onRatingChanged(ratingBar, 2f, true)
        assertEquals(View.VISIBLE, (dialog.binding.h as Group).visibility)

        (dialog.binding.e as AppCompatEditText).setText("Too slow")
        (dialog.binding.d as MaterialTextView).performClick()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent travels inside the chooser's EXTRA_INTENT, so its action and text are
        // read from there rather than from the chooser itself.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Too slow"))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("SystemVersion"))
    }

    /** In dark mode the white dialog's stars and the typed feedback stay dark; they took the dark theme's light colours. */
    @Test
    @Config(qualifiers = "night")
    fun feedbackReadsInDarkMode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = RatingDialog()
        dialog.show(activity.supportFragmentManager, "rating")
        ShadowLooper.idleMainLooper()
        val input = dialog.binding.e as AppCompatEditText
        val ground = (dialog.requireView().background as ColorDrawable).color
        // 4.5:1 is the WCAG minimum contrast for normal text. The cast above fails unless the
        // dialog root's background is a plain ColorDrawable.
        assertTrue(ColorUtils.calculateContrast(input.currentTextColor, ground) > 4.5)
    }
}
