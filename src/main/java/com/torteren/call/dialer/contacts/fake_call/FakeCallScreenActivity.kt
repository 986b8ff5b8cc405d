/*
 * Shows a simulated incoming call screen. It uses the caller name, number, background and
 * answer-button style stored in Preferences. onCreate inflates the layout and requires every
 * listed view to be present, wires them into FakeCallBinding, and picks a background. It then
 * wakes and unlocks the screen, creates a proximity wake lock, and chooses the answer controls: a
 * slider, downloaded Lottie or image buttons, or the built-in buttons. Answering through the
 * accept button, the answer animation or a fake_call_accepted bus event runs showOngoingCallUi,
 * which swaps to the in-call controls and starts the timer. Declining or ending runs dismissCall;
 * onDestroy then releases the wake lock and cancels any showing dialog.
 */
package com.torteren.call.dialer.contacts.fake_call

import android.app.KeyguardManager
import android.app.WallpaperManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.VideoView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog as g_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.b_2
import com.google.android.material.textview.MaterialTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.Preferences

import app.binding.FakeCallBinding

import app.fakecall.listeners.FakeCallClickListener
import app.fakecall.listeners.FakeCallSlideListener
import app.fakecall.listeners.LottieCompositionListener

import jp.wasabeef.glide.transformations.BlurTransformation as a_2

import u1.o_2

import java.io.File

class FakeCallScreenActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener is attached. showOngoingCallUi and
     * showIncomingCallUi read it, so calling either before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FakeCallBinding
    /**
     * Stays null if PowerManager is unavailable or the setup block throws. Both the acquire step
     * in onCreate and the release in onDestroy check for null and isHeld first.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Cancelled in onDestroy when non-null and still showing, so no dialog is left attached to a
     * destroyed activity window.
     */
    var pendingDialog: g_2? = null
    /**
     * Handled like pendingDialog, but onDestroy cancels this one first.
     */
    var activeDialog: g_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing lets content extend under the system bars; the insets listener
        // below pads the root back so the call controls are not covered.
        enableEdgeToEdge()

        // Inflated with no parent and attachToRoot false; the root must be a ConstraintLayout, as
        // the cast further down requires.
        val view = layoutInflater.inflate(2131558446, null, false)

        // Looks up a view the layout must contain and fails with its resource name when it is missing
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        // All lookups run before the binding is built, so a layout missing any of these IDs fails
        // here with the resource name rather than later with a null view.
        val endCallButton: AppCompatImageView = findRequiredView(2131361947)
        val acceptCallButton: AppCompatImageView = findRequiredView(2131361948)
        val declineCallButton: AppCompatImageView = findRequiredView(2131361949)
        val controlsGroup: Group = findRequiredView(2131362176)
        val answerGroup: Group = findRequiredView(2131362186)
        val ongoingGroup: Group = findRequiredView(2131362188)
        val slideGroup: Group = findRequiredView(2131362173)
        // Lookups whose result is discarded still require the view to exist, since
        // findRequiredView throws when it is absent.
        findRequiredView<Guideline>(2131362191)
        findRequiredView<Guideline>(2131362192)
        val backgroundImage: AppCompatImageView = findRequiredView(2131362230)
        findRequiredView<AppCompatImageView>(2131362231)
        findRequiredView<AppCompatImageView>(2131362232)
        findRequiredView<AppCompatImageView>(2131362254)
        findRequiredView<AppCompatImageView>(2131362288)
        findRequiredView<AppCompatImageView>(2131362295)
        findRequiredView<AppCompatImageView>(2131362325)
        val keypadButton: AppCompatImageView = findRequiredView(2131362326)
        val speakerButton: AppCompatImageView = findRequiredView(2131362327)
        val addCallButton: AppCompatImageView = findRequiredView(2131362328)
        val muteButton: AppCompatImageView = findRequiredView(2131362329)
        val messageButton: AppCompatImageView = findRequiredView(2131362330)
        findRequiredView<AppCompatImageView>(2131362331)
        findRequiredView<AppCompatImageView>(2131362332)
        findRequiredView<AppCompatImageView>(2131362333)
        findRequiredView<AppCompatImageView>(2131362334)
        val actionButton: AppCompatImageView = findRequiredView(2131362335)
        val moreButton: AppCompatImageView = findRequiredView(2131362348)
        val answerLottieView: LottieAnimationView = findRequiredView(2131362455)
        val declineLottieView: LottieAnimationView = findRequiredView(2131362456)
        // The inflated root is itself the layout; the cast throws ClassCastException if the root
        // is any other view type.
        val rootLayout = view as ConstraintLayout
        val slideToActView: SlideToActView = findRequiredView(2131362703)
        val stateTextView: MaterialTextView = findRequiredView(2131362885)
        val nameTextView: MaterialTextView = findRequiredView(2131362886)
        val numberTextView: MaterialTextView = findRequiredView(2131362887)
        val timerChronometer: Chronometer = findRequiredView(2131362888)
        val downloadAnswerImage: MaterialTextView = findRequiredView(2131362966)
        val downloadDeclineImage: MaterialTextView = findRequiredView(2131362967)
        findRequiredView<MaterialTextView>(2131362969)
        val recordButton: MaterialTextView = findRequiredView(2131363003)
        findRequiredView<MaterialTextView>(2131362971)
        findRequiredView<MaterialTextView>(2131362972)
        findRequiredView<MaterialTextView>(2131362973)
        findRequiredView<MaterialTextView>(2131362974)
        findRequiredView<MaterialTextView>(2131362975)
        findRequiredView<MaterialTextView>(2131362978)
        findRequiredView<MaterialTextView>(2131362990)
        val backgroundVideoView: VideoView = findRequiredView(2131363023)

        // Argument order must match FakeCallBinding's constructor; rootLayout is passed in two
        // positions.
        binding = FakeCallBinding(
            rootLayout, endCallButton, acceptCallButton, declineCallButton,
            controlsGroup, answerGroup, ongoingGroup, slideGroup, backgroundImage,
            keypadButton, speakerButton, addCallButton, muteButton, messageButton,
            actionButton, moreButton, answerLottieView, declineLottieView, rootLayout,
            slideToActView, stateTextView, nameTextView, numberTextView,
            timerChronometer, downloadAnswerImage, downloadDeclineImage, recordButton,
            backgroundVideoView
        )
        // The inflated root becomes the content view, so every view in the binding belongs to this
        // activity's window.
        setContentView(binding.rootLayout)
        // Applies the system bar insets as padding on the root: for example, a 24 px status bar
        // and a 48 px navigation bar give top padding 24 and bottom padding 48. Returning
        // windowInsets unchanged leaves them unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { insetView, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetView.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        // Name and number are read once here, so later changes to the stored values show only when
        // the activity is created again.
        val callerName = Preferences.getFakeCallerName(applicationContext)
        val callerNumber = Preferences.getFakeCallerNumber(applicationContext)
        val s = Preferences.isFakeCallImageSelected(applicationContext)
        binding.nameTextView.text = callerName
        binding.numberTextView.text = callerNumber
        // This state label stays visible until showOngoingCallUi hides it and shows the timer in
        // its place.
        binding.stateTextView.text = FunctionHelper.getStateName(applicationContext, 2)

        // When a caller image is selected it fills the background and the stored BackgroundsType
        // is not consulted at all.
        if (s) {  //Photo

            // The image comes from FunctionHelper.getFakeCallerImage and goes into backgroundImage
            // with no cache options or transform.
            b_2.c(applicationContext)
                .load(FunctionHelper.getFakeCallerImage(applicationContext))
                .into(binding.backgroundImage)
        } else {
            // Every type loads into backgroundImage except VIDEO, which plays in
            // backgroundVideoView; a type not listed falls to the default drawable.
            val backgroundsType = Preferences.getBackgroundsType(applicationContext)
            when (backgroundsType) {
                BackgroundsType.RESOURCE -> {
                    b_2.c(applicationContext)
                        .load(R.drawable.default_background)
                        .into(binding.backgroundImage)
                }

                BackgroundsType.PHOTO -> {
                    // With no stored file name nothing is loaded, and backgroundImage keeps
                    // whatever the layout gives it.
                    val selectedFileName_1 = Preferences.getCurrentSetFileName(applicationContext)
                    if (selectedFileName_1 != null) {
                        // The two branches differ only in the blur transform;
                        // skipMemoryCache(true) stops a decoded copy held in memory from being
                        // reused for this file.
                        if (Preferences.isBlurEnable(applicationContext)) {
                             b_2.c(applicationContext)
                                .load(
                                    File(
                                        FunctionHelper.getBackgroundPhotoFolder(
                                            applicationContext
                                        ), selectedFileName_1
                                    )
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(o_2.b)
                                .transform(a_2())
                                .into(binding.backgroundImage)
                        } else {
                            b_2.c(applicationContext)
                                .load(
                                    File(
                                        FunctionHelper.getBackgroundPhotoFolder(
                                            applicationContext
                                        ), selectedFileName_1
                                    )
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(o_2.b)
                                .into(binding.backgroundImage)
                        }
                    }
                }

                BackgroundsType.SYSTEM -> {
                    if (Preferences.isBlurEnable(applicationContext)) {
                        // Reading the system wallpaper depends on storage permission. Without it
                        // the default drawable is shown, unblurred even when blur is enabled.
                        if (FunctionHelper.hasStoragePermission(applicationContext)) {
                            b_2.c(applicationContext)
                                .load(WallpaperManager.getInstance(this@FakeCallScreenActivity).getDrawable())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(o_2.b)
                                .transform(a_2())
                                .into(binding.backgroundImage)
                        } else {
                            b_2.c(applicationContext)
                                .load(R.drawable.default_background)
                                .into(binding.backgroundImage)
                        }
                    } else {
                        // Regular wallpaper
                        if (FunctionHelper.hasStoragePermission(applicationContext)) {
                            b_2.c(applicationContext)
                                .load(WallpaperManager.getInstance(this@FakeCallScreenActivity).getDrawable())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(o_2.b)
                                .into(binding.backgroundImage)
                        } else {
                            b_2.c(applicationContext)
                                .load(R.drawable.default_background)
                                .into(binding.backgroundImage)
                        }
                    }

                }

                // Loads the fixed name tempbg from the background photo folder, not the stored
                // file name that PHOTO uses; blur is again the only difference between branches.
                BackgroundsType.GALLERY -> {
                    // Check if blur is enabled
                    if (Preferences.isBlurEnable(applicationContext)) {
                        b_2.c(applicationContext)
                            .load(
                                File(
                                    FunctionHelper.getBackgroundPhotoFolder(
                                        applicationContext
                                    ), "tempbg"
                                )
                            )
                            .skipMemoryCache(true)
                            .diskCacheStrategy(o_2.b)
                            .transform(a_2())
                            .into(binding.backgroundImage)
                    } else {
                        // Regular custom background
                        b_2.c(applicationContext)
                            .load(
                                File(
                                    FunctionHelper.getBackgroundPhotoFolder(
                                        applicationContext
                                    ), "tempbg"
                                )
                            )
                            .skipMemoryCache(true)
                            .diskCacheStrategy(o_2.b)
                            .into(binding.backgroundImage)
                    }

                }

                BackgroundsType.VIDEO -> {
                    // A null stored file name skips playback, but the video view is still made
                    // visible below.
                    Preferences.getCurrentSetFileName(applicationContext)
                        ?.let { selectedFileName ->
                            val video = File(
                                FunctionHelper.getBackgroundVideoFolder(applicationContext),
                                selectedFileName
                            )

                            // Playback starts as soon as the path is set; the prepared listener
                            // then sets both channels to volume 0, so the background video plays
                            // muted.
                            binding.backgroundVideoView.setVideoPath(video.absolutePath)
                            binding.backgroundVideoView.start()

                            binding.backgroundVideoView.setOnPreparedListener {
                                it.setVolume(
                                    0f,
                                    0f
                                )
                            }
                        }
                    // Runs for every VIDEO background, with or without a file; backgroundImage is
                    // left without a loaded image on this path.
                    binding.backgroundVideoView.visibility = View.VISIBLE
                }

                else -> {
                    b_2.c(applicationContext)
                        .load(R.drawable.default_background)
                        .into(binding.backgroundImage)
                }
            }
        }

        // The Boolean payload is ignored: any value posted on this key switches to the ongoing UI.
        // Observing with the activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("fake_call_accepted", Boolean::class.java)
            .observe(this@FakeCallScreenActivity, Observer {
                showOngoingCallUi()
            })

        // As with acceptance, any value posted on this key ends the call through dismissCall.
        LiveEventBus.get("fake_call_decline", Boolean::class.java)
            .observe(this@FakeCallScreenActivity, Observer {
                dismissCall()
            })

        // An exception anywhere here, including a null system service hitting a !! operator, is
        // only printed. wakeLock then stays null and the lock-screen setup may be partly applied.
        try {
            // From API 27 the activity methods replace the older window flags, and
            // requestDismissKeyguard with a null callback asks the system to dismiss the keyguard.
            if (Build.VERSION.SDK_INT >= 27) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
                val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager?
                keyguardManager!!.requestDismissKeyguard(this@FakeCallScreenActivity, null)
            } else {
                // Before API 27 the same effect comes from window flags; FLAG_KEEP_SCREEN_ON is
                // set only on this path.
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
            // Set on every API level, letting the window extend past the screen decor.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // A proximity wake lock turns the screen off while the sensor is covered. It is only
            // created here; acquiring it happens after the listeners are wired.
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager?
            wakeLock = powerManager!!.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                localClassName
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }


        // endCallButton, declineCallButton and declineLottieView all end the call through
        // dismissCall.
        binding.endCallButton.setOnClickListener { dismissCall() }

        // Each FakeCallClickListener gets the activity and its own index: 1 here, then 6 and 7 for
        // the action and more buttons.
        binding.recordButton.setOnClickListener(FakeCallClickListener(this@FakeCallScreenActivity, 1))

        binding.declineCallButton.setOnClickListener {
            dismissCall()
        }
        binding.speakerButton.setOnClickListener { }
        binding.muteButton.setOnClickListener { }
        binding.keypadButton.setOnClickListener { }
        binding.addCallButton.setOnClickListener { }
        binding.messageButton.setOnClickListener { }


        // The static accept button and the Lottie answer view share one handler, so answering
        // works whichever of them is visible.
        binding.acceptCallButton.setOnClickListener { showOngoingCallUi() }
        binding.answerLottieView.setOnClickListener { showOngoingCallUi() }
        binding.declineLottieView.setOnClickListener { dismissCall() }
        binding.actionButton.setOnClickListener(FakeCallClickListener(this@FakeCallScreenActivity, 6))
        binding.moreButton.setOnClickListener(FakeCallClickListener(this@FakeCallScreenActivity, 7))

        // Wake lock
        if (wakeLock != null && !wakeLock!!.isHeld) {
            // The timeout is 10 × 60 × 1000 = 600000 ms, so the lock lets go after ten minutes
            // even without onDestroy. The isHeld check before it prevents a second acquire.
            wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
        }
        // onCreate ends with both groups visible and the controls and end button hidden;
        // showOngoingCallUi later hides answerGroup.
        binding.ongoingGroup.visibility = View.VISIBLE
        binding.answerGroup.visibility = View.VISIBLE

        // SLIDE hides every tap-style answer control and shows only the slider, whose completion
        // is handled by FakeCallSlideListener.
        if (Preferences.getCallButtonType(applicationContext) == CallButtonsType.SLIDE) {
            binding.declineCallButton.visibility = View.GONE
            binding.acceptCallButton.visibility = View.GONE
            binding.answerLottieView.visibility = View.GONE
            binding.declineLottieView.visibility = View.GONE
            binding.downloadAnswerImage.visibility = View.GONE
            binding.downloadDeclineImage.visibility = View.GONE
            binding.slideGroup.visibility = View.VISIBLE

            binding.slideToActView.onSlideCompleteListener =
                FakeCallSlideListener(this@FakeCallScreenActivity)

        } else if (Preferences.getCallButtonType(applicationContext) == CallButtonsType.DOWNLOAD) {
            // DOWNLOAD uses the stored button ID to find a folder of downloaded assets; a missing
            // folder or file falls back to showIncomingCallUi.
            val selectedItemID = Preferences.getCallButtonId(applicationContext)
            binding.downloadAnswerImage.visibility = View.VISIBLE
            binding.downloadDeclineImage.visibility = View.VISIBLE
            binding.slideGroup.visibility = View.GONE
            val righ_btn_imgFolder =
                FunctionHelper.getCallButtonIDFolder(applicationContext, selectedItemID)

            if (righ_btn_imgFolder != null && righ_btn_imgFolder.exists()) {


                // A null animation type becomes an empty string and takes the image path. The
                // match on lottie is case sensitive, so any other casing also takes the image
                // path.
                if (Preferences.getCallButtonAnimationType(applicationContext).orEmpty().contains(
                        "lottie",
                        ignoreCase = false
                    )
                ) {

                    val answer_animation_file = File(
                        FunctionHelper.getCallButtonIDFolder(applicationContext, selectedItemID),
                        "incoming_answer.json"
                    )
                    val decline_animation_file = File(
                        FunctionHelper.getCallButtonIDFolder(applicationContext, selectedItemID),
                        "incoming_decline.json"
                    )

                    // Both JSON files must exist; if either is missing the built-in buttons are
                    // shown instead of pairing one animation with a static image.
                    if (answer_animation_file.exists() && decline_animation_file.exists()) {

                        binding.declineCallButton.visibility = View.GONE
                        binding.acceptCallButton.visibility = View.GONE
                        binding.answerLottieView.visibility = View.VISIBLE
                        binding.declineLottieView.visibility = View.VISIBLE

                        try {

                            // The answer file is read into a string and parsed asynchronously;
                            // passing null as the cache key keeps it out of Lottie's composition
                            // cache. On success LottieCompositionListener gets the new
                            // LottieDrawable and index 0; a failed parse brings back the built-in
                            // buttons.
                            val jsonString = FunctionHelper.readFromFile(
                                answer_animation_file.absolutePath
                            )
                            val drawable = LottieDrawable()
                            LottieCompositionFactory
                                .fromJsonString(jsonString, null)
                                .addListener(
                                    LottieCompositionListener(
                                        this@FakeCallScreenActivity,
                                        drawable,
                                        0
                                    )
                                )
                                .addFailureListener { showIncomingCallUi() }
                        } catch (e: IllegalStateException) {
                            // An IllegalStateException raised while reading or starting the parse
                            // gets the same fallback as a failed parse.
                            showIncomingCallUi()
                        }

                        try {
                            // Same steps for the decline file, with index 1 instead of 0.
                            val jsonString = FunctionHelper.readFromFile(
                                decline_animation_file.absolutePath
                            )
                            val drawable = LottieDrawable()
                            LottieCompositionFactory
                                .fromJsonString(jsonString, null)
                                .addListener(
                                    LottieCompositionListener(
                                        this@FakeCallScreenActivity,
                                        drawable,
                                        1
                                    )
                                )
                                .addFailureListener { showIncomingCallUi() }
                        } catch (e: IllegalStateException) {
                            showIncomingCallUi()
                        }


                    } else {
                        showIncomingCallUi()
                    }

                } else {

                    // Image path: incoming_answer.webp and incoming_decline.webp must both exist
                    // in the same folder. They are then loaded onto the static accept and decline
                    // buttons, replacing the layout's images.
                    val answerButtonImageFile = File(
                        FunctionHelper.getCallButtonIDFolder(applicationContext, selectedItemID),
                        "incoming_answer.webp"
                    )
                    val declineButtonImageFile = File(
                        FunctionHelper.getCallButtonIDFolder(applicationContext, selectedItemID),
                        "incoming_decline.webp"
                    )

                    if (answerButtonImageFile.exists() && declineButtonImageFile.exists()) {
                        binding.declineCallButton.visibility = View.VISIBLE
                        binding.acceptCallButton.visibility = View.VISIBLE
                        binding.answerLottieView.visibility = View.GONE
                        binding.declineLottieView.visibility = View.GONE

                        b_2.c(applicationContext)
                            .load(answerButtonImageFile)
                            .into(binding.acceptCallButton)
                        b_2.c(applicationContext)
                            .load(declineButtonImageFile)
                            .into(binding.declineCallButton)
                    } else {
                        showIncomingCallUi()
                    }
                }

            } else {
                // Reached when the folder is null or absent on disk.
                showIncomingCallUi()
            }
        } else {
            // Any button type other than SLIDE or DOWNLOAD uses the built-in buttons.
            showIncomingCallUi()
        }

        // In-call controls and the end button stay hidden whatever branch ran above, until
        // showOngoingCallUi shows them.
        binding.controlsGroup.visibility = View.GONE
        binding.endCallButton.visibility = View.GONE


    }

    /**
     * Switch to ongoing call UI
     */
    fun showOngoingCallUi() {
        // Every incoming-call control is hidden whichever button type was chosen, so this works
        // from the slider, Lottie, image or built-in state alike.
        binding.ongoingGroup.visibility = View.VISIBLE
        binding.controlsGroup.visibility = View.VISIBLE
        binding.endCallButton.visibility = View.VISIBLE
        binding.answerGroup.visibility = View.GONE
        binding.declineCallButton.visibility = View.GONE
        binding.acceptCallButton.visibility = View.GONE
        binding.answerLottieView.visibility = View.GONE
        binding.declineLottieView.visibility = View.GONE
        binding.slideGroup.visibility = View.GONE
        binding.downloadAnswerImage.visibility = View.GONE
        binding.downloadDeclineImage.visibility = View.GONE
        binding.stateTextView.visibility = View.GONE
        binding.timerChronometer.visibility = View.VISIBLE
        // Setting base to the current elapsedRealtime makes the chronometer count from 00:00 at
        // the moment of answering. Because elapsedRealtime includes deep sleep, the shown duration
        // keeps running while the device sleeps.
        binding.timerChronometer.base = SystemClock.elapsedRealtime()
        binding.timerChronometer.start()

        // Uses the same notification ID 1009 that dismissCall clears, so answering also removes
        // the notification.
        NotificationHelper.removeNotificationFromID(this, 1009)


    }

    /**
     * Switch to incoming call UI
     */
    fun showIncomingCallUi() {
        // Serves both as the default for non-slide button types and as the fallback for any failed
        // download asset. It leaves answerGroup, ongoingGroup and controlsGroup as they are.
        binding.declineCallButton.visibility = View.VISIBLE
        binding.acceptCallButton.visibility = View.VISIBLE
        binding.answerLottieView.visibility = View.GONE
        binding.declineLottieView.visibility = View.GONE
        binding.downloadAnswerImage.visibility = View.VISIBLE
        binding.downloadDeclineImage.visibility = View.VISIBLE
        binding.slideGroup.visibility = View.GONE

        // Restores the bundled drawables, replacing any image a downloaded-button load set on
        // these buttons; the end button gets the decline drawable.
        binding.acceptCallButton.setImageResource(R.drawable.ic_eclare_call_btn)
        binding.declineCallButton.setImageResource(R.drawable.ic_decline_call_btn)
        binding.endCallButton.setImageResource(R.drawable.ic_decline_call_btn)
    }

    fun dismissCall() {
        // finish only schedules destruction, so the notification removal after it still runs;
        // onDestroy then releases the wake lock and dialogs.
        finish()
        NotificationHelper.removeNotificationFromID(this, 1009)

    }

    /**
     * A reply chosen from the quick-message lists ends the call, as declining with a message does.
     */
    fun onOptionSelected() {
        dismissCall()
    }

    override fun onDestroy() {
        // Releasing only a held lock avoids the exception a reference-counted wake lock throws
        // when released unheld, for example after its ten-minute timeout has expired.
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock?.release()
        }
        // Both dialogs are cancelled before super.onDestroy, each only when non-null and showing.
        if (activeDialog != null && activeDialog!!.isShowing) {
            activeDialog!!.cancel()
        }

        if (pendingDialog != null && pendingDialog!!.isShowing) {
            pendingDialog!!.cancel()
        }
        super.onDestroy()
    }
}
