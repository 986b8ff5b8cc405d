package tabs

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Tab setup for a pager's TabLayout; kind selects the screen. Kind 23, the upsell sheet, leaves
 * each tab without text or icon, so the tabs only mark the pager's position.
 */
class TabConfigStrategy(val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }
}
