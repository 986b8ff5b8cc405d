package app.ads

import android.view.View

/**
 * Views of the premium upsell sheet (layout intro).
 */
class IntroBinding(
    val root: View,
    val btnGetStart: View,
    val btnNext: View,
    val btnClose: View,
    val tabLayout: View,
    val viewPager: View
)
