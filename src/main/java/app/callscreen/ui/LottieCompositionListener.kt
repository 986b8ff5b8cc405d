package app.callscreen.ui

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity

/**
 * Type 0 loads the wave animation and any other type loads the pulse animation. The same
 * composition goes to both the view and the given drawable.
 */
class LottieCompositionListener(
    private val activity: CallscreenActivity,
    private val lottieDrawable: LottieDrawable,
    private val type: Int
) : LottieListener<LottieComposition> {

    override fun onResult(lottieComposition: LottieComposition?) {
        val type2 = type
        val lottieDrawable2 = lottieDrawable
        val callscreenActivity = activity
        val composition = lottieComposition
        when (type2) {
            0 -> {
                val i = CallscreenActivity.INITIAL_STATE
                // A null composition is ignored, leaving the view as it was. If applying it
                // throws, the screen falls back to the default call buttons.
                if (composition != null) {
                    try {
                        callscreenActivity.binding.waveAnimation.setComposition(composition)
                        lottieDrawable2.setComposition(composition)
                    } catch (ex: Exception) {
                        callscreenActivity.showDefaultCallButtons()
                    }
                }
            }

            else -> {
                val i2 = CallscreenActivity.INITIAL_STATE
                if (composition != null) {
                    try {
                        callscreenActivity.binding.pulseAnimation.setComposition(composition)
                        lottieDrawable2.setComposition(composition)
                    } catch (ex2: Exception) {
                        callscreenActivity.showDefaultCallButtons()
                    }
                }
            }
        }
    }
}
