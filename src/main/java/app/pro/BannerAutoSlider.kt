package app.pro

import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.pro.ProActivity

/**
 * Extension function for ProActivity to auto slide banners.
 */
fun ProActivity.autoSlideBanner() {
    if (!isDestroyed) {
        // Handle when the ViewPager reaches the end.
        pendingCount = binding.bannerPager.currentItem + 1
        // Wraps to the first banner. With 4 icons, item 3 gives 4, which resets to 0.
        if (pendingCount == Constants.premiumFeatureIcons.size) {
            pendingCount = 0
        }

        // Set the banner.
        binding.bannerPager.b(pendingCount++)
    }
}
