/*
 * Shows a non-cancellable bottom sheet with a native ad while a file named in the arguments
 * downloads, and closes the sheet when the download ends. onCreateView checks that every required
 * child view exists and builds the binding. onViewCreated sets the waiting text and an
 * indeterminate progress bar, then either requests an ad or hides the ad area. It also starts the
 * download and schedules DelayedShowTask. The loaded ad is released on both dismissal and
 * destruction. The close listener is resolved in onResume and notified on each dismissal.
 */
package app.dialog

import ads.ActivityAdListener
import ads.DispatchingClickListener
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import app.binding.NativeAdViewsBinding as h1
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager as h0_2
import app.ads.ProviderFactory
import app.binding.NativeAdDetailBinding
import app.dialer.BottomSheetShowListener
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.MultiCallbackAdapter
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.listeners.OnDialogCloseListener
import com.torteren.call.dialer.contacts.models.AdIDsV1
import ringtone.ui.NativeAdCallbackDispatcher
import t6.ViewFinder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as f_2

class NativeAdDialog : f_2(), DownloadProgressHost {

    var adCallBack: OnDialogCloseListener? = null
    override lateinit var binding: h1
    var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogThemeNo)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this, 3))
        return dialog
    }

    override fun onSaveInstanceState(output:Bundle) {
    }

    /**
     * BottomSheetDialogFragment builds its dialog with getTheme(), so this translucent theme is
     * the one the dialog uses. setStyle in onCreate still contributes STYLE_NO_TITLE.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogThemeTranslucent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.ads_native_views_layout, null, false)

        // Every required child view is checked in turn; the last id tried is reported when one is missing
        var missingId = R.id.incomingCardBody
        val incomingCardBody = ViewFinder.findChildViewById(inflate, R.id.incomingCardBody)
        if (incomingCardBody != null) {
            ProviderFactory.bind(incomingCardBody)
            missingId = R.id.nativeAdDetail
            val nativeAdDetailView = ViewFinder.findChildViewById(inflate, R.id.nativeAdDetail)
            if (nativeAdDetailView != null) {
                val inflate2 = NativeAdDetailBinding.bind(nativeAdDetailView)
                missingId = R.id.ivLoader
                val ivLoader = ViewFinder.findChildViewById(inflate, R.id.ivLoader) as LottieAnimationView?
                if (ivLoader != null) {
                    missingId = R.id.ivLoader_2
                    val ivLoader2 = ViewFinder.findChildViewById(inflate, R.id.ivLoader_2) as LottieAnimationView?
                    if (ivLoader2 != null) {
                        missingId = R.id.btnClose
                        val btnClose = ViewFinder.findChildViewById(inflate, R.id.btnClose) as AppCompatImageView?
                        if (btnClose != null) {
                            missingId = R.id.downloadProgress
                            val downloadProgress = ViewFinder.findChildViewById(inflate, R.id.downloadProgress) as ProgressBar?
                            if (downloadProgress != null) {
                                missingId = R.id.tv_enter_manually
                                val tvMessage = ViewFinder.findChildViewById(inflate, R.id.tv_enter_manually) as MaterialTextView?
                                if (tvMessage != null) {
                                    binding = h1(
                                        inflate as ConstraintLayout, inflate2,
                                        ivLoader, ivLoader2, btnClose, downloadProgress, tvMessage
                                    )
                                    return binding.u as ConstraintLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The ad is released here as well as in onDismiss. Whichever runs second finds null and does
     * nothing.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd=null
        super.onDestroy()
    }

    /**
     * The listener is notified after every dismissal, but only if onResume has already resolved
     * it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        nativeAd?.destroy()
        nativeAd=null
        if (adCallBack != null) {
            adCallBack?.onDialogClose()
        }
    }

    /**
     * The parent fragment takes priority over the host context, and whichever is used must
     * implement OnDialogCloseListener or the cast throws ClassCastException. Because the listener
     * is resolved here, a dismissal before the first resume notifies no one.
     */
    override fun onResume() {
        super.onResume()
        if (getParentFragment() != null) {
            adCallBack = getParentFragment() as OnDialogCloseListener?
        } else if (getContext() != null) {
            adCallBack = requireContext() as OnDialogCloseListener?
        }
    }

    /**
     * Back presses and outside taps no longer close the sheet. It closes only when code dismisses
     * it, such as the download callbacks below.
     */
    override fun onStart() {
        super.onStart()
         dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        (binding.A as MaterialTextView).setText(getString(R.string.please_wait_ad))
        (binding.z as ProgressBar).setIndeterminate(true)

        // A native ad is requested only when Preferences.getPayload returns null and an activity
        // is attached. A non-null payload goes to the final else, which stops the shimmer and
        // hides the ad area.
        if (Preferences.getPayload(getActivity())==null) activity?.let { hostActivity ->
            if (isAdded() && isAdded()) {
                // An exception from reading the preferences or building the request lands in the
                // catch. The catch stops the shimmer and hides the ad area.
                try {

                    val admobAdJsonV1: AdIDsV1? =
                        Preferences.getAdmobAdJsonV1(hostActivity)
                    // An ad unit id that is null or empty hides the ad area instead of loading an
                    // ad. This includes the case where getAdmobAdJsonV1 returns null.
                    val adId: String? = admobAdJsonV1?.nDownload
                    // While the request runs, the shimmer placeholder shows and the ad view and
                    // content stay hidden.
                    if(adId != null && adId.isNotEmpty()){
                        (binding.v as NativeAdDetailBinding).shimmerLayout.setVisibility(View.VISIBLE)
                        (binding.v as NativeAdDetailBinding).shimmerLayout.startShimmer()
                        (binding.v as NativeAdDetailBinding).adView.setVisibility(View.GONE)
                        (binding.v as NativeAdDetailBinding).contentLayout.setVisibility(View.GONE)
                        // Native ads go to NativeAdCallbackDispatcher and load events to
                        // ActivityAdListener, and video ads start muted. The request is
                        // asynchronous, so onViewCreated carries on at once.
                        AdLoader.Builder(
                            hostActivity,
                            adId
                        )
                            .forNativeAd(NativeAdCallbackDispatcher(18,this,hostActivity))
                            .withNativeAdOptions(
                                NativeAdOptions.Builder().setVideoOptions(
                                    VideoOptions.Builder().setStartMuted(true)
                                        .build()
                                ).build()
                            )
                            .withAdListener(
                                ActivityAdListener(
                                    this, 22
                                )
                            )?.build()
                            ?.loadAd(AdRequest.Builder().build())

                    }else{
                        (binding.v as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                        (binding.v as NativeAdDetailBinding).rootLayout.setVisibility(
                            View.GONE
                        )

                    }
                } catch (e: Exception) {
                    (binding.v as NativeAdDetailBinding).shimmerLayout.stopShimmer()
                    (binding.v as NativeAdDetailBinding).rootLayout.setVisibility(
                        View.GONE
                    )
                }
            }
        }else{
            (binding.v as NativeAdDetailBinding).shimmerLayout.stopShimmer()
            (binding.v as NativeAdDetailBinding).rootLayout.setVisibility(
                View.GONE
            )

        }

        (binding.y as AppCompatImageView).setOnClickListener(
            DispatchingClickListener(this, 20)
        )
        // The file named by the arguments is downloaded while the sheet shows. The sheet closes
        // when it is stored (the host then redraws its list), or with a message when it fails.
        arguments?.getString("fileUrl")?.let { url ->
            AndroidNetworking.download(url, requireArguments().getString("folderPath"), requireArguments().getString("fileName"))
                .build().setDownloadProgressListener(MultiCallbackAdapter(this, 0))
                .startDownload(object : DownloadListener {
                    // The download can finish after the fragment is removed; the isAdded check
                    // then skips dismissal. dismissAllowingStateLoss avoids an
                    // IllegalStateException if state was already saved.
                    override fun onDownloadComplete() {
                        if (isAdded) dismissAllowingStateLoss()
                    }

                    // On failure a short error toast is shown before closing. requireContext would
                    // throw without the isAdded check above.
                    override fun onError(anError: ANError) {
                        if (!isAdded) return
                        Toast.makeText(requireContext(), R.string.text_error_occurred, Toast.LENGTH_SHORT).show()
                        dismissAllowingStateLoss()
                    }
                })
        }
        // DelayedShowTask runs once on the main thread about 2000 ms after the view is created.
        Handler(Looper.getMainLooper()).postDelayed(
            DelayedShowTask(this, 0), 2000
        )
    }

    /**
     * Adds the sheet with commitAllowingStateLoss, so showing it after the host has saved its
     * state does not throw. Any IllegalStateException still raised is swallowed, and the sheet is
     * simply not shown.
     */
    override fun show(fragmentManager: h0_2, str: String?) {
        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(this, str)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
