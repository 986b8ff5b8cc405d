/*
 * Shows a privacy policy web page under a collapsing app bar, with a gray progress bar and a click
 * listener that closes the screen. onCreate inflates the layout and checks eleven views in a fixed
 * nested order. The first missing view ends in a NullPointerException that names it, and the
 * binding is built and wired only when all of them exist. The system back key first steps back
 * through the WebView history and leaves the screen only when there is no earlier page. Long-press
 * handling and the web and chrome callbacks go to classes in policyweb.
 */
package com.torteren.call.dialer.contacts.privacy

import androidx.core.view.ViewCompat

import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat as BlendModeOption

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.datepicker.c_2
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R

import androidx.activity.enableEdgeToEdge

import views.ViewFinder

class PrivacyPolicyActivity : AppCompatActivity() {

    /**
     * Assigned only after all eleven lookups succeed; onBackPressed reads it, so it relies on
     * onCreate having reached its success path.
     */
    lateinit var binding: c_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Stays null on the failure path, where onCreate throws before any drawable is tinted.
        var filter: ColorFilter? = null
        val view = layoutInflater.inflate(2131558457, null, false)
        // As each lookup starts, id is set to that view's resource id, so the throw at the bottom
        // names the first view that was not found.
        var id = R.id.app_bar
        val appBar = ViewFinder.findById<AppBarLayout>(view, R.id.app_bar)
        if (appBar != null) {
            id = R.id.back_button
            val backButton = ViewFinder.findById<RelativeLayout>(view, R.id.back_button)
            if (backButton != null) {
                id = R.id.collapse
                if (ViewFinder.findById<CollapsingToolbarLayout>(view, R.id.collapse) != null) {
                    id = R.id.content_container
                    if (ViewFinder.findById<CoordinatorLayout>(view, R.id.content_container) != null) {
                        id = R.id.count_icon
                        if (ViewFinder.findById<AppCompatImageView>(view, R.id.count_icon) != null) {
                            // The cast happens before the progress bar lookup, so a root of
                            // another type throws ClassCastException instead of the missing-view
                            // error.
                            val container = view as ConstraintLayout
                            id = R.id.progress_bar
                            val progressBar = ViewFinder.findById<ProgressBar>(view, R.id.progress_bar)
                            if (progressBar != null) {
                                id = R.id.toolbar
                                if (ViewFinder.findById<MaterialToolbar>(view, R.id.toolbar) != null) {
                                    id = R.id.toolbar_text
                                    if (ViewFinder.findById<MaterialTextView>(view, R.id.toolbar_text) != null) {
                                        id = R.id.blocker_toolbar_title
                                        val title = ViewFinder.findById<MaterialTextView>(view, R.id.blocker_toolbar_title)
                                        if (title != null) {
                                            id = R.id.divider_view
                                            val divider = ViewFinder.findById<View>(view, R.id.divider_view)
                                            if (divider != null) {
                                                id = R.id.web_view
                                                val webView = ViewFinder.findById<WebView>(view, R.id.web_view)
                                                if (webView != null) {
                                                    // Eight views are passed in, and container appears
                                                    // twice. The fields read below are each cast to a
                                                    // specific view type, so those casts depend on this
                                                    // argument order.
                                                    binding = c_2(
                                                        container, appBar, backButton, container,
                                                        progressBar, title, divider, webView
                                                    )
                                                    setContentView(binding.a as ConstraintLayout)

                                                    // ---- Edge-to-edge insets ----
                                                    ViewCompat.setOnApplyWindowInsetsListener(binding.d as ConstraintLayout) { v, insets ->
                                                        val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                                                        // Only the top padding follows the status-bar inset.
                                                        // The insets are returned unconsumed, so child views
                                                        // still receive them.
                                                        v.updatePadding(top = sb.top)
                                                        insets
                                                    }

                                                    (binding.c as RelativeLayout).setOnClickListener {
                                                        finish()
                                                    }

                                                    (binding.b as AppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { barLayout, verticalOffset ->
                                                        (binding.f as MaterialTextView).visibility = View.VISIBLE
                                                    })

                                                    // WebView + native progress
                                                    (binding.e as ProgressBar).max = 100
                                                    // This is the drawable the ProgressBar draws with,
                                                    // so setting a filter on it changes how the bar
                                                    // looks.
                                                    val progressDrawable = (binding.e as ProgressBar).progressDrawable
                                                    // SRC_IN keeps the drawable's shape and alpha but
                                                    // replaces its colour, so the bar draws in solid
                                                    // gray.
                                                    val blendOption = BlendModeOption.SRC_IN
                                                    // Blend-mode colour filters exist only from API 29,
                                                    // so older devices get a PorterDuff filter; both are
                                                    // tinted gray.
                                                    filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.GRAY, blendOption)
                                                    // The compat factory returns null when no filter
                                                    // exists for the mode on the running API. In that
                                                    // case this line clears any existing filter instead
                                                    // of tinting.
                                                    progressDrawable.colorFilter = filter
                                                    (binding.e as ProgressBar).visibility = View.VISIBLE

                                                    // The address is a constant, so pointing the screen
                                                    // at another page means changing this string.
                                                    val url = "https://policy-site.example/p/privacy-policy.html"

                                                    (binding.h as WebView).loadUrl(url)
                                                    (binding.h as WebView).setBackgroundColor(Color.TRANSPARENT)
                                                    (binding.h as WebView).settings.javaScriptEnabled = true

                                                    (binding.h as WebView).setOnLongClickListener(policyweb.LongClickBlocker())
                                                    (binding.h as WebView).isLongClickable = false

                                                    (binding.h as WebView).webViewClient = policyweb.PolicyWebViewClient()

                                                    (binding.h as WebView).webChromeClient = policyweb.PolicyChromeClient(this)

                                                    (binding.e as ProgressBar).progress = 0
                                                    // The bar starts at 0 of the maximum of 100 set
                                                    // above. Returning here skips the missing-view throw
                                                    // below.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. For example, if the toolbar exists but
        // toolbar_text does not, id still holds toolbar_text and the message ends in
        // package:id/toolbar_text form.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Back first walks the WebView's own history, so after following links inside the policy the
     * user steps back one page at a time.
     */
    override fun onBackPressed() {
        if ((binding.h as WebView).canGoBack()) {
            (binding.h as WebView).goBack()
        } else {
            // Used once the WebView has no earlier page, handing back to the default handling.
            super.onBackPressed()
        }
    }
}
