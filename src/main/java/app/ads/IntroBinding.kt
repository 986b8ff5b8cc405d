package app.ads

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/**
 * Views of two layouts that share one binding class: a recent call of the contact detail screen
 * (call type, date, duration, type icon, divider) and the premium upsell pager dialog.
 */
class IntroBinding(val root: ConstraintLayout) {
    // Recent-call row
    lateinit var type: MaterialTextView
    lateinit var date: MaterialTextView
    lateinit var duration: MaterialTextView
    lateinit var icon: AppCompatImageView
    lateinit var divider: View

    // Upsell pager dialog
    lateinit var btnGetStart: MaterialTextView
    lateinit var btnNext: MaterialTextView
    lateinit var btnClose: AppCompatImageView
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2

    constructor(
        root: ConstraintLayout, type: MaterialTextView, date: MaterialTextView, duration: MaterialTextView,
        icon: AppCompatImageView, divider: View
    ) : this(root) {
        this.type = type
        this.date = date
        this.duration = duration
        this.icon = icon
        this.divider = divider
    }

    constructor(
        root: ConstraintLayout, btnGetStart: MaterialTextView, btnNext: MaterialTextView,
        btnClose: AppCompatImageView, tabLayout: TabLayout, viewPager: ViewPager2
    ) : this(root) {
        this.btnGetStart = btnGetStart
        this.btnNext = btnNext
        this.btnClose = btnClose
        this.tabLayout = tabLayout
        this.viewPager = viewPager
    }
}
