/*
 * Builds a screen that lists saved quick messages, lets the user add or edit them in a dialog and
 * delete them, and can show a native ad above the list. onCreate inflates the layout, binds its
 * views by hand into ChangeModeBinding and wires the listeners. It then either starts an AdLoader
 * request or hides the ad area, and finally observes the DAO's message list with this activity as
 * lifecycle owner. Adding and editing both go through showQuickMessageDialog, where a null or
 * non-null entity picks the mode. Deletion goes straight to quickMessageDao, and nativeAd, if set,
 * is released in onDestroy.
 */
package com.torteren.call.dialer.contacts.quick_message

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator as j
import androidx.recyclerview.widget.DividerItemDecoration as k
import app.ads.CallbackDispatcher
import ads.ActivityAdListener
import ads.OffsetChangeHandler
import androidx.activity.enableEdgeToEdge
import app.ui.callbacks.MultiCallbackHandler
import viewbinding.ChangeModeBinding
import app.binding.InputFormBinding
import app.binding.NativeAdLayoutBinding
import app.blocker.DialogCancelListener
import dialogs.DialogDismissListener
import clicks.EmailPhoneClickListener
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.functional.DispatchFunction
import app.callui.FunctionObserver
import quickmessage.QuickMessageDeleteListener as AnalyticsConfig
import quickmessage.QuickMessageItemClickListener as BackgroundClickListener
import views.ViewFinder
import androidx.core.view.ViewCompat as ViewInsets
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.db.ApplicationDBClient
import com.torteren.call.dialer.contacts.db.QuickMessageDao
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.AdIDsV1

class QuickMessageActivity : AppCompatActivity(), BackgroundClickListener, AnalyticsConfig {
    /**
     * Assigned in onCreate before any listener can fire, so every later use finds it set; reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ChangeModeBinding
    /**
     * Stays null when the database client or its database is null; deleteQuickMessage then quietly
     * does nothing.
     */
    var quickMessageDao: QuickMessageDao? = null
    /**
     * Kept as a field so onDestroy can destroy it and drop the reference.
     */
    var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Inflated without a parent; its root must be a ConstraintLayout because it is cast to one
        // below and used both as binding root and as mainLayout.
        val view = layoutInflater.inflate(2131558459, null, false)

        // Reports the first required child view that is missing from the inflated layout
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws a NullPointerException naming the resource when the child is absent,
        // so a broken layout fails here at creation. Some lookups below keep no result and only
        // check that the view exists.
        val adsView: View = ViewFinder.findChildViewById(view, 2131361869) ?: throw missingView(2131361869)
        val adsBinding = NativeAdLayoutBinding.bind(adsView)
        val appBarLayout = ViewFinder.findChildViewById(view, 2131361905) as AppBarLayout?
            ?: throw missingView(2131361905)
        val backLayout = ViewFinder.findChildViewById(view, 2131361919) as RelativeLayout?
            ?: throw missingView(2131361919)
        ViewFinder.findChildViewById(view, 2131362028) as CollapsingToolbarLayout?
            ?: throw missingView(2131362028)
        ViewFinder.findChildViewById(view, 2131362046) as CoordinatorLayout?
            ?: throw missingView(2131362046)
        ViewFinder.findChildViewById(view, 2131362229) as AppCompatImageView?
            ?: throw missingView(2131362229)
        val rootLayout = view as ConstraintLayout
        val recyclerView = ViewFinder.findChildViewById(view, 2131362638) as RecyclerView?
            ?: throw missingView(2131362638)
        val addButton = ViewFinder.findChildViewById(view, 2131362789) as MaterialTextView?
            ?: throw missingView(2131362789)
        val toolbar = ViewFinder.findChildViewById(view, 2131362937) as MaterialToolbar?
            ?: throw missingView(2131362937)
        ViewFinder.findChildViewById(view, 2131362938) as MaterialTextView?
            ?: throw missingView(2131362938)
        val titleText = ViewFinder.findChildViewById(view, 2131362939) as MaterialTextView?
            ?: throw missingView(2131362939)
        val divider: View = ViewFinder.findChildViewById(view, 2131363028) ?: throw missingView(2131363028)

        // rootLayout is passed twice, once as the binding root and once as the main layout that
        // gets the window insets listener.
        binding = ChangeModeBinding(
            rootLayout, adsBinding, appBarLayout, backLayout, rootLayout, recyclerView, addButton,
            toolbar, titleText, divider
        )
        setContentView(binding.root as ConstraintLayout)

        // Edge-to-edge drawing is enabled above, so inset handling is attached to the main layout
        // here.
        ViewInsets.setOnApplyWindowInsetsListener(binding.mainLayout as ConstraintLayout, MultiCallbackHandler(8))
        (binding.backLayout as RelativeLayout).setOnClickListener { v: View? -> this.onBackPressed() }
        (binding.addButton as MaterialTextView).setOnClickListener { v: View? -> showQuickMessageDialog(null) }
        (binding.appBarLayout as AppBarLayout).addOnOffsetChangedListener(OffsetChangeHandler(this, 14))
        (binding.recyclerView as RecyclerView).addItemDecoration(
            k(applicationContext, k.VERTICAL))
        (binding.recyclerView as RecyclerView).setItemAnimator(j())
        // The ad is tried only when Preferences.getPayload returns null; any non-null payload
        // hides the whole ad container without a request.
        if (Preferences.getPayload(applicationContext) == null) {
            // Any exception thrown while reading IDs or building the loader falls through to the
            // same stop-shimmer-and-hide path as a missing ad ID.
            try {
                // The quick-response unit ID comes from the stored AdIDsV1 value; if that value is
                // null, the safe call makes nativeAdId null as well.
                val admobAdsId: AdIDsV1? = Preferences.getAdmobAdJsonV1(this)
                val nativeAdId = admobAdsId?.nQuickResponse
                // An ID that is null or empty hides the container. Otherwise the shimmer
                // placeholder is shown and the real ad view hidden until a result arrives.
                if (nativeAdId != null && nativeAdId.isNotEmpty()) {
                    ((binding.inclAdsView as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout)
                        .setVisibility(android.view.View.VISIBLE)
                    ((binding.inclAdsView as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).startShimmer()
                    ((binding.inclAdsView as NativeAdLayoutBinding).adView as NativeAdView)
                        .setVisibility(android.view.View.GONE)

                    // Ties the loader to this activity and to the configured ad unit ID.
                    val builder = AdLoader.Builder(
                        this,
                        nativeAdId
                    )

                    // The loaded native ad is handed to CallbackDispatcher, built with this
                    // activity passed twice.
                    builder.forNativeAd(
                        CallbackDispatcher(
                            24,
                            this,
                            this
                        )
                    )

                    // Video creatives in the native ad start muted.
                    val videoOptions = VideoOptions.Builder()
                        .setStartMuted(true)
                        .build()

                    val adOptions = NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build()

                    builder.withNativeAdOptions(adOptions)

                    val adLoader = builder
                        .withAdListener(ActivityAdListener(this, 12))
                        .build()

                    // Loading is asynchronous; onCreate carries on and the outcome reaches the
                    // callback and ActivityAdListener later.
                    adLoader?.loadAd((AdRequest.Builder()).build())
                } else {
                    ((binding.inclAdsView as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                    (binding.inclAdsView as NativeAdLayoutBinding).rootLayout.setVisibility(android.view.View.GONE)
                }
            } catch (ignored: java.lang.Exception) {
                ((binding.inclAdsView as NativeAdLayoutBinding).shimmerLayout as ShimmerFrameLayout).stopShimmer()
                (binding.inclAdsView as NativeAdLayoutBinding).rootLayout.setVisibility(android.view.View.GONE)
            }
        } else {
            (binding.inclAdsView as NativeAdLayoutBinding).rootLayout.setVisibility(android.view.View.GONE)
        }
        // getInstance may return null, and the chained safe calls then give a null DAO, which
        // skips observing entirely.
        val database = ApplicationDBClient.getInstance(applicationContext)?.appDatabase
        val dao =
            if (database != null) database.quickResponseDao() else null
        quickMessageDao = dao
        if (dao != null) {
            val quickMessages =
                dao.getAllQuickResponses()
            // Observing with this activity as owner ties the updates to its lifecycle; each
            // emitted list is passed to DispatchFunction(this, 5) through FunctionObserver.
            quickMessages?.observe(this,
                FunctionObserver(
                    DispatchFunction(this, 5), 2))
        }
    }

    /**
     * A null entity opens an empty "add" dialog with a save button. A non-null entity opens an
     * "edit" dialog prefilled with its messageText and an update button.
     */
    fun showQuickMessageDialog(nQuickMessageEntity: QuickMessageEntity?) {
        // Its root must be a ConstraintLayout, since it is cast below and becomes the dialog's
        // content view.
        val view = layoutInflater.inflate(2131558538, null, false)

        // Reports the first required child view that is missing from the inflated layout
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val submitButton = ViewFinder.findChildViewById(view, 2131361871) as MaterialButton?
            ?: throw missingView(2131361871)
        val cancelButton = ViewFinder.findChildViewById(view, 2131361974) as MaterialButton?
            ?: throw missingView(2131361974)
        val inputTextInputEditText = ViewFinder.findChildViewById(view, 2131362126) as TextInputEditText?
            ?: throw missingView(2131362126)
        val inputTextInputLayout = ViewFinder.findChildViewById(view, 2131362844) as TextInputLayout?
            ?: throw missingView(2131362844)
        val rootLayout = view as ConstraintLayout
        val dialogBinding = InputFormBinding(
            rootLayout, submitButton, cancelButton, inputTextInputEditText, inputTextInputLayout
        )

        // The theme style sets the dialog's look and size.
        val alertDialogBuilder = AlertDialogBuilder(
            this, R.style.MaterialAlertDialog_App_Size
        )

        val title = if (nQuickMessageEntity == null) this@QuickMessageActivity.getString(R.string.add_message) else this@QuickMessageActivity.getString(
            R.string.edit_message)

        alertDialogBuilder.setTitle(title)
        // A non-cancelable dialog ignores back presses and outside taps, so only the two buttons
        // close it.
        alertDialogBuilder.setCancelable(
            false)
        val dialog = alertDialogBuilder.create()

        val dialogTitle = if (nQuickMessageEntity == null) this@QuickMessageActivity.getString(R.string.save) else this@QuickMessageActivity.getString(
            R.string.update)
        submitButton.text = dialogTitle
        // In add mode setText(null) leaves the field empty.
        inputTextInputEditText.setText(if (nQuickMessageEntity != null) nQuickMessageEntity.messageText else null)
        // Saving happens in EmailPhoneClickListener, which gets the form binding, this activity,
        // the entity (null when adding), the dialog and DEFAULT_VALUE; this method only builds the
        // dialog.
        submitButton.setOnClickListener(
            EmailPhoneClickListener(
                dialogBinding,
                this,
                nQuickMessageEntity,
                dialog,
                DEFAULT_VALUE
            )
        )
        // The cancel button's closing of the dialog is left to DialogDismissListener.
        cancelButton.setOnClickListener(
            DialogDismissListener(
                dialog,
                1
            )
        )
        // The custom form is set after create() but before show(), so it is in place when the
        // dialog first appears.
        dialog.setView(rootLayout)

        // Skipping show() while the activity is finishing avoids opening a dialog for a window
        // that is going away.
        if (!isFinishing) {
            dialog.show()
        }

        // Registered after the show() call above.
        dialog.setOnCancelListener(DialogCancelListener(2))
    }

    /**
     * Edit requests that arrive through the BackgroundClickListener interface reuse the shared
     * dialog in edit mode.
     */
    override fun showUpdateMessageDialog(quickMessageEntity: QuickMessageEntity) {
        showQuickMessageDialog(quickMessageEntity)
    }

    /**
     * A suspend function, so callers must run it from a coroutine. It deletes by the entity's id
     * alone, and does nothing when quickMessageDao is null.
     */
    override suspend fun deleteQuickMessage(quickMessageEntity: QuickMessageEntity) {
        quickMessageDao?.deleteQuickResponseItem(quickMessageEntity.id)
    }

    /**
     * The ad is released before super.onDestroy(), and the field is cleared so the ad object is
     * not kept.
     */
    override fun onDestroy() {
        if (nativeAd != null) {
            if (nativeAd != null) {
                (nativeAd)?.destroy()
            }
            nativeAd = null
        }
        super.onDestroy()
    }

    companion object {
        /**
         * The value given to the submit listener each time the dialog is built.
         */
        const val DEFAULT_VALUE = 0
    }
}
