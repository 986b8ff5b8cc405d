/*
 * Handles taps on the add-call screen's tabs, with index choosing the tab. Each branch after the
 * first runs only when selectedTab differs from that branch's own code. It then marks one icon and
 * one label selected and the rest unselected, restyles panelThree and the divider, and swaps the
 * matching fragment into frameContainer. Last, it records the code in selectedTab.
 */
package addcall

import android.view.View
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.add_call.AddCallActivity

class TabClickListener(
    private val activity: AddCallActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // Index 0 hands off to the activity entirely, with no selectedTab guard here.
            0 -> activity.showContactsTab()
            // Index 1 is the keypad and stores code 1, so repeated taps do nothing because of this
            // guard.
            1 -> if (activity.selectedTab != 1) {
                activity.binding.iconLeft.isSelected = true
                activity.binding.iconTop.isSelected = false
                activity.binding.iconCenter.isSelected = false
                activity.binding.iconRight.isSelected = false
                activity.binding.labelOne.isSelected = false
                activity.binding.labelTwo.isSelected = false
                activity.binding.labelThree.isSelected = false
                activity.binding.labelFour.isSelected = true
                // Only the keypad tab uses the bg colour with the divider gone, the same as
                // BindingVisibilityLambda with a false flag.
                activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.bg))
                activity.binding.dividerView.visibility = View.GONE

                // A null fragment skips the transaction, yet selectedTab is still updated below.
                // commitAllowingStateLoss does not throw after the activity state is saved, though
                // that change can be lost on restore.
                activity.keypadFragment?.let { frag ->
                    activity.supportFragmentManager.beginTransaction()
                        .replace(activity.binding.frameContainer.id, frag)
                        .commitAllowingStateLoss()
                }
                activity.selectedTab = 1
            }

            // Index 2 stores code 3, not 2, so the guard compares against 3.
            2 -> if (activity.selectedTab != 3) {
                activity.binding.iconCenter.isSelected = true
                activity.binding.iconRight.isSelected = false
                activity.binding.iconTop.isSelected = false
                activity.binding.iconLeft.isSelected = false
                activity.binding.labelOne.isSelected = false
                activity.binding.labelTwo.isSelected = true
                activity.binding.labelThree.isSelected = false
                activity.binding.labelFour.isSelected = false
                activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.white))
                activity.binding.dividerView.visibility = View.VISIBLE

                activity.historyFragment?.let { frag ->
                    activity.supportFragmentManager.beginTransaction()
                        .replace(activity.binding.frameContainer.id, frag)
                        .commitAllowingStateLoss()
                }
                activity.selectedTab = 3
            }

            else -> if (activity.selectedTab != 4) {
                // This branch serves any index other than 0, 1 or 2, including negatives, and
                // stores code 4.
                activity.binding.iconCenter.isSelected = false
                activity.binding.iconRight.isSelected = true
                activity.binding.iconTop.isSelected = false
                activity.binding.iconLeft.isSelected = false
                activity.binding.labelOne.isSelected = true
                activity.binding.labelTwo.isSelected = false
                activity.binding.labelThree.isSelected = false
                activity.binding.labelFour.isSelected = false
                activity.binding.panelThree.setBackgroundColor(activity.getColor(R.color.white))
                activity.binding.dividerView.visibility = View.VISIBLE

                activity.callLogFragment?.let { frag ->
                    activity.supportFragmentManager.beginTransaction()
                        .replace(activity.binding.frameContainer.id, frag)
                        .commitAllowingStateLoss()
                }
                activity.selectedTab = 4
            }
        }
    }
}
