/*
 * Applies a loaded Lottie composition to the given drawable and to one animation view on the
 * fake-call screen. Mode 0 uses the answer view, and any other mode uses the decline view. A null
 * result is ignored. If setting the composition throws IllegalStateException, the screen falls
 * back to the incoming-call UI.
 */
package app.fakecall.listeners

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity

class LottieCompositionListener(
    private val activity: FakeCallScreenActivity,
    private val drawable: LottieDrawable,
    private val mode: Int,
) : LottieListener<LottieComposition> {

    override fun onResult(composition: LottieComposition?) {
        when (mode) {
            0 -> {
                if (composition != null) {
                    try {
                        // The view is set before the drawable, so if this call throws, the
                        // drawable never receives the composition.
                        activity.binding.answerLottieView.setComposition(composition)
                        drawable.setComposition(composition)
                    } catch (e: IllegalStateException) {
                        activity.showIncomingCallUi()
                    }
                }
            }
            else -> {
                if (composition != null) {
                    try {
                        activity.binding.declineLottieView.setComposition(composition)
                        drawable.setComposition(composition)
                    } catch (e: IllegalStateException) {
                        activity.showIncomingCallUi()
                    }
                }
            }
        }
    }
}
