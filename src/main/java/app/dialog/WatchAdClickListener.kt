package app.dialog

import android.view.View

/**
 * Controls of the watch-ad sheet: 0 watches the rewarded ad, 1 goes to the Pro upgrade, any other
 * value only closes the sheet. The sheet closes in every case.
 */
class WatchAdClickListener(val dialog: WatchAdDialog, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        when (action) {
            0 -> dialog.watchAdListener?.onWatchVideoClick()
            1 -> dialog.adListener?.upgrade()
        }
    }
}
