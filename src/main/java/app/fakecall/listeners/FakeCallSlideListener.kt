/*
 * Switches the fake-call screen to its ongoing-call UI once a slide on a SlideToActView completes.
 */
package app.fakecall.listeners

import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity

class FakeCallSlideListener(
    private val activity: FakeCallScreenActivity,
) : SlideToActView.OnSlideCompleteListener {

    override fun onSlideComplete(view: SlideToActView) {
        activity.showOngoingCallUi()
    }
}
