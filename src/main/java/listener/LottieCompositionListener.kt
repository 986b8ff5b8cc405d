package listener

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

/**
 * Applies a loaded call-button animation to one side of the preview, chosen by mode (0 answer,
 * other decline), and to the given drawable; a broken one brings back the built-in buttons.
 */
class LottieCompositionListener(
    private val activity: ViewBackgroundActivity,
    private val drawable: LottieDrawable,
    private val mode: Int,
) : LottieListener<LottieComposition> {

    override fun onResult(composition: LottieComposition?) {
        if (composition == null) return
        try {
            val view = if (mode == 0) activity.binding.firstAnimation else activity.binding.secondAnimation
            view.setComposition(composition)
            drawable.setComposition(composition)
        } catch (e: IllegalStateException) {
            activity.showFallbackButtons()
        }
    }
}
