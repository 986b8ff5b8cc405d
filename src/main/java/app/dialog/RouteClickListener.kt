package app.dialog

import android.view.View
import com.torteren.call.dialer.contacts.helper.TelecomAdapter

/** A fixed route row of the audio route sheet: switches the call's audio to [route] and closes. */
class RouteClickListener(
    private val route: Int,
    private val dialog: AudioRouteDialog,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        TelecomAdapter.getInstance().setAudioRoute(route)
        dialog.dismissAllowingStateLoss()
    }
}
