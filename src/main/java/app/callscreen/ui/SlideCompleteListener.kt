/*
 * When the answer slider completes, it answers the ringing call from a fresh call list and
 * switches the activity to its active-call views. Only after that does it release CallHelper's
 * text-to-speech.
 */
package app.callscreen.ui

import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView
import com.torteren.call.dialer.contacts.helper.CallHelper

class SlideCompleteListener(private val activity: CallscreenActivity) : SlideToActView.OnSlideCompleteListener {

    override fun onSlideComplete(view: SlideToActView) {
        CallHelper.run {
            acceptCall(getRingingCall(CallscreenActivity.fetchAllCalls()))
            activity.showActiveCallViews()
            releaseTTS()
        }
    }
}
