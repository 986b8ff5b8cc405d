/*
 * Decides how many grid columns each position occupies for one of three screens, picked by type: 0
 * reads the background fragment's adapter, 1 the video fragment's, and any other value the call
 * buttons activity's. A position whose view type equals the adapter's adViewType spans three
 * columns; every other position spans one.
 */
package app.photos

import androidx.recyclerview.widget.GridLayoutManager
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity

class PhotoSpanSizeLookup(
    val objectParams: Any,
    val type: Int,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(i: Int): Int {
        // objectParams must be the class matching type, or the cast throws ClassCastException.
        return if (type == 0) photoGrid(objectParams as BackgroundFragment, i)
        else if (type == 1) videoGrid(objectParams as VideoRewardFragment, i)
        else
            callGrid(objectParams as CallButtonsActivity, i)
    }

    // Items of the adapter's special view type take three spans, all others one
    private fun photoGrid(fragment: BackgroundFragment, i: Int): Int {
        val viewType = fragment.adapter?.getItemViewType(i)
        // With an adapter, view type 0 is never widened; with no adapter both sides are null, so
        // the result is 1.
        if (viewType != (if (fragment.adapter != null) 0 else null)) {
            if (viewType == fragment.adapter?.adViewType) {
                return 3
            }
        }
        return 1
    }

    private fun videoGrid(fragment: VideoRewardFragment, i: Int): Int {
        val viewType = fragment.adapter?.getItemViewType(i)
        // Same rule as photoGrid: adViewType 2 and view type 2 give 3, view type 0 gives 1.
        if (viewType != (if (fragment.adapter != null) 0 else null)) {
            if (viewType == fragment.adapter?.adViewType) {
                return 3
            }
        }
        return 1
    }

    /**
     * A missing callButtonAdapter makes every position span one column.
     */
    private fun callGrid(activity: CallButtonsActivity, i: Int): Int {
        val viewType = activity.callButtonAdapter?.getItemViewType(i)
        if (viewType != (if (activity.callButtonAdapter != null) 0 else null)) {
            if (viewType == activity.callButtonAdapter?.adViewType) {
                return 3
            }
        }
        return 1
    }
}
