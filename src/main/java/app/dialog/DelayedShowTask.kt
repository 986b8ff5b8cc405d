package app.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Posted when the download wait sheet opens: after the delay its close button shows, so the sheet
 * can be left while the download goes on.
 */
class DelayedShowTask(val dialog: NativeAdDialog, val kind: Int) : Runnable {
    override fun run() {
        if (dialog.isAdded) {
            (dialog.binding.y as AppCompatImageView).visibility = View.VISIBLE
        }
    }
}
