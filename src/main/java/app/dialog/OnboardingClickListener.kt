package app.dialog

import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.torteren.call.dialer.contacts.pro.ProActivity

/**
 * Buttons of the upsell sheet: 0 shows the next page (the Pro screen after the last one), 1 opens
 * the Pro screen, 2 closes the sheet.
 */
class OnboardingClickListener(val dialog: OnboardingDialog, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewPager = dialog.binding.viewPager as ViewPager2
        when (action) {
            0 -> {
                val count = viewPager.adapter?.itemCount ?: 0
                if (viewPager.currentItem + 1 < count) {
                    dialog.pageIndex = viewPager.currentItem + 1
                    viewPager.currentItem = dialog.pageIndex
                } else {
                    openPro()
                }
            }

            1 -> openPro()

            else -> dialog.dismiss()
        }
    }

    private fun openPro() {
        dialog.activity?.let { it.startActivity(Intent(it, ProActivity::class.java)) }
        dialog.dismiss()
    }
}
