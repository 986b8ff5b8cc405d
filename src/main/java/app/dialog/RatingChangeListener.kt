/*
 * Reacts to star ratings only when the user changes them, so a rating set from code does nothing.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RatingBar
import androidx.constraintlayout.widget.Group

/**
 * Four stars or more open the app's store page and close the dialog; fewer swap the stars for the
 * feedback form.
 */
class RatingChangeListener(val dialog: RatingDialog) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        if (!fromUser) {
            return
        }
        // For example, 4.0 or 4.5 opens the store, while 3.5 shows the feedback form.
        if (rating >= 4f) {
            // If the dialog is not attached to an activity, nothing happens and the dialog stays
            // open.
            val activity = dialog.activity ?: return
            try {
                // The market: scheme needs a store app; without one, ActivityNotFoundException
                // falls back to the store's web page.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
            dialog.dismiss()
        } else {
            (dialog.binding.f as Group).visibility = View.GONE
            (dialog.binding.h as Group).visibility = View.VISIBLE
        }
    }
}
