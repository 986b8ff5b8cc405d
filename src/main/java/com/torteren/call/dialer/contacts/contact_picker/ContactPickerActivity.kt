/*
 * Hosts ContactListFragment in pick mode and, below it, an optional native ad. onCreate builds the
 * view binding by hand and throws if either the ad layout or the fragment container is missing
 * from the inflated layout. It then hides the ad area when a stored payload exists, when no ad
 * unit id is configured or when setup throws. Otherwise it shows a shimmer placeholder and starts
 * an AdLoader whose loaded ads go to NativeAdCallbackDispatcher and whose events go to
 * ActivityAdListener. Whatever ad is held in nativeAd is destroyed in onDestroy.
 */
package com.torteren.call.dialer.contacts.contact_picker

import ads.ActivityAdListener
import app.contacts.ContactListFragment
import androidx.core.view.ViewCompat
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import ringtone.ui.NativeAdCallbackDispatcher
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Preferences
import androidx.activity.enableEdgeToEdge
import app.ads2.AppCallbacks
import t6.ViewFinder
import app.binding.NativeAdLayoutBinding

class ContactPickerActivity : AppCompatActivity() {
    companion object{
        const val DEFAULT_FLAG = 0x00000
    }
    /**
     * Assigned only on the success path of onCreate, so reading it earlier throws.
     */
    lateinit var binding : ContactPickerBinding
    /**
     * Released in onDestroy.
     */
    var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(R.layout.activity_contact_picker, null, false)
        // Records which lookup failed, so the exception at the end names the missing view:
        // native_ad_layout at first, frame_container once the ad layout is found.
        var missingId = R.id.native_ad_layout
        val adLayoutView = ViewFinder.findChildViewById(view, R.id.native_ad_layout) as View?
        if (adLayoutView != null) {
            val nativeAdLayout = NativeAdLayoutBinding.bind(adLayoutView)
            val container = ViewFinder.findChildViewById(view, R.id.frame_container) as FrameLayout?
            if (container != null) {
                val rootView = view as ConstraintLayout
                // The root ConstraintLayout is passed twice, as the binding root and as
                // mainLayout, which receives the insets listener.
                binding = ContactPickerBinding(rootView, nativeAdLayout, container, rootView)
                setContentView(rootView)
                ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, AppCallbacks(19))
                // The fragment is told through its arguments to run in pick mode.
                // commitAllowingStateLoss lets the commit go through even if state was already
                // saved.
                supportFragmentManager.beginTransaction().also {
                    it.replace(binding.container.id, ContactListFragment().apply {
                        arguments = Bundle().also {bundle ->
                            bundle.putBoolean("isForPick",true)
                        }
                    })
                }.commitAllowingStateLoss()
                // A stored payload suppresses the ad completely: the area is hidden and no request
                // is made.
                if (Preferences.getPayload(applicationContext) != null) {
                    binding.nativeAdLayout.rootLayout.visibility = View.GONE
                    return
                }
                try {
                    val jsonModel = Preferences.getAdmobAdJsonV1(this)
                    val adId = jsonModel?.nContactPick


                    // A missing JSON model gives a null id, and both that case and an empty id
                    // stop the shimmer and hide the ad area.
                    if (adId.isNullOrEmpty()) {
                        (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                        binding.nativeAdLayout.rootLayout.visibility = View.GONE
                        return
                    }


                    // While loading, the shimmer is visible and the ad view stays hidden; nothing
                    // here reveals the ad view afterwards.
                    binding.nativeAdLayout.shimmerLayout.visibility = View.VISIBLE
                    (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).startShimmer()
                    binding.nativeAdLayout.adView.visibility = View.GONE

                    val builder = AdLoader.Builder(this, adId)
                    builder.forNativeAd(NativeAdCallbackDispatcher(16, this, this))


                    // Video ads start muted.
                    val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

                    val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

                    builder.withNativeAdOptions(adOptions)

                    builder.withAdListener(ActivityAdListener(this, 20))

                    val adLoader = builder.build()



                    adLoader?.loadAd(AdRequest.Builder().build())
                } catch (e: Exception) {

                    (binding.nativeAdLayout.shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    // Any failure while building or starting the request hides the whole ad area,
                    // so the placeholder does not stay on screen.
                    binding.nativeAdLayout.rootLayout.visibility = View.GONE
                }
                return
            }
            missingId = R.id.frame_container
        }
        // getResourceName yields the full package:type/name form for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy, and clearing the field prevents a second
        // destroy.
        nativeAd?.destroy()
        nativeAd = null

        super.onDestroy()
    }
}
