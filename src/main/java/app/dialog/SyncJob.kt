package app.dialog

import androidx.viewpager2.widget.ViewPager2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The job the sheet's timer launches on the main thread: the pager moves one page on, back to the
 * first after the last.
 */
class SyncJob(val dialog: OnboardingDialog, val completion: Continuation<Any?>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        if (dialog.isAdded) {
            val viewPager = dialog.binding.viewPager as ViewPager2
            val count = viewPager.adapter?.itemCount ?: 0
            if (count > 0) {
                dialog.pageIndex = (viewPager.currentItem + 1) % count
                viewPager.currentItem = dialog.pageIndex
            }
        }
        return Unit
    }
}
