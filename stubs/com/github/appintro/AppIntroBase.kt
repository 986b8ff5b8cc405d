// Stand-in for AppIntro's AppIntroBase (AppIntro is not served): a ViewPager2 of the slides the activity
// adds, with a layout built in code: back/skip button, page dots and a Next button that becomes Done on
// the last slide and then calls onDonePressed with the current slide.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

abstract class AppIntroBase : AppCompatActivity() {
    private val slides = mutableListOf<Fragment>()
    private lateinit var pager: ViewPager2
    private lateinit var backOrSkip: Button
    private lateinit var next: Button
    private lateinit var dots: LinearLayout
    private var selectedIndicatorColor = Color.WHITE
    private var unselectedIndicatorColor = Color.GRAY

    /** In wizard mode the left button goes back one slide instead of skipping. */
    var isWizardMode = false
        set(value) {
            field = value
            updateControls()
        }

    var isSkipButtonEnabled = true
        set(value) {
            field = value
            updateControls()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager2(this).apply {
            id = View.generateViewId()
            adapter = object : FragmentStateAdapter(this@AppIntroBase) {
                override fun getItemCount() = slides.size

                override fun createFragment(position: Int) = slides[position]
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) = updateControls()
            })
        }
        backOrSkip = Button(this).apply {
            setOnClickListener {
                if (isWizardMode) pager.currentItem = pager.currentItem - 1 else onSkipPressed(currentSlide())
            }
        }
        next = Button(this).apply {
            setOnClickListener {
                if (pager.currentItem < slides.size - 1) pager.currentItem = pager.currentItem + 1
                else onDonePressed(currentSlide())
            }
        }
        dots = LinearLayout(this).apply { gravity = Gravity.CENTER }
        val bar = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(backOrSkip)
            addView(dots, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(next)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bar)
        })
        updateControls()
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        if (::pager.isInitialized) {
            pager.adapter?.notifyItemInserted(slides.size - 1)
            updateControls()
        }
    }

    fun setIndicatorColor(selectedIndicatorColor: Int, unselectedIndicatorColor: Int) {
        this.selectedIndicatorColor = selectedIndicatorColor
        this.unselectedIndicatorColor = unselectedIndicatorColor
        updateControls()
    }

    fun setTransformer(appIntroTransformer: AppIntroPageTransformerType) {
        when (appIntroTransformer) {
            AppIntroPageTransformerType.Fade -> pager.setPageTransformer { page, position ->
                page.alpha = 1f - abs(position)
            }
        }
    }

    protected open fun onDonePressed(currentFragment: Fragment?) {}

    protected open fun onSkipPressed(currentFragment: Fragment?) {}

    private fun currentSlide(): Fragment? = slides.getOrNull(pager.currentItem)

    private fun updateControls() {
        if (!::pager.isInitialized) return
        val position = pager.currentItem
        backOrSkip.text = if (isWizardMode) "Back" else "Skip"
        backOrSkip.visibility = when {
            isWizardMode -> if (position > 0) View.VISIBLE else View.INVISIBLE
            isSkipButtonEnabled -> View.VISIBLE
            else -> View.INVISIBLE
        }
        next.text = if (position >= slides.size - 1) "Done" else "Next"
        dots.removeAllViews()
        for (i in slides.indices) {
            // Indicators here are plain 24-pixel squares, unlike AppIntro, which draws round dots.
            dots.addView(View(this).apply {
                setBackgroundColor(if (i == position) selectedIndicatorColor else unselectedIndicatorColor)
            }, LinearLayout.LayoutParams(24, 24).apply { setMargins(8, 8, 8, 8) })
        }
    }
}
