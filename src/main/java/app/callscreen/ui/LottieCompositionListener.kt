/*
 * Receives a loaded Lottie composition and sets it on one of the call screen's animation views and
 * on the given drawable. The type decides the view: 0 selects waveAnimation and any other value
 * selects pulseAnimation.
 */
package app.callscreen.ui

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity

class LottieCompositionListener(
    private val activity: CallscreenActivity,
    private val lottieDrawable: LottieDrawable,
    private val type: Int
) : LottieListener<LottieComposition> {

    override fun onResult(composition: LottieComposition?) {
        when (type) {
            0 -> {
                // A null composition is ignored. If setting the composition throws, the activity
                // falls back to its default call buttons.
                if (composition != null) {
                    try {
                        activity.binding.waveAnimation.setComposition(composition)
                        lottieDrawable.setComposition(composition)
                    } catch (ex: Exception) {
                        activity.showDefaultCallButtons()
                    }
                }
            }

            else -> {
                if (composition != null) {
                    try {
                        activity.binding.pulseAnimation.setComposition(composition)
                        lottieDrawable.setComposition(composition)
                    } catch (ex2: Exception) {
                        activity.showDefaultCallButtons()
                    }
                }
            }
        }
    }
}
