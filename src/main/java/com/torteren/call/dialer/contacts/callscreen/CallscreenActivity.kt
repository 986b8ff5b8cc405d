/*
 * Shows the in-call screen over the lock screen and keeps it in step with every call that
 * TelecomAdapter reports. onCreate inflates the layout, looks up each view by id and packs them
 * into an InCallBinding, so binding must exist before any update touches a view. Call state
 * reaches updateCallState in two ways: updateAllCalls replays every call, and LiveEventBus events
 * observed in onResume deliver single changes. Each call state then chooses which view groups,
 * labels, icons and timers show. The shared state is currentCall (the conference call, if any),
 * the hold, add-call and mute flags, and a proximity wake lock; AudioModeProvider callbacks keep
 * the speaker and mute icons in step with the audio route.
 */
package com.torteren.call.dialer.contacts.callscreen

import android.app.KeyguardManager
import android.app.WallpaperManager
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallAudioState
import android.telephony.PhoneNumberUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.TextView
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

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.custom_view.auto_fit_edittext.AutoFitEditText
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.AudioModeProvider
import com.torteren.call.dialer.contacts.helper.CallHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.TelecomAdapter
import com.torteren.call.dialer.contacts.listeners.OnSimDialogCloseListener
import com.torteren.call.dialer.contacts.models.CallObject

import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation

import app.binding.InCallBinding

import app.dialog.ItemListDialog

import app.callscreen.ui.CallscreenActionListener
import app.callscreen.ui.CallscreenAvatarTarget
import app.callscreen.ui.CallscreenScopeCallback
import app.callscreen.ui.CallerInfoBinder as ContactNameCallback
import app.callscreen.ui.LottieCompositionListener
import app.callscreen.ui.RingingCallListener
import app.callscreen.ui.SlideCompleteListener

import app.ui.listener.VideoPreparedListener

import ringtone.ui.NativeAdCallbackDispatcher as PermissionResultHandler

/**
 * Listens to AudioModeProvider so the speaker and mute icons follow audio changes, and to the SIM
 * dialog close event, which finishes the screen when the dialog closes with false.
 */
class CallscreenActivity : AppCompatActivity(), AudioModeProvider.AudioModeListener, OnSimDialogCloseListener {

    /**
     * Assigned in onCreate before the audio listener is registered and before any event observer
     * or update runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: InCallBinding
    /**
     * Proximity wake lock, or null when no PowerManager is available. acquireWakeLock takes it
     * with a ten-minute timeout; it is released when the last call disconnects and again in
     * onDestroy.
     */
    var wakeLock: PowerManager.WakeLock? = null

    /**
     * Both dialogs are only cancelled in onDestroy, and only when they are showing, so a dialog
     * left open does not outlive the activity window.
     */
    var firstDialog: g_2? = null
    var secondDialog: g_2? = null

    /**
     * holdEnabled and addCallEnabled hold the last value passed to setHoldState and
     * setAddCallState; callOnHold is written only by setMuteState.
     */
    var holdEnabled = false
    var addCallEnabled = false
    var callOnHold = false

    /**
     * The conference call with more than one child, or null. updateCallState refreshes it on every
     * call, and the conference-merge event sets it directly.
     */
    var currentCall: Call? = null
    /**
     * When this dialog is added, updateCallState refreshes its item list with the conference
     * children, or dismisses it once no conference call remains.
     */
    var callFragment: ItemListDialog? = null

    /**
     * The steps run in a fixed order: window flags before super.onCreate, then the binding, the
     * audio listener, currentCall, a replay of all calls, the initial mute and speaker icons, and
     * the click listeners. The screen finishes when there is no call list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The lock-screen and screen-on flags are set before super.onCreate and inside a try, so a
        // failure here only logs a stack trace and the call screen still opens.
        try {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // From API 27 the activity methods replace the deprecated show-when-locked and
            // turn-screen-on window flags; older versions get all four flags added to the window
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {  // API 27
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                @Suppress("DEPRECATION")
                window.addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                )
            }

            // requestDismissKeyguard needs API 26. The null callback means the outcome of the
            // dismiss request is not observed.
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && keyguardManager != null) {
                keyguardManager.requestDismissKeyguard(this, null)
            }

            // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars; the insets
            // listener below adds padding so the controls stay clear of them.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while something is near the sensor
        // and the lock is held. The lock is tagged with the activity's class name.
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager?
        wakeLock = powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, localClassName)

        // The layout is inflated with no parent and is not attached, so its root can be cast to
        // ConstraintLayout and then set as the content view.
        val view = layoutInflater.inflate(2131558436, null, false)

        // Looks up a view of the layout and fails with its resource name when it is missing
        fun findRequiredView(id: Int): View {
            val found: View? = t6.b_2.m(view, id)
            // The message names the missing id through getResourceName, so a layout that lacks a
            // view fails here, while the screen is created, rather than later in an update.
            return found ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }

        // Every view is looked up, including those whose result is discarded. A layout missing any
        // of these ids fails with NullPointerException, and a view of another type fails with
        // ClassCastException, before the binding is built.
        val manageConferenceButton = findRequiredView(2131361946) as AppCompatImageView
        val endCallButton = findRequiredView(2131361947) as AppCompatImageView
        val answerButton = findRequiredView(2131361948) as AppCompatImageView
        val declineButton = findRequiredView(2131361949) as AppCompatImageView
        val incomingLeftButton = findRequiredView(2131361950) as AppCompatImageView
        val incomingRightButton = findRequiredView(2131361951) as AppCompatImageView
        val holdInfoGroup = findRequiredView(2131362170) as Group
        val callControlsGroup = findRequiredView(2131362176) as Group
        val holdActionsGroup = findRequiredView(2131362171) as Group
        val waitingCallGroup = findRequiredView(2131362172) as Group
        val dialpadGroup = findRequiredView(2131362183) as Group
        val incomingGroup = findRequiredView(2131362186) as Group
        val callerInfoGroup = findRequiredView(2131362188) as Group
        val slideGroup = findRequiredView(2131362173) as Group
        findRequiredView(2131362191) as Guideline
        findRequiredView(2131362192) as Guideline
        val backgroundImage = findRequiredView(2131362230) as AppCompatImageView
        findRequiredView(2131362231) as AppCompatImageView
        findRequiredView(2131362232) as AppCompatImageView
        findRequiredView(2131362254) as AppCompatImageView
        val simIcon = findRequiredView(2131362274) as AppCompatImageView
        findRequiredView(2131362288) as AppCompatImageView
        val simIconSingle = findRequiredView(2131362295) as AppCompatImageView
        val addCallIcon = findRequiredView(2131362325) as AppCompatImageView
        val addCallButton = findRequiredView(2131362326) as AppCompatImageView
        val muteButton = findRequiredView(2131362327) as AppCompatImageView
        val keypadButton = findRequiredView(2131362328) as AppCompatImageView
        val speakerButton = findRequiredView(2131362329) as AppCompatImageView
        val holdButton = findRequiredView(2131362330) as AppCompatImageView
        val muteIcon = findRequiredView(2131362331) as AppCompatImageView
        findRequiredView(2131362332) as AppCompatImageView
        val speakerIcon = findRequiredView(2131362333) as AppCompatImageView
        val holdIcon = findRequiredView(2131362334) as AppCompatImageView
        val dialpadKey0 = findRequiredView(2131362335) as AppCompatImageView
        val dialpadKey1 = findRequiredView(2131362336) as AppCompatImageView
        val dialpadKey2 = findRequiredView(2131362337) as AppCompatImageView
        val dialpadKey3 = findRequiredView(2131362338) as AppCompatImageView
        val dialpadKey4 = findRequiredView(2131362339) as AppCompatImageView
        val dialpadKey5 = findRequiredView(2131362340) as AppCompatImageView
        val dialpadKey6 = findRequiredView(2131362341) as AppCompatImageView
        val dialpadKey7 = findRequiredView(2131362342) as AppCompatImageView
        val dialpadKey8 = findRequiredView(2131362343) as AppCompatImageView
        val dialpadKey9 = findRequiredView(2131362344) as AppCompatImageView
        val dialpadKeyStar = findRequiredView(2131362345) as AppCompatImageView
        val dialpadKeyHash = findRequiredView(2131362346) as AppCompatImageView
        val dialpadBackButton = findRequiredView(2131362347) as AppCompatImageView
        val dialpadCloseButton = findRequiredView(2131362348) as AppCompatImageView
        val answerAnimation = findRequiredView(2131362455) as LottieAnimationView
        val declineAnimation = findRequiredView(2131362456) as LottieAnimationView
        // The root itself is used, not a lookup. The same object is passed to InCallBinding twice,
        // first and again after the two animation views.
        val layout = view as ConstraintLayout
        val slideToAnswer = findRequiredView(2131362703) as SlideToActView
        val heldCallerNameText = findRequiredView(2131362839) as MaterialTextView
        findRequiredView(2131362848) as MaterialTextView
        val callStateText = findRequiredView(2131362852) as MaterialTextView
        val callerNameText = findRequiredView(2131362853) as MaterialTextView
        val simLabelText = findRequiredView(2131362854) as MaterialTextView
        val callTimer = findRequiredView(2131362855) as Chronometer
        val callStateTextSingle = findRequiredView(2131362885) as MaterialTextView
        val callerNameTextSingle = findRequiredView(2131362886) as MaterialTextView
        val simLabelTextSingle = findRequiredView(2131362887) as MaterialTextView
        val callTimerSingle = findRequiredView(2131362888) as Chronometer
        findRequiredView(2131362957) as MaterialTextView
        findRequiredView(2131362958) as MaterialTextView
        findRequiredView(2131362959) as MaterialTextView
        findRequiredView(2131362960) as MaterialTextView
        findRequiredView(2131362961) as MaterialTextView
        findRequiredView(2131362962) as MaterialTextView
        findRequiredView(2131362963) as MaterialTextView
        findRequiredView(2131362964) as MaterialTextView
        findRequiredView(2131362965) as MaterialTextView
        val answerLabel = findRequiredView(2131362966) as MaterialTextView
        val declineLabel = findRequiredView(2131362967) as MaterialTextView
        findRequiredView(2131362968) as MaterialTextView
        findRequiredView(2131362969) as MaterialTextView
        findRequiredView(2131362970) as MaterialTextView
        val incomingActionText = findRequiredView(2131363003) as MaterialTextView
        val addCallLabel = findRequiredView(2131362971) as MaterialTextView
        val muteLabel = findRequiredView(2131362972) as MaterialTextView
        findRequiredView(2131362973) as MaterialTextView
        findRequiredView(2131362974) as MaterialTextView
        val holdLabel = findRequiredView(2131362975) as MaterialTextView
        val hideDialpadText = findRequiredView(2131362976) as MaterialTextView
        val dialpadInput = findRequiredView(2131362977) as AutoFitEditText
        findRequiredView(2131362978) as MaterialTextView
        findRequiredView(2131362979) as MaterialTextView
        findRequiredView(2131363007) as MaterialTextView
        findRequiredView(2131362980) as MaterialTextView
        findRequiredView(2131362981) as MaterialTextView
        findRequiredView(2131362982) as MaterialTextView
        findRequiredView(2131362983) as MaterialTextView
        findRequiredView(2131362984) as MaterialTextView
        findRequiredView(2131362985) as MaterialTextView
        findRequiredView(2131362986) as MaterialTextView
        findRequiredView(2131362987) as MaterialTextView
        findRequiredView(2131362988) as MaterialTextView
        findRequiredView(2131362989) as MaterialTextView
        findRequiredView(2131362990) as MaterialTextView
        val backgroundVideo = findRequiredView(2131363023) as VideoView

        // Arguments are positional and must match InCallBinding's constructor order. Swapping two
        // views of the same type still compiles but wires the wrong view to the wrong field.
        binding = InCallBinding(
            layout, manageConferenceButton, endCallButton, answerButton,
            declineButton, incomingLeftButton, incomingRightButton, holdInfoGroup, callControlsGroup,
            holdActionsGroup, waitingCallGroup, dialpadGroup, incomingGroup, callerInfoGroup,
            slideGroup, backgroundImage, simIcon, simIconSingle, addCallIcon,
            addCallButton, muteButton, keypadButton, speakerButton, holdButton,
            muteIcon, speakerIcon, holdIcon, dialpadKey0, dialpadKey1,
            dialpadKey2, dialpadKey3, dialpadKey4, dialpadKey5, dialpadKey6,
            dialpadKey7, dialpadKey8, dialpadKey9, dialpadKeyStar, dialpadKeyHash,
            dialpadBackButton, dialpadCloseButton, answerAnimation, declineAnimation, layout,
            slideToAnswer, heldCallerNameText, callStateText, callerNameText, simLabelText,
            callTimer, callStateTextSingle, callerNameTextSingle, simLabelTextSingle,
            callTimerSingle, answerLabel, declineLabel, incomingActionText,
            addCallLabel, muteLabel, holdLabel, hideDialpadText, dialpadInput,
            backgroundVideo
        )
        setContentView(binding.root)
        // Pads mainLayout by the system-bar insets because edge-to-edge and no-limits let content
        // draw under the bars. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Registered here and removed when the last call disconnects or the screen is destroyed.
        AudioModeProvider.instance.addListener(this)

        // Returns the first call that has the conference property and more than one child, or null
        // when there is none.
        currentCall = findConferenceCall()
        // Replays every current call through updateCallState. With no calls, finish() is requested
        // but the rest of onCreate still runs, so the listeners below are set anyway.
        updateAllCalls()

        // If AudioModeProvider has no audio state yet, the UninitializedPropertyAccessException is
        // caught and the mute icon keeps whatever it showed before.
        try {
            if (AudioModeProvider.instance.audioState.isMuted){
                Glide.with(applicationContext).load(R.drawable.ic_mute_active).into(binding.muteIcon)
                binding.muteButton.isActivated = true
            }else {
                Glide.with(applicationContext).load(R.drawable.ic_mute_off).into(binding.muteIcon)
                binding.muteButton.isActivated = false
            }
        }catch (ex: UninitializedPropertyAccessException){
            ex.printStackTrace()
        }

        try {
            // Bluetooth and speaker both mark the button as activated but use different icons;
            // earpiece, wired headset and any other route show the speaker-off icon.
            when (AudioModeProvider.instance.audioState.route) {
                CallAudioState.ROUTE_BLUETOOTH -> {
                    Glide.with(applicationContext).load(R.drawable.ic_speaker_bluetooth).into(binding.speakerIcon)
                    binding.speakerButton.isActivated = true
                }

                CallAudioState.ROUTE_SPEAKER -> {
                    Glide.with(applicationContext).load(R.drawable.ic_speaker_on).into(binding.speakerIcon)
                    binding.speakerButton.isActivated = true
                }

                else -> {
                    Glide.with(applicationContext).load(R.drawable.ic_speaker_off).into(binding.speakerIcon)
                    binding.speakerButton.isActivated = false
                }
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }

        // Each listener gets this activity and a number, and the number is all that sets instances
        // of the same class apart. Dialpad keys are not numbered in key order (key 3 gets 9
        // because 8 belongs to the end button), so keep each button–number pair as it is.
        binding.endCallButton.setOnClickListener(CallscreenActionListener(this, 8))
        binding.declineButton.setOnClickListener(RingingCallListener(this, 2))
        binding.declineAnimation.setOnClickListener(RingingCallListener(this, 3))
        binding.incomingActionText.setOnClickListener(RingingCallListener(this, 4))
        binding.incomingLeftButton.setOnClickListener(RingingCallListener(this, 5))
        binding.incomingRightButton.setOnClickListener(RingingCallListener(this, 6))
        binding.addCallButton.setOnClickListener(CallscreenActionListener(this, 19))
        binding.muteButton.setOnClickListener(CallscreenActionListener(this, 20))
        binding.speakerButton.setOnClickListener(CallscreenActionListener(this, 21))
        binding.holdButton.setOnClickListener(CallscreenActionListener(this, 0))
        binding.answerButton.setOnClickListener(RingingCallListener(this, 0))
        binding.answerAnimation.setOnClickListener(RingingCallListener(this, 1))
        binding.keypadButton.setOnClickListener(CallscreenActionListener(this, 1))
        binding.hideDialpadText.setOnClickListener(CallscreenActionListener(this, 2))
        binding.dialpadKey0.setOnClickListener(CallscreenActionListener(this, 3))
        binding.dialpadCloseButton.setOnClickListener(CallscreenActionListener(this, 4))
        binding.manageConferenceButton.setOnClickListener(CallscreenActionListener(this, 5))
        binding.dialpadKey1.setOnClickListener(CallscreenActionListener(this, 6))
        binding.dialpadKey2.setOnClickListener(CallscreenActionListener(this, 7))
        binding.dialpadKey3.setOnClickListener(CallscreenActionListener(this, 9))
        binding.dialpadKey4.setOnClickListener(CallscreenActionListener(this, 10))
        binding.dialpadKey5.setOnClickListener(CallscreenActionListener(this, 11))
        binding.dialpadKey6.setOnClickListener(CallscreenActionListener(this, 12))
        binding.dialpadKey7.setOnClickListener(CallscreenActionListener(this, 13))
        binding.dialpadKey8.setOnClickListener(CallscreenActionListener(this, 14))
        binding.dialpadKey9.setOnClickListener(CallscreenActionListener(this, 15))
        binding.dialpadKeyStar.setOnClickListener(CallscreenActionListener(this, 16))
        binding.dialpadBackButton.setOnClickListener(CallscreenActionListener(this, 17))
        binding.dialpadKeyHash.setOnClickListener(CallscreenActionListener(this, 18))
        // allCalls() returns null when TelecomAdapter.instance is null. An empty list does not
        // finish the screen here; updateAllCalls has already finished it in that case.
        if (allCalls() == null) {
            finish()
        }
    }

    /**
     * Uses the same route mapping as onCreate. A null audioState takes the else branches, so both
     * icons show off. Route and mute sit in separate try blocks, so a failure in one still lets
     * the other update. Only the icon and activated flag change here; the mute label is left to
     * setMuteState.
     */
    override fun onAudioStateChanged(audioState: CallAudioState?) {
        try {
            when (audioState?.route){
                CallAudioState.ROUTE_SPEAKER -> {
                    Glide.with(applicationContext).load(R.drawable.ic_speaker_on).into(binding.speakerIcon)
                    binding.speakerButton.isActivated = true
                }
                CallAudioState.ROUTE_BLUETOOTH -> {
                    Glide.with(applicationContext).load(R.drawable.ic_speaker_bluetooth).into(binding.speakerIcon)
                    binding.speakerButton.isActivated = true
                }
                else ->{
                    Glide.with(applicationContext).load(R.drawable.ic_speaker_off).into(binding.speakerIcon)
                    binding.speakerButton.isActivated = false
                }

            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
        try {
            if (audioState?.isMuted == true){
                Glide.with(applicationContext).load(R.drawable.ic_mute_active).into(binding.muteIcon)
                binding.muteButton.isActivated = true
            }else {
                Glide.with(applicationContext).load(R.drawable.ic_mute_off).into(binding.muteIcon)
                binding.muteButton.isActivated = false
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Undoes onCreate: releases the wake lock if held, cancels any dialog still showing, clears
     * the same window flags for the running API level and removes the audio listener, and only
     * then calls super.onDestroy.
     */
    override fun onDestroy() {
        if (wakeLock != null && wakeLock!!.isHeld) {
            wakeLock!!.release()
        }
        if (firstDialog != null && firstDialog!!.isShowing()) {
            firstDialog!!.cancel()
        }
        if (secondDialog != null && secondDialog!!.isShowing()) {
            secondDialog!!.cancel()
        }
        try {
            @Suppress("DEPRECATION")
            window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {  // API 27
                setShowWhenLocked(false)
                setTurnScreenOn(false)
            } else {
                @Suppress("DEPRECATION")
                window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                )
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        AudioModeProvider.instance.removeListener(this)
        super.onDestroy()
    }

    /**
     * Three events feed the screen: update_call_state carries one CallObject for updateCallState,
     * update_call_list triggers a full replay (its Boolean payload is ignored), and
     * update_call_to_conference carries the merged call. The observers are tied to this activity's
     * lifecycle.
     */
    override fun onResume() {
        super.onResume()
        try {
            LiveEventBus.get("update_call_state", CallObject::class.java)
                .observe(
                    this,
                    Observer { callObject: CallObject ->
                        updateCallState(
                            callObject
                        )
                    })
            LiveEventBus.get("update_call_list", Boolean::class.java)
                .observe(
                    this,
                    Observer { aBoolean: Boolean ->
                        updateAllCalls()
                    })
            LiveEventBus.get("update_call_to_conference", Call::class.java)
                .observe(
                    this,
                    Observer { call: Call ->
                        currentCall = call
                        // After a merge, the held-call strip is hidden, add-call is turned off and
                        // the waiting-call layout is applied; the calls are replayed last, so each
                        // call's state decides the screen.
                        setConferenceControlsVisible(false)
                        setAddCallState(false)
                        setupCallButtons(true)
                        updateAllCalls()
                    })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Replaces the current selection with the key's character and puts the cursor right after it.
     * Example: text "12" with the cursor at 1, key '5': "1" + "5" + "2" gives "152" and the cursor
     * moves to 2. With "12" fully selected, key '9' gives "9" and the cursor moves to 1.
     */
    fun onDialpadKey(call: Call?, char: Char) {
        val editableText = binding.dialpadInput.text
        val selectionStart = binding.dialpadInput.selectionStart
        val selectionEnd = binding.dialpadInput.selectionEnd
        val length: Int? = editableText?.length
        // The emptiness check runs before the character is inserted, so the cursor is hidden only
        // when the first character is typed into an empty field.
        if (editableText != null && editableText.isEmpty()) {
            binding.dialpadInput.isCursorVisible = false
        }
        val subSequence: CharSequence? = editableText?.subSequence(0, selectionStart)
        var subSequence2: String? = null
        if (length != null) {
            subSequence2 = editableText?.subSequence(selectionEnd, length).toString()
        }
        binding.dialpadInput.setText("" + subSequence + char + subSequence2)
        binding.dialpadInput.setSelection(selectionStart + 1)
        // is12Key accepts only 0–9, * and #. A DTMF tone is played only for those keys and only
        // when a call was passed in; the text is updated either way.
        if (PhoneNumberUtils.is12Key(char) && call != null) {
            TelecomAdapter.instance?.playDtmfTone(call, char)
        }
    }

    /**
     * Sets the background to the caller's contact photo. It needs READ_CONTACTS and the photo
     * preference to be on, and the number must match a contact with a non-empty id. Each other
     * outcome, including any exception, falls back to showDefaultBackground.
     */
    fun setCallerPhoto(call: Call?) {
        if (FunctionHelper.hasPermission(
                applicationContext,
                "android.permission.READ_CONTACTS"
            )
        ) {
            if (Preferences.isContactPhotoEnable(applicationContext) == true) {
                var cursor: Cursor? = null
                try {
                    val contentResolver = contentResolver
                    val contentFilterUri = ContactsContract.PhoneLookup.CONTENT_FILTER_URI
                    // The handle's scheme-specific part is the bare number (tel:+15551234 gives
                    // +15551234). It is URI-encoded because it is appended as a path segment of
                    // the phone-lookup filter URI. A failing query is swallowed and leaves the
                    // cursor null.
                    cursor = contentResolver.query(
                        Uri.withAppendedPath(
                            contentFilterUri,
                            Uri.encode(call?.details?.handle?.schemeSpecificPart)
                        ), arrayOf("display_name", "_id"), null, null, null
                    )
                } catch (unused: java.lang.Exception) {
                }
                try {
                    var string: String? = null
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.moveToFirst()
                        // Only the contact _id from the first row is used. The cursor is closed on
                        // both paths, before the photo is loaded.
                        string = cursor.getString(cursor.getColumnIndex("_id"))
                        cursor.close()
                    } else {
                        cursor?.close()
                    }
                    if (string != null && !string.isEmpty()) {
                        // Builds the contact's display_photo URI; for _id 42 this is the contacts
                        // content URI followed by /42/display_photo. toLong would throw on a
                        // non-numeric id, which the outer catch turns into the default background.
                        val photoUri = Uri.withAppendedPath(
                            ContentUris.withAppendedId(
                                ContactsContract.Contacts.CONTENT_URI,
                                string.toLong()
                            ), "display_photo"
                        )
                        // The memory cache is skipped for this load. When the load fails, the
                        // error drawable is the fixed default background, not the background the
                        // user set in showDefaultBackground.
                        Glide.with(binding.backgroundImage)
                            .asBitmap()
                            .load(photoUri)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(u1.o_2.b)
                            .load(photoUri)
                            .placeholder(R.drawable.call_screen_default_background)
                            .error(R.drawable.call_screen_default_background)
                            .into(
                                CallscreenAvatarTarget(
                                    this,
                                    binding.backgroundImage
                                )
                            )
                    } else {
                        showDefaultBackground()
                    }
                } catch (unused2: java.lang.Exception) {
                    showDefaultBackground()
                }
                // Returns after the photo branch so the trailing showDefaultBackground runs only
                // when the contact-photo preference is off.
                return
            }
            showDefaultBackground()
        } else {
            showDefaultBackground()
        }
    }

    /**
     * Picks the background from the BackgroundsType preference: the built-in drawable, the gallery
     * image file "tempbg", the chosen photo file, the system wallpaper, or a video. Blur is
     * applied when enabled, and any exception loads the built-in drawable instead.
     */
    fun showDefaultBackground() {
        val resource = R.drawable.call_screen_default_background
        try {
            when (Preferences.getBackgroundsType(applicationContext)) {
                BackgroundsType.RESOURCE -> {
                    Glide.with(applicationContext)
                        .load(resource).into(binding.backgroundImage)
                }

                // Gallery backgrounds always read the fixed file name "tempbg" from the background
                // photo folder; only the blur differs between the two branches.
                BackgroundsType.GALLERY -> if (Preferences.isBlurEnable(applicationContext)) {
                    Glide.with(applicationContext).load(
                        File(
                            FunctionHelper.getBackgroundPhotoFolder(
                                applicationContext
                            ), "tempbg"
                        )
                    ).skipMemoryCache(true)
                        .diskCacheStrategy(u1.o_2.b)
                        .transform(BlurTransformation())
                        .into(binding.backgroundImage)
                } else {
                    Glide.with(applicationContext).load(
                        File(
                            FunctionHelper.getBackgroundPhotoFolder(
                                applicationContext
                            ), "tempbg"
                        )
                    ).skipMemoryCache(true)
                        .diskCacheStrategy(u1.o_2.b)
                        .into(binding.backgroundImage)
                }

                BackgroundsType.PHOTO -> if (Preferences.isBlurEnable(applicationContext)) {
                    // When no file name is stored, this returns from the whole method, so the
                    // background view keeps whatever it showed before rather than falling back to
                    // the built-in drawable.
                    val currentSetFileName =
                        Preferences.getCurrentSetFileName(applicationContext) ?: return
                    Glide.with(applicationContext).load(
                        File(
                            FunctionHelper.getBackgroundPhotoFolder(
                                applicationContext
                            ), currentSetFileName
                        )
                    ).skipMemoryCache(true)
                        .diskCacheStrategy(u1.o_2.b)
                        .transform(BlurTransformation())
                        .into(binding.backgroundImage)
                } else {
                    val currentSetFileName = Preferences.getCurrentSetFileName(
                        applicationContext
                    ) ?: return
                    Glide.with(applicationContext).load(
                        File(
                            FunctionHelper.getBackgroundPhotoFolder(
                                applicationContext
                            ), currentSetFileName
                        )
                    ).skipMemoryCache(true)
                        .diskCacheStrategy(u1.o_2.b)
                        .into(binding.backgroundImage)
                }

                // The wallpaper is loaded only with storage permission; without it the built-in
                // drawable is shown, with or without blur enabled.
                BackgroundsType.SYSTEM -> if (Preferences.isBlurEnable(applicationContext)) {
                    if (FunctionHelper.hasStoragePermission(applicationContext)) {
                        Glide.with(applicationContext)
                            .load(
                                WallpaperManager.getInstance(
                                    this
                                ).drawable
                            )
                            .skipMemoryCache(true)
                            .diskCacheStrategy(u1.o_2.b)
                            .transform(BlurTransformation())
                            .into(binding.backgroundImage)
                    } else {
                        Glide.with(applicationContext)
                            .load(resource)
                            .into(binding.backgroundImage)
                    }
                } else if (FunctionHelper.hasStoragePermission(applicationContext)) {
                    Glide.with(applicationContext)
                        .load(
                            WallpaperManager.getInstance(
                                this
                            ).drawable
                        )
                        .skipMemoryCache(true)
                        .diskCacheStrategy(u1.o_2.b)
                        .into(binding.backgroundImage)
                } else {
                    Glide.with(applicationContext)
                        .load(resource)
                        .into(binding.backgroundImage)
                }

                // The video view is made visible even when no file name is stored; in that case no
                // path is set and nothing plays. The prepared listener is built with this activity
                // and the number 1.
                BackgroundsType.VIDEO -> {
                    val currentSetFileName2 =
                        Preferences.getCurrentSetFileName(applicationContext)
                    if (currentSetFileName2 != null) {
                        val file =
                            File(
                                FunctionHelper.getBackgroundVideoFolder(
                                    applicationContext
                                ), currentSetFileName2
                            )
                        binding.backgroundVideo.setVideoPath(file.absolutePath)
                        binding.backgroundVideo.start()
                        binding.backgroundVideo.setOnPreparedListener(VideoPreparedListener(this, 1))
                    }
                    binding.backgroundVideo.visibility = View.VISIBLE
                }

                else -> Glide.with(applicationContext)
                    .load(resource).into(binding.backgroundImage)
            }
        } catch (unused: java.lang.Exception) {
            Glide.with(applicationContext)
                .load(resource).into(binding.backgroundImage)
        }
    }

    /**
     * The central state handler. It refreshes currentCall, keeps the conference dialog in step,
     * hides the held-call strip when nothing is on hold, logs, and then sets views for the call's
     * state. Each state branch passes its own number (0 to 9) to the contact-name callback, so the
     * callbacks can tell the branches apart.
     */
    fun updateCallState(callObject: CallObject?) {
        currentCall = findConferenceCall()
        // The dialog is touched only while it is added. Once no conference call remains it is
        // dismissed right away; otherwise its items are replaced with the conference's current
        // children and redrawn.
        if (callFragment != null && callFragment!!.isAdded) {
            val conferenceCall = currentCall
            if (conferenceCall == null) {
                try {
                    callFragment?.dismissNow()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                try {
                    val dialog = callFragment
                    if (dialog != null) {
                        val children = conferenceCall.children
                        dialog.items = children
                        if (children != null) {
                            dialog.showItems(children)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Hides the held-call strip and shows caller info again when CallHelper finds no held call
        // among all calls.
        if (CallHelper.getHoldCall(allCalls()) == null) {
            setConferenceControlsVisible(false)
        }
        // Only the log text depends on this check: the conference call is labelled as such, and
        // any other call is logged by its number.
        if (callObject?.call == currentCall) {
            Log.i(
                "updateCallState",
                "Conference Call: State: " + FunctionHelper.getStateName(
                    applicationContext,
                    callObject?.state
                )
            )
        } else {
            Log.i(
                "updateCallState",
                callObject?.call?.details?.handle?.schemeSpecificPart + " State: " + FunctionHelper.getStateName(
                    applicationContext,
                    callObject?.state
                )
            )
        }
        // Without a call object there is no state to show
        if (callObject == null) {
            return
        }
        // NEW, CONNECTING and DIALING share the same steps: photo, call controls, state-text
        // layout, wake lock, hold and add-call disabled, contact name, SIM icon and state text.
        // DIALING also switches the notification to its hang-up form.
        when (callObject.state) {
            Call.STATE_NEW -> {
                setCallerPhoto(callObject.call)
                showCallControls()
                updateHoldViews()
                acquireWakeLock()
                setHoldState(false)
                setAddCallState(false)
                FunctionHelper.getContactNameWithCallback(
                    applicationContext,
                    callObject.call?.details?.handle?.schemeSpecificPart,
                    ContactNameCallback(this, callObject, 0)
                )
                loadCallIcon(callObject)
                setStateName(binding.callStateText, Call.STATE_NEW)
                setStateName(binding.callStateTextSingle, Call.STATE_NEW)
            }

            Call.STATE_CONNECTING -> {
                setCallerPhoto(callObject.call)
                showCallControls()
                updateHoldViews()
                acquireWakeLock()
                setHoldState(false)
                setAddCallState(false)
                FunctionHelper.getContactNameWithCallback(
                    applicationContext,
                    callObject.call?.details?.handle?.schemeSpecificPart,
                    ContactNameCallback(this, callObject, 1)
                )
                loadCallIcon(callObject)
                setStateName(binding.callStateText, Call.STATE_CONNECTING)
                setStateName(binding.callStateTextSingle, Call.STATE_CONNECTING)
            }

            Call.STATE_DIALING -> {
                NotificationHelper.updateNotificationToHangUp(callObject.call, this)
                setCallerPhoto(callObject.call)
                showCallControls()
                updateHoldViews()
                acquireWakeLock()
                setHoldState(false)
                setAddCallState(false)
                FunctionHelper.getContactNameWithCallback(
                    applicationContext,
                    callObject.call?.details?.handle?.schemeSpecificPart,
                    ContactNameCallback(this, callObject, 2)
                )
                loadCallIcon(callObject)
                setStateName(binding.callStateText, Call.STATE_DIALING)
                setStateName(binding.callStateTextSingle, Call.STATE_DIALING)
            }

            // Asks for CALL_PHONE and READ_PHONE_STATE, with this activity's scope callback for
            // both the explanation and the settings redirect. The result goes to the handler built
            // with 13, this activity and the call. Unlike dialing, no wake lock is taken and no
            // photo is loaded here.
            Call.STATE_SELECT_PHONE_ACCOUNT -> {
                val call = callObject.call
                val permissionRequest = com.google.android.play.core.appupdate.b_2.F(this)
                    .permissions(listOf("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"))
                permissionRequest.explainReasonCallback = CallscreenScopeCallback(this)
                permissionRequest.forwardToSettingsCallback = CallscreenScopeCallback(this)
                permissionRequest.request(PermissionResultHandler(13, this, call))
                showCallControls()
                updateHoldViews()
                setHoldState(false)
                setAddCallState(false)
                FunctionHelper.getContactNameWithCallback(
                    applicationContext,
                    callObject.call?.details?.handle?.schemeSpecificPart,
                    ContactNameCallback(this, callObject, 3)
                )
                loadCallIcon(callObject)
                setStateName(binding.callStateText, Call.STATE_SELECT_PHONE_ACCOUNT)
                setStateName(binding.callStateTextSingle, Call.STATE_SELECT_PHONE_ACCOUNT)
            }

            // The pulling-call state constant exists only from API 25, so the state text is set
            // only there. No photo or name lookup happens for this state.
            Call.STATE_PULLING_CALL -> {
                showCallControls()
                updateHoldViews()
                setHoldState(false)
                setAddCallState(false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    setStateName(binding.callStateText, Call.STATE_PULLING_CALL)
                    setStateName(binding.callStateTextSingle, Call.STATE_PULLING_CALL)
                }
            }

            // With more than one call (for example one active and a new one ringing, size 2), the
            // waiting-call layout is shown; with a single call, the full incoming layout built
            // from the call-button preference is shown.
            Call.STATE_RINGING -> {
                val callCount: Int? = allCalls()?.size
                if (callCount!! > 1) {
                    setupCallButtons(true)
                } else {
                    setupCallButtons(false)
                }
                updateHoldViews()
                setCallerPhoto(callObject.call)
                FunctionHelper.getContactNameWithCallback(
                    applicationContext,
                    callObject.call?.details?.handle?.schemeSpecificPart,
                    ContactNameCallback(this, callObject, 4)
                )
                loadCallIcon(callObject)
                setStateName(binding.callStateText, Call.STATE_RINGING)
                setStateName(binding.callStateTextSingle, Call.STATE_RINGING)
            }

            // Only the state text changes, and hold and add-call are disabled; the photo, name and
            // controls keep their current look.
            Call.STATE_DISCONNECTING -> {
                updateHoldViews()
                setHoldState(false)
                setAddCallState(false)
                setStateName(binding.callStateText, Call.STATE_DISCONNECTING)
                setStateName(binding.callStateTextSingle, Call.STATE_DISCONNECTING)
            }

            // Finishes only when the call list holds at most one call and the activity is not
            // already finishing. The wake lock is released and the audio listener removed before
            // finish(). With other calls still present, this branch changes nothing.
            Call.STATE_DISCONNECTED -> {
                val callCount: Int? = allCalls()?.size
                if (callCount!! <= 1 && !isFinishing) {
                    updateHoldViews()
                    if (wakeLock != null && wakeLock!!.isHeld) {
                        wakeLock!!.release()
                    }
                    setStateName(binding.callStateText, Call.STATE_DISCONNECTED)
                    setStateName(binding.callStateTextSingle, Call.STATE_DISCONNECTED)
                    AudioModeProvider.instance.removeListener(this)
                    finish()
                }
            }

            // Covers three cases: the held call is the conference call; a top-level call is held
            // while a conference exists; or a top-level call is held with no conference. With more
            // than one top-level call, the held-call strip is shown. Otherwise the single
            // held-call view is drawn. A held child of a conference is not drawn at all.
            Call.STATE_HOLDING -> {
                val conferenceCall = currentCall
                if (conferenceCall != null) {
                    if (conferenceCall == callObject.call) {
                        // Counts calls without a parent, so a two-party conference plus one
                        // separate call gives 2, and the strip is labelled with the conference
                        // string.
                        if (CallHelper.getCallWhichParentNull(allCalls()).size > 1) {
                            setConferenceControlsVisible(true)
                            binding.heldCallerNameText.text = getString(R.string.conference_call)
                        } else {
                            NotificationHelper.updateNotificationToHangUp(callObject.call, this)
                            setConferenceControlsVisible(false)
                            // Checks the call's live state rather than the snapshot in callObject,
                            // so the mute look is set only if the call is still on hold when this
                            // runs.
                            if (callObject.call?.state == Call.STATE_HOLDING) {
                                setMuteState(true)
                            }
                            binding.simLabelText.text = FunctionHelper.getAccountLabel(
                                applicationContext,
                                callObject.call?.details?.accountHandle
                            )
                            binding.simLabelTextSingle.text = FunctionHelper.getAccountLabel(
                                applicationContext,
                                callObject.call?.details?.accountHandle
                            )
                            loadCallIcon(callObject)
                            binding.callerNameText.text = getString(R.string.conference_call)
                            binding.callerNameTextSingle.text = getString(R.string.conference_call)
                            updateHoldViews()
                            setStateName(binding.callStateText, Call.STATE_HOLDING)
                            setStateName(binding.callStateTextSingle, Call.STATE_HOLDING)
                        }
                    } else if (callObject.call?.parent == null) {
                        if (CallHelper.getCallWhichParentNull(allCalls()).size > 1) {
                            setConferenceControlsVisible(true)
                            FunctionHelper.getContactNameWithCallback(
                                applicationContext,
                                callObject.call?.details?.handle?.schemeSpecificPart,
                                ContactNameCallback(this, callObject, 5)
                            )
                        } else {
                            NotificationHelper.updateNotificationToHangUp(callObject.call, this)
                            setConferenceControlsVisible(false)
                            if (callObject.call?.state == Call.STATE_HOLDING) {
                                setMuteState(true)
                            }
                            FunctionHelper.getContactNameWithCallback(
                                applicationContext,
                                callObject.call?.details?.handle?.schemeSpecificPart,
                                ContactNameCallback(this, callObject, 6)
                            )
                            loadCallIcon(callObject)
                            setCallerPhoto(callObject.call)
                            updateHoldViews()
                            setStateName(binding.callStateText, Call.STATE_HOLDING)
                            setStateName(binding.callStateTextSingle, Call.STATE_HOLDING)
                        }
                    }
                } else if (callObject.call?.parent == null) {
                    if (CallHelper.getCallWhichParentNull(allCalls()).size > 1) {
                        setConferenceControlsVisible(true)
                        FunctionHelper.getContactNameWithCallback(
                            applicationContext,
                            callObject.call?.details?.handle?.schemeSpecificPart,
                            ContactNameCallback(this, callObject, 7)
                        )
                    } else {
                        NotificationHelper.updateNotificationToHangUp(callObject.call, this)
                        setConferenceControlsVisible(false)
                        if (callObject.call?.state == Call.STATE_HOLDING) {
                            setMuteState(true)
                        }
                        FunctionHelper.getContactNameWithCallback(
                            applicationContext,
                            callObject.call?.details?.handle?.schemeSpecificPart,
                            ContactNameCallback(this, callObject, 8)
                        )
                        loadCallIcon(callObject)
                        setCallerPhoto(callObject.call)
                        updateHoldViews()
                        setStateName(binding.callStateText, Call.STATE_HOLDING)
                        setStateName(binding.callStateTextSingle, Call.STATE_HOLDING)
                    }
                }
                // Hold and add-call are enabled only when there is both an active and a held call
                // among more than one call; the return keeps the lines below from disabling them
                // again. Example: A active and B held gives size 2, so both are enabled. A single
                // held call leaves both disabled.
                if (CallHelper.getActiveCall(allCalls()) != null && CallHelper.getHoldCall(allCalls()) != null) {
                    if (allCalls()!!.size > 1) {
                        setHoldState(true)
                        setAddCallState(true)
                        return
                    }
                }
                setHoldState(false)
                setAddCallState(false)
            }

            // Shows the active layout, takes the wake lock and closes the dialpad. It then shows
            // conference details or the contact for a top-level call; a child of an active
            // conference gets neither. After that it sets hold and add-call and starts both timers
            // from the call's connect time.
            Call.STATE_ACTIVE -> {
                showActiveCallViews()
                acquireWakeLock()
                setCallControlsVisible(false)
                setMuteState(false)
                // The hold flag is cleared; a microphone that is still muted keeps its muted look.
                if (try { AudioModeProvider.instance.audioState.isMuted } catch (ex: UninitializedPropertyAccessException) { false }) {
                    Glide.with(applicationContext).load(R.drawable.ic_mute_active).into(binding.muteIcon)
                    binding.muteButton.isActivated = true
                }
                val conferenceCall = currentCall
                // When the conference itself is active, the name shows the conference string and
                // the manage button appears; the SIM label and icon come from the call that
                // delivered this event.
                if (conferenceCall != null && conferenceCall.state == Call.STATE_ACTIVE) {
                    NotificationHelper.updateNotificationToHangUp(callObject.call, this)
                    binding.callerNameText.text = getString(R.string.conference_call)
                    binding.callerNameTextSingle.text = getString(R.string.conference_call)
                    binding.simLabelText.text = FunctionHelper.getAccountLabel(
                        applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    binding.simLabelTextSingle.text = FunctionHelper.getAccountLabel(
                        applicationContext,
                        callObject.call?.details?.accountHandle
                    )
                    loadCallIcon(callObject)
                    binding.manageConferenceButton.visibility = View.VISIBLE
                } else if (callObject.call?.parent == null) {
                    setCallerPhoto(callObject.call)
                    FunctionHelper.getContactNameWithCallback(
                        applicationContext,
                        callObject.call?.details?.handle?.schemeSpecificPart,
                        ContactNameCallback(this, callObject, 9)
                    )
                    NotificationHelper.updateNotificationToHangUp(callObject.call, this)
                    loadCallIcon(callObject)
                    binding.manageConferenceButton.visibility = View.GONE
                }
                // Follows the same rule as the HOLDING branch: hold and add-call are enabled only
                // when there is both an active and a held call among more than one call.
                if (CallHelper.getActiveCall(allCalls()) != null && CallHelper.getHoldCall(allCalls()) != null) {
                    if (allCalls()!!.size > 1) {
                        setHoldState(true)
                        setAddCallState(true)
                    } else {
                        setHoldState(false)
                        setAddCallState(false)
                    }
                } else {
                    setHoldState(false)
                    setAddCallState(false)
                }
                // Chooses which timer is visible: callTimer when another call is on hold,
                // callTimerSingle otherwise.
                updateActiveViews()
                val connectTimeMillis: Long? = callObject.call?.details?.connectTimeMillis
                val currentTimeMillis = System.currentTimeMillis()
                // Converts wall-clock elapsed time to the chronometer's elapsedRealtime base.
                // Example: connected 65,000 ms ago with elapsedRealtime at 1,000,000 gives a base
                // of 935,000, so the timer shows 01:05. A missing connect time counts as 0, which
                // makes the elapsed time run from the epoch.
                val base = SystemClock.elapsedRealtime() - (currentTimeMillis - (connectTimeMillis ?: 0L))
                binding.callTimer.base = base
                binding.callTimerSingle.base = base
                binding.callTimerSingle.start()
                binding.callTimer.start()
            }
        }
    }

    /**
     * Loads the SIM account's icon into both the multi-call and the single-call SIM views. When
     * the account lookup or drawable loading throws, the built-in SIM drawable is used. When no
     * account or icon is found, null is passed to Glide.
     */
    private fun loadCallIcon(callObject: CallObject) {
        val drawable: Drawable? = try {
            val accountOrNull = FunctionHelper.getAccountOrNull(
                applicationContext,
                callObject.call?.details?.accountHandle
            )
            accountOrNull?.icon?.loadDrawable(applicationContext)
        } catch (e: Exception) {
            androidx.appcompat.content.res.AppCompatResources.getDrawable(applicationContext, R.drawable.ic_sim_default)
        }
        Glide.with(applicationContext).load(drawable).into(binding.simIcon)
        Glide.with(applicationContext).load(drawable).into(binding.simIconSingle)
    }

    private fun setStateName(view: TextView, state: Int) {
        view.text = FunctionHelper.getStateName(applicationContext, state)
    }

    /**
     * Acquires only when the lock is not already held, so repeated calls neither stack
     * acquisitions nor restart the ten-minute timeout.
     */
    fun acquireWakeLock() {
        if (wakeLock != null && !wakeLock!!.isHeld) {
            wakeLock!!.acquire((10 * 60 * 1000L /*10 minutes*/))
        }
    }

    /**
     * Hides every incoming and waiting-call view and shows caller info, call controls and the end
     * button. The held-call strip and the dialpad are left as they are.
     */
    fun showActiveCallViews() {
        binding.callerInfoGroup.visibility = View.VISIBLE
        binding.callControlsGroup.visibility = View.VISIBLE
        binding.endCallButton.visibility = View.VISIBLE
        binding.incomingGroup.visibility = View.GONE
        binding.declineButton.visibility = View.GONE
        binding.answerButton.visibility = View.GONE
        binding.answerAnimation.visibility = View.GONE
        binding.declineAnimation.visibility = View.GONE
        binding.answerLabel.visibility = View.GONE
        binding.declineLabel.visibility = View.GONE
        binding.slideGroup.visibility = View.GONE
        binding.waitingCallGroup.visibility = View.GONE
    }

    /**
     * With a null or empty list the screen finishes and returns. Otherwise each call's current
     * state is replayed in list order, so for views that all calls share, the last call in the
     * list decides what is shown.
     */
    fun updateAllCalls() {
        val calls = allCalls()
        if (calls.isNullOrEmpty()) {
            finish()
            return
        }
        for (call in calls) {
            val callObject = CallObject(call, call.state)
            updateCallState(callObject)
        }
    }

    /**
     * Enabling sets the hold icon, label and button together; disabling swaps in the disabled icon
     * and label and makes the button ignore clicks.
     */
    fun setHoldState(z: Boolean) {
        if (z) {
            holdEnabled = true
            Glide.with(applicationContext).load(R.drawable.ic_hold).into(binding.holdIcon)
            binding.holdLabel.text = getString(R.string.hold)
            binding.holdButton.isEnabled = true
            return
        }
        holdEnabled = false
        Glide.with(applicationContext).load(R.drawable.ic_hold_disabled).into(binding.holdIcon)
        binding.holdLabel.text = getString(R.string.hold_disabled)
        binding.holdButton.isEnabled = false
    }

    /**
     * When disabling, the icon and label always show the disabled form, but the button's enabled
     * flag follows TelecomAdapter.canAddCall. It stays clickable when that returns true and is
     * disabled when the adapter is missing or returns false.
     */
    fun setAddCallState(enabled: Boolean) {
        if (enabled) {
            addCallEnabled = true
            Glide.with(applicationContext).load(R.drawable.ic_add_call).into(binding.addCallIcon)
            binding.addCallLabel.text = getString(R.string.add_call)
            binding.addCallButton.isEnabled = true
        } else {
            addCallEnabled = false
            Glide.with(applicationContext).load(R.drawable.ic_add_call_disabled).into(binding.addCallIcon)
            binding.addCallLabel.text = getString(R.string.add_call_disabled)
            val canAdd = TelecomAdapter.instance?.canAddCall()
            if (canAdd == true) {
                binding.addCallButton.isEnabled = true
            } else if (canAdd == false) {
                binding.addCallButton.isEnabled = false
            } else {
                binding.addCallButton.isEnabled = false
            }
        }
    }

    /**
     * Changes only the mute display and the callOnHold field. It does not change the audio state.
     */
    fun setMuteState(enabled: Boolean) {
        if (enabled) {
            // Set to true only from the single-held-call paths of updateCallState; the ACTIVE
            // branch clears it again through setMuteState(false).
            callOnHold = true
            Glide.with(applicationContext).load(R.drawable.ic_mute_on).into(binding.muteIcon)
            binding.muteButton.isActivated = true
            binding.muteLabel.text = getString(R.string.mute_on)
        } else {
            callOnHold = false
            Glide.with(applicationContext).load(R.drawable.ic_mute_off).into(binding.muteIcon)
            binding.muteButton.isActivated = false
            binding.muteLabel.text = getString(R.string.mute)
        }
    }

    /**
     * The held-call strip (hold info and hold actions) and the caller-info group are kept mutually
     * exclusive: showing one hides the other.
     */
    fun setConferenceControlsVisible(visible: Boolean) {
        if (visible) {
            binding.holdInfoGroup.visibility = View.VISIBLE
            binding.holdActionsGroup.visibility = View.VISIBLE
            binding.callerInfoGroup.visibility = View.GONE
        } else {
            binding.holdInfoGroup.visibility = View.GONE
            binding.holdActionsGroup.visibility = View.GONE
            binding.callerInfoGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Fallback for the incoming layout, used when the slide option is not chosen, when downloaded
     * buttons are missing, or when their animations fail. It shows the plain answer and decline
     * buttons with the built-in images and hides the animations and the slider.
     */
    fun showDefaultCallButtons() {
        binding.declineButton.visibility = View.VISIBLE
        binding.answerButton.visibility = View.VISIBLE
        binding.answerAnimation.visibility = View.GONE
        binding.declineAnimation.visibility = View.GONE
        binding.answerLabel.visibility = View.VISIBLE
        binding.declineLabel.visibility = View.VISIBLE
        binding.slideGroup.visibility = View.GONE
        binding.answerButton.setImageResource(R.drawable.ic_answer_call)
        binding.declineButton.setImageResource(R.drawable.ic_end_call)
        binding.endCallButton.setImageResource(R.drawable.ic_end_call)
    }

    /**
     * Shows caller info, call controls and the end button, and hides the manage button, which only
     * the ACTIVE branch and the dialpad-close path bring back.
     */
    fun showCallControls() {
        binding.callerInfoGroup.visibility = View.VISIBLE
        binding.callControlsGroup.visibility = View.VISIBLE
        binding.endCallButton.visibility = View.VISIBLE
        binding.manageConferenceButton.visibility = View.GONE
    }

    /**
     * true opens the dialpad and hides caller info, call controls, both state texts, both timers
     * and the manage button. false reverses that, clears the typed digits and then picks the held
     * strip, timers and manage button from the current calls.
     */
    fun setCallControlsVisible(visible: Boolean) {
        if (visible) {
            binding.dialpadGroup.visibility = View.VISIBLE
            binding.callControlsGroup.visibility = View.GONE
            binding.callerInfoGroup.visibility = View.GONE
            binding.callStateText.visibility = View.GONE
            binding.callStateTextSingle.visibility = View.GONE
            binding.callTimer.visibility = View.GONE
            binding.callTimerSingle.visibility = View.GONE
            binding.manageConferenceButton.visibility = View.GONE
            // With a call on hold, the held-call strip is hidden too, and caller info is hidden
            // again after setConferenceControlsVisible showed it.
            if (CallHelper.getHoldCall(allCalls()) != null) {
                setConferenceControlsVisible(false)
                binding.callerInfoGroup.visibility = View.GONE
            }
            return
        }
        binding.dialpadGroup.visibility = View.GONE
        binding.callControlsGroup.visibility = View.VISIBLE
        binding.callerInfoGroup.visibility = View.VISIBLE
        binding.callStateText.visibility = View.VISIBLE
        binding.callStateTextSingle.visibility = View.VISIBLE
        binding.callTimer.visibility = View.VISIBLE
        binding.callTimerSingle.visibility = View.VISIBLE
        // The typed digits are cleared on each close; they were already sent as DTMF tones while
        // typing.
        binding.dialpadInput.setText("")

        // The held strip returns only when a call is on hold. The timers are then chosen by
        // whether any call is active, falling back to the state-text layout.
        if (CallHelper.getHoldCall(allCalls()) != null) {
            setConferenceControlsVisible(true)
        }
        if (CallHelper.getActiveCall(allCalls()) != null) {
            updateActiveViews()
        } else {
            updateHoldViews()
        }

        // The manage button is shown only when the active call is the conference call; with no
        // conference, its visibility is left as is.
        if (currentCall != null) {
            if (CallHelper.getActiveCall(allCalls()) == currentCall) {
                binding.manageConferenceButton.visibility = View.VISIBLE
            } else {
                binding.manageConferenceButton.visibility = View.GONE
            }
        }
    }

    /**
     * true shows the waiting-call layout for a second incoming call, with call controls and all
     * answer and decline views hidden. false builds the full incoming layout from the call-button
     * preference: the slider, downloaded Lottie or WebP buttons, or the built-in buttons. Both
     * paths end by hiding the held-call strip.
     */
    fun setupCallButtons(conference: Boolean) {

        if (conference) {
            binding.callerInfoGroup.visibility = View.VISIBLE
            binding.incomingGroup.visibility = View.VISIBLE
            binding.waitingCallGroup.visibility = View.VISIBLE
            binding.callControlsGroup.visibility = View.GONE
            binding.declineButton.visibility = View.GONE
            binding.answerButton.visibility = View.GONE
            binding.answerAnimation.visibility = View.GONE
            binding.declineAnimation.visibility = View.GONE
            binding.answerLabel.visibility = View.GONE
            binding.declineLabel.visibility = View.GONE
            binding.slideGroup.visibility = View.GONE
            binding.manageConferenceButton.visibility = View.GONE
        } else {
            binding.callerInfoGroup.visibility = View.VISIBLE
            binding.incomingGroup.visibility = View.VISIBLE
            binding.waitingCallGroup.visibility = View.GONE
            if (Preferences.getCallButtonType(applicationContext) == CallButtonsType.SLIDE) {
                binding.declineButton.visibility = View.GONE
                binding.answerButton.visibility = View.GONE
                binding.answerAnimation.visibility = View.GONE
                binding.declineAnimation.visibility = View.GONE
                binding.answerLabel.visibility = View.GONE
                binding.declineLabel.visibility = View.GONE
                binding.slideGroup.visibility = View.VISIBLE
                // The slide-complete listener is installed every time the slider layout is set up.
                binding.slideToAnswer.onSlideCompleteListener = SlideCompleteListener(this)
            } else if (Preferences.getCallButtonType(applicationContext) == CallButtonsType.DOWNLOAD) {
                val callButtonId = Preferences.getCallButtonId(applicationContext)
                binding.answerLabel.visibility = View.VISIBLE
                binding.declineLabel.visibility = View.VISIBLE
                binding.slideGroup.visibility = View.GONE
                val callButtonIDFolder = FunctionHelper.getCallButtonIDFolder(applicationContext, callButtonId)
                if (callButtonIDFolder != null && callButtonIDFolder.exists()) {
                    // ignoreCase is false, so only the exact value "lottie" selects animations;
                    // any other value, "Lottie" included, takes the WebP branch.
                    if (Preferences.getCallButtonAnimationType(applicationContext).equals("lottie", false)) {
                        val answerFile = File(
                            FunctionHelper.getCallButtonIDFolder(applicationContext, callButtonId),
                            "incoming_answer.json"
                        )
                        val declineFile = File(
                            FunctionHelper.getCallButtonIDFolder(applicationContext, callButtonId),
                            "incoming_decline.json"
                        )
                        // Both JSON files must exist; if either is missing, both sides fall back
                        // to the built-in buttons.
                        if (answerFile.exists() && declineFile.exists()) {
                            binding.declineButton.visibility = View.GONE
                            binding.answerButton.visibility = View.GONE
                            binding.answerAnimation.visibility = View.VISIBLE
                            binding.declineAnimation.visibility = View.VISIBLE
                            try {
                                val json = FunctionHelper.readFromFile(answerFile.absolutePath)
                                val drawable = LottieDrawable()
                                // The composition is parsed asynchronously. On success it goes to
                                // the composition listener with the drawable and 0 for answer (1
                                // for decline). On failure showDefaultCallButtons hides both
                                // animations, so a failure on either side reverts both.
                                LottieCompositionFactory.fromJsonString(json, null)
                                    .addListener(LottieCompositionListener(this, drawable, 0))
                                    .addFailureListener { showDefaultCallButtons() }
                            } catch (e: Exception) {
                                showDefaultCallButtons()
                            }
                            try {
                                val json = FunctionHelper.readFromFile(declineFile.absolutePath)
                                val drawable = LottieDrawable()
                                LottieCompositionFactory.fromJsonString(json, null)
                                    .addListener(LottieCompositionListener(this, drawable, 1))
                                    .addFailureListener { showDefaultCallButtons() }
                            } catch (e: Exception) {
                                showDefaultCallButtons()
                            }
                        } else {
                            showDefaultCallButtons()
                        }
                    } else {
                        val answerFile = File(
                            FunctionHelper.getCallButtonIDFolder(applicationContext, callButtonId),
                            "incoming_answer.webp"
                        )
                        val declineFile = File(
                            FunctionHelper.getCallButtonIDFolder(applicationContext, callButtonId),
                            "incoming_decline.webp"
                        )
                        // Static WebP images replace the images of the ordinary answer and decline
                        // buttons, and both animations stay hidden.
                        if (answerFile.exists() && declineFile.exists()) {
                            binding.declineButton.visibility = View.VISIBLE
                            binding.answerButton.visibility = View.VISIBLE
                            binding.answerAnimation.visibility = View.GONE
                            binding.declineAnimation.visibility = View.GONE
                            Glide.with(applicationContext).load(answerFile).into(binding.answerButton)
                            Glide.with(applicationContext).load(declineFile).into(binding.declineButton)
                        } else {
                            showDefaultCallButtons()
                        }
                    }
                } else {
                    showDefaultCallButtons()
                }
            } else {
                showDefaultCallButtons()
            }
            // Whatever button style was chosen, the incoming layout hides the call controls, the
            // end button and the manage button.
            binding.callControlsGroup.visibility = View.GONE
            binding.endCallButton.visibility = View.GONE
            binding.manageConferenceButton.visibility = View.GONE
        }
        setConferenceControlsVisible(false)
    }

    /**
     * The plain-named views belong to the layout with a held call and the Single views to the
     * one-call layout. Here the matching state text is shown and both timers are hidden.
     */
    fun updateHoldViews() {
        if (CallHelper.getHoldCall(allCalls()) != null) {
            binding.callStateText.visibility = View.VISIBLE
            binding.callStateTextSingle.visibility = View.GONE
            binding.callTimer.visibility = View.GONE
            binding.callTimerSingle.visibility = View.GONE
            return
        }
        binding.callStateText.visibility = View.GONE
        binding.callStateTextSingle.visibility = View.VISIBLE
        binding.callTimer.visibility = View.GONE
        binding.callTimerSingle.visibility = View.GONE
    }

    /**
     * The mirror of updateHoldViews for a running call: both state texts are hidden and callTimer
     * or callTimerSingle is shown, depending on whether a call is on hold.
     */
    fun updateActiveViews() {
        if (CallHelper.getHoldCall(allCalls()) != null) {
            binding.callStateText.visibility = View.GONE
            binding.callStateTextSingle.visibility = View.GONE
            binding.callTimer.visibility = View.VISIBLE
            binding.callTimerSingle.visibility = View.GONE
            return
        }
        binding.callStateText.visibility = View.GONE
        binding.callStateTextSingle.visibility = View.GONE
        binding.callTimer.visibility = View.GONE
        binding.callTimerSingle.visibility = View.VISIBLE
    }

    /**
     * Closing the SIM dialog with false finishes the call screen unless it is already finishing;
     * true leaves it open.
     */
    override fun onClose(z: Boolean) {
        if (!isFinishing && !z) {
            finish()
        }
    }

    /**
     * Static helpers, so code outside the activity can read the call list and find the conference
     * call.
     */
    companion object {
        @JvmStatic
        fun allCalls(): List<Call>? {
            return TelecomAdapter.instance?.getAllCalls()
        }

        /**
         * fetchAllCalls and currentCalls both return exactly what allCalls returns.
         */
        @JvmStatic
        fun fetchAllCalls(): List<Call>? = allCalls()

        @JvmStatic
        fun currentCalls(): List<Call>? = allCalls()

        @JvmStatic
        fun findConferenceCall(): Call? {
            val allCalls = allCalls()
            if (!allCalls.isNullOrEmpty()) {
                for (call in allCalls) {
                    if (call.details.hasProperty(Call.Details.PROPERTY_CONFERENCE)
                        && call.children.size > 1
                    ) {
                        return call
                    }
                }
            }
            return null
        }
    }
}
