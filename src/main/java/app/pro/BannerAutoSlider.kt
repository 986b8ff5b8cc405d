package app.pro

import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.pro.ProActivity

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

/**
 * Extension function for ProActivity to auto slide banners.
 */
fun ProActivity.autoSlideBanner() {
    if (!isDestroyed) {
        // Handle when the ViewPager reaches the end.
        pendingCount = binding.bannerPager.currentItem + 1
        // Wraps to the first banner. With 5 icons, item 4 gives 5, which resets to 0.
        if (pendingCount == Constants.premiumFeatureIcons.size) {
            pendingCount = 0
        }

        // Set the banner.
        binding.bannerPager.currentItem = pendingCount++
    }
}

/**
 * The job the banner timer launches on the main thread: one slide, unless the screen is gone.
 */
class BannerAutoSlider(val activity: ProActivity, val completion: Continuation<Any?>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        activity.autoSlideBanner()
        return Unit
    }
}
