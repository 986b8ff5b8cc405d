/*
 * Shows the list of app languages, with a native ad above it when ads are allowed. onCreate
 * inflates and checks the layout and assigns the needed views to a new h1 kept as binding. It
 * attaches a MultiItemAdapter to the recycler and reads the saved language code. The ad area is
 * hidden when a payload is stored. It is filled from AdHelper.nativeAd when that ad has a
 * headline; otherwise an AdLoader fetches one with the nLanguage id while a shimmer plays. The
 * isFromSetting extra decides which header controls are visible, and onDestroy destroys any held
 * nativeAd.
 */
package com.torteren.call.dialer.contacts.language_select

import app.ads.CallbackDispatcher
import app.ads.CallbackDispatcher2

import adapters.MultiItemAdapter

import ads.ActivityAdListener

import app.functional.DispatchFunction

import androidx.core.view.ViewCompat as WindowInsetsSupport

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.h1
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.AdHelper
import com.torteren.call.dialer.contacts.helper.Preferences

import androidx.activity.enableEdgeToEdge

import androidx.viewbinding.ViewBindings as ViewFinder

import app.binding.NativeAdDetailBinding

import ui.language.LanguageChoiceListener

class LanguageSelectActivity : AppCompatActivity() {
    /**
     * Holds the views assigned in onCreate; later code reads each field back by casting it to the
     * type it was given.
     */
    lateinit var binding: h1
    lateinit var adapter: MultiItemAdapter
    /**
     * Filled in onCreate from Preferences.getAppLanguageCode; null until then.
     */
    var appLanguageCode: String? = null
    /**
     * Defaults to true, so a launch without the extra shows the back and help views and hides the
     * check icon.
     */
    var isFromSetting = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Inflated with no parent; the root is later cast to ConstraintLayout and set as the
        // content view.
        val view = layoutInflater.inflate(2131558454, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun requireChild(id: Int): View {
            val child: View? = ViewFinder.findChildViewById(view, id)
            return child ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }

        val adView = NativeAdDetailBinding.bind(requireChild(R.id.ad_view))
        val headerLayout = requireChild(R.id.back_button) as RelativeLayout
        val actionText = requireChild(R.id.help_text) as MaterialTextView
        // Presence checks only; a missing id throws from requireChild with the resource name
        // before anything is shown.
        requireChild(R.id.count_icon)
        val actionIcon = requireChild(R.id.check_view) as AppCompatImageView
        val rootLayout = view as ConstraintLayout
        val languageRecycler = requireChild(R.id.language_recycler) as RecyclerView
        requireChild(R.id.toolbar)
        requireChild(R.id.blocker_toolbar_title)
        val dividerView = requireChild(R.id.divider_view)
        // Field mapping used below: u holds the ad binding, w the back layout, x the help text, y
        // the check icon, z the root, A the recycler and v the divider.
        val h = h1()
        h.u = adView
        h.w = headerLayout
        h.x = actionText
        h.y = actionIcon
        h.z = rootLayout
        h.A = languageRecycler
        h.v = dividerView
        binding = h
        setContentView(rootLayout)

        WindowInsetsSupport.setOnApplyWindowInsetsListener(binding.z as ConstraintLayout, CallbackDispatcher2(13))

        if (intent.hasExtra("isFromSetting")) {
            isFromSetting = intent.getBooleanExtra("isFromSetting", true)
        }
        appLanguageCode = Preferences.getAppLanguageCode(applicationContext)
        // Uses the application context; selections reach this activity through
        // DispatchFunction(this, 1).
        adapter = MultiItemAdapter(applicationContext, DispatchFunction(this, 1))
        (binding.A as RecyclerView).adapter = adapter
        // Three outcomes: a stored payload hides the ad area; a cached ad with a headline is
        // reused; otherwise a new ad is requested.
        if (Preferences.getPayload(applicationContext) == null) {
            // A null cached ad or a null or empty headline both count as no usable ad, so a fresh
            // load is attempted.
            if (AdHelper.nativeAd?.headline.isNullOrEmpty()) {
                try {
                    val model = Preferences.getAdmobAdJsonV1(this)
                    val nativeIdLanguage = model?.nLanguage

                    // Shimmer is shown and the ad and content views are hidden until the loader's
                    // callbacks act.
                    if (!nativeIdLanguage.isNullOrEmpty()) {
                        (binding.u as NativeAdDetailBinding).shimmerLayout.visibility = View.VISIBLE
                        (binding.u as NativeAdDetailBinding).shimmerLayout.startShimmer()
                        (binding.u as NativeAdDetailBinding).adView.visibility = View.GONE
                        (binding.u as NativeAdDetailBinding).contentLayout.visibility = View.GONE

                        // New ads go to CallbackDispatcher(10, this, this), load events go to
                        // ActivityAdListener(this, 4), and any video starts muted.
                        val adLoader =
                            AdLoader.Builder(this, nativeIdLanguage)
                                ?.forNativeAd(CallbackDispatcher(10, this, this))
                                ?.withNativeAdOptions(
                                    NativeAdOptions.Builder()
                                        ?.setVideoOptions(
                                            VideoOptions.Builder().setStartMuted(true).build()
                                        )?.build()
                                )?.withAdListener(ActivityAdListener(this, 4))?.build()

                        adLoader?.loadAd(AdRequest.Builder().build())
                    } else {
                        (binding.u as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                        (binding.u as NativeAdDetailBinding).rootLayout.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    (binding.u as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                    (binding.u as NativeAdDetailBinding).rootLayout.visibility = View.GONE
                }
            } else {
                // Reuses the cached ad without a new request; the third argument is passed as
                // null.
                AdHelper.displayNativeAd(binding.u as NativeAdDetailBinding, this, null)
            }
        } else {
            (binding.u as NativeAdDetailBinding).rootLayout.visibility = View.GONE
        }

        // The two cases are exact opposites: true shows w and x and hides y, false hides w and x
        // and shows y.
        if (isFromSetting) {
            (binding.w as RelativeLayout).visibility = View.VISIBLE
            (binding.x as MaterialTextView).visibility = View.VISIBLE
            (binding.y as AppCompatImageView).visibility = View.GONE
        } else {
            (binding.w as RelativeLayout).visibility = View.GONE
            (binding.x as MaterialTextView).visibility = View.GONE
            (binding.y as AppCompatImageView).visibility = View.VISIBLE
        }

        (binding.w as RelativeLayout).setOnClickListener(LanguageChoiceListener(this, 0))

        (binding.y as AppCompatImageView).setOnClickListener(LanguageChoiceListener(this, 1))

        (binding.x as MaterialTextView).setOnClickListener(LanguageChoiceListener(this, 2))
    }

    /**
     * The ad is destroyed and the field cleared before super.onDestroy, so a destroyed ad is never
     * kept.
     */
    override fun onDestroy() {
        nativeAd?.let {
            it.destroy()
            nativeAd = null
        }
        super.onDestroy()
    }

    /**
     * Released in onDestroy; null means there is nothing to destroy.
     */
    var nativeAd: NativeAd? = null

    companion object {
        const val NO_RESULT_CODE = 0
    }
}
