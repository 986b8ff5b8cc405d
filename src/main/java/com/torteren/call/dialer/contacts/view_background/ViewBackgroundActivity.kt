/*
 * Previews a chosen incoming-call look and saves it on request. onCreate builds the binding from
 * the inflated layout and reads the background and call-button types from the intent. It then
 * draws the background into leftIcon and the buttons as a slider, a downloaded Lottie or WebP
 * pair, or stock icons. The save menu item writes the shown choices to Preferences only while the
 * app holds the default dialer role; otherwise a snackbar appears and nothing is stored. The
 * fields below carry the parsed intent values from onCreate to that save handler, and an
 * interstitial ad may be requested at start and shown on save or up navigation.
 */
package com.torteren.call.dialer.contacts.view_background

import adapters.ActionClickListener
import app.binding.MainContentBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import app.callui.ButtonClickListener
import androidx.core.view.ViewCompat as InsetsCompat
import dialogs.AlertDialogBuilder
import androidx.activity.enableEdgeToEdge
import image.ImageOptions
import insetcallbacks.InsetsCallback as InsetsListener
import dialer.intro.InterstitialLoadCallback
import listener.ActivityClickListener
import app.ui.listener.DialerRoleClickListener
import listener.LottieCompositionListener
import app.ui.listener.VideoPreparedListener
import com.bumptech.glide.request.RequestOptions as RequestOptionsFactory
import snackbar.SnackbarBuilder
import views.ViewFinder

import android.app.WallpaperManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Chronometer
import android.widget.RelativeLayout
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.custom_view.slider.SlideToActView
import com.torteren.call.dialer.contacts.custom_view.switch_button.SwitchButton
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.MultiCallbackAdapter
import com.torteren.call.dialer.contacts.success.SuccessActivity

import java.io.File

class ViewBackgroundActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate before any view is touched; the menu, save and result callbacks
     * read it later, so they depend on onCreate having run first.
     */
    lateinit var binding: MainContentBinding

    /**
     * Folder name for a downloaded call button, passed to FunctionHelper.getCallButtonIDFolder;
     * stays null when the intent has no call_button_id, and is written to Preferences only for
     * DOWNLOAD.
     */
    var callButtonId: String? = null
    /**
     * Compared case-sensitively with "lottie": null or any other text, such as "Lottie", selects
     * the WebP image pair instead.
     */
    var callButtonAnimationType: String? = null
    /**
     * Starts as "" and is replaced only in the GALLERY, PHOTO and VIDEO branches, so RESOURCE and
     * SYSTEM keep the empty string.
     */
    var backgroundFileName: String? = ""
    /**
     * Null when the type extra is present but getStringExtra yields null, or when the required
     * extras are missing; every when on it then takes its else branch.
     */
    var backgroundsType: BackgroundsType? = null
    var callButtonsType: CallButtonsType? = null

    /**
     * showInterstitialAd shows an ad only when this is non-null, and onCreate requests a load only
     * while it is null.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Order matters: the binding must be created and set before any binding access, and the intent
     * is parsed before the two when blocks because they switch on the parsed fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView so the content is laid out behind the system bars, which is
        // why an insets listener is attached to contentLayout below.
        enableEdgeToEdge()

        // Inflated with no parent and not attached; setContentView attaches it later.
        val view = layoutInflater.inflate(R.layout.activity_view_background, null, false)

        // Every view of the layout must be present, else the missing ID is reported
        fun findRequiredView(id: Int): View {
            // Searches the freshly inflated tree rather than the activity window, which has no
            // content at this point.
            val found: View? = ViewFinder.findChildViewById(view, id)
            return found ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(id)
            )
        }

        // Each lookup both checks presence and casts, so a view of another class fails with
        // ClassCastException; lookups whose result is dropped serve only as these checks.
        val relativeLayout = findRequiredView(R.id.relative_layout) as RelativeLayout
        findRequiredView(R.id.back_icon) as AppCompatImageView
        val backImage = findRequiredView(R.id.back_image) as AppCompatImageView
        val closeImage = findRequiredView(R.id.close_image) as AppCompatImageView
        val actionButton = findRequiredView(R.id.action_button) as MaterialButton
        val blurCard = findRequiredView(R.id.blur_card) as MaterialCardView
        val secondCard = findRequiredView(R.id.second_card) as MaterialCardView
        findRequiredView(R.id.group_default_dialer) as Group
        findRequiredView(R.id.guideline_start) as Guideline
        findRequiredView(R.id.guideline_end) as Guideline
        findRequiredView(R.id.image_call) as AppCompatImageView
        val leftIcon = findRequiredView(R.id.left_icon) as AppCompatImageView
        findRequiredView(R.id.image_message) as AppCompatImageView
        findRequiredView(R.id.image_mute) as AppCompatImageView
        val rightIcon = findRequiredView(R.id.right_icon) as AppCompatImageView
        findRequiredView(R.id.image_keypad) as AppCompatImageView
        findRequiredView(R.id.image_speaker) as AppCompatImageView
        findRequiredView(R.id.image_hold) as AppCompatImageView
        findRequiredView(R.id.image_add_call) as AppCompatImageView
        val firstAnimation = findRequiredView(R.id.first_animation) as LottieAnimationView
        val secondAnimation = findRequiredView(R.id.second_animation) as LottieAnimationView
        // The root is cast directly instead of looked up, and it is passed in two positions of the
        // binding constructor.
        val rootLayout = view as ConstraintLayout
        findRequiredView(R.id.name_text) as MaterialTextView
        findRequiredView(R.id.main_layout) as ConstraintLayout
        val slideToAct = findRequiredView(R.id.slide_to_act) as SlideToActView
        val switchButton = findRequiredView(R.id.switch_button) as SwitchButton
        findRequiredView(R.id.text_default_dialer) as MaterialTextView
        findRequiredView(R.id.text_call_status) as MaterialTextView
        findRequiredView(R.id.text_number) as MaterialTextView
        findRequiredView(R.id.text_name) as MaterialTextView
        findRequiredView(R.id.timer) as Chronometer
        val toolbar = findRequiredView(R.id.toolbar) as MaterialToolbar
        val titleText = findRequiredView(R.id.title_text) as MaterialTextView
        val subtitleText = findRequiredView(R.id.subtitle_text) as MaterialTextView
        findRequiredView(R.id.text_blur) as MaterialTextView
        findRequiredView(R.id.text_message) as MaterialTextView
        findRequiredView(R.id.text_reminder) as MaterialTextView
        val videoView = findRequiredView(R.id.video_view) as VideoView

        // Arguments are positional, so their order must match MainContentBinding's parameters
        // exactly.
        binding = MainContentBinding(
            rootLayout, relativeLayout, backImage, closeImage,
            actionButton, blurCard, secondCard, leftIcon, rightIcon,
            firstAnimation, secondAnimation, rootLayout, slideToAct, switchButton,
            toolbar, titleText, subtitleText, videoView
        )
        setContentView(binding.root)

        InsetsCompat.setOnApplyWindowInsetsListener(binding.contentLayout, InsetsListener(12))

        // The toolbar becomes the action bar, so its up arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(binding.toolbar)

        // The bar keeps only the up arrow; its title is hidden.
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // Both extras are required. finish() does not return from onCreate, so without them the
        // rest still runs with both types null and the two when blocks take their empty branches.
        if (intent.hasExtra("background_type") && intent.hasExtra("call_button_type")) {
            // valueOf throws IllegalArgumentException for an unknown name, which is caught to fall
            // back to RESOURCE; for example "video" in lower case becomes RESOURCE. A null string
            // skips valueOf and leaves the type null.
            backgroundsType = try {
                intent.getStringExtra("background_type")?.let { BackgroundsType.valueOf(it) }
            } catch (e: Exception) {
                BackgroundsType.RESOURCE
            }

            // Same parsing rule as the background type, with DEFAULT as the fallback for an
            // unknown name.
            callButtonsType = try {
                intent.getStringExtra("call_button_type")?.let { CallButtonsType.valueOf(it) }
            } catch (e: Exception) {
                CallButtonsType.DEFAULT
            }

            if (intent.hasExtra("call_button_id")) {
                callButtonId=intent.getStringExtra("call_button_id")
            }
            if (intent.hasExtra("call_button_anim_type")) {
                callButtonAnimationType=intent.getStringExtra("call_button_anim_type")
            }

            // The ad unit id for this screen comes from the stored AdMob JSON; a null or empty id
            // skips the ad request entirely.
            val interstitialID=Preferences.getAdmobAdJsonV1(applicationContext)?.iViewBackground

            if(!interstitialID.isNullOrEmpty()){
                // Applying Ads Conditions Checker
                if(Preferences.getPayload(applicationContext)==null ){
                    // A load is requested only when no payload is stored, no ad is held yet, and
                    // the time stored by showInterstitialAd has passed.
                    if (interstitialAd==null){
                        // The stored value is a future timestamp. With an ad shown at time T and a
                        // 60-second cap, T+60000 is stored, so new loads resume only after that
                        // moment.
                        if( Preferences.getLastAdShownTime(applicationContext)<System.currentTimeMillis()){

                            // Loading is asynchronous and the result goes to
                            // InterstitialLoadCallback, so onCreate carries on without an ad.
                            val adRequest = AdRequest.Builder().build()
                            InterstitialAd.load(applicationContext,interstitialID, adRequest,
                                InterstitialLoadCallback(this, 8)
                            )

                        }
                    }
                }

            }
        } else {
            finish()
        }


        // Read once here; the Glide branches below use this value to decide on blurring, not the
        // switch's later state.
        val isBlurEnable = Preferences.isBlurEnable(applicationContext)
        if (isBlurEnable) {
            // The checked state is set before the listener is attached, so this initial sync never
            // reaches MultiCallbackAdapter.
            binding.switchButton.setChecked(true)
        } else {
            binding.switchButton.setChecked(false)
        }

        binding.relativeLayout.setOnClickListener(ActivityClickListener(this, 2))

        binding.switchButton.setOnCheckedChangeListener(MultiCallbackAdapter(this, 6))

        // A null type matches no branch and leaves the layout's own visibilities in place.
        when (callButtonsType) {
            CallButtonsType.SLIDE -> {
                // SLIDE hides the title texts and both button pairs, and shows the slider in its
                // locked state.
                binding.titleText.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
                binding.slideToAct.visibility = View.VISIBLE
                binding.slideToAct.setLocked(true)
                binding.firstAnimation.visibility = View.GONE
                binding.secondAnimation.visibility = View.GONE
                binding.closeImage.visibility = View.GONE
                binding.backImage.visibility = View.GONE
            }

            CallButtonsType.DOWNLOAD -> {
                // The call button id doubles as the folder name; a null id is passed on to the
                // folder helper as is.
                val folder = callButtonId
                binding.slideToAct.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
                binding.subtitleText.visibility = View.VISIBLE

                // A null folder or one that does not exist on disk falls back to the stock icons.
                val downloadFolder = FunctionHelper.getCallButtonIDFolder(applicationContext, folder)
                if (downloadFolder != null) {
                    if (downloadFolder.exists()) {

                        // Kotlin's equals on a nullable String returns false for a null receiver,
                        // so a missing animation type takes the WebP branch.
                        if (callButtonAnimationType.equals("lottie", ignoreCase = false)){
                            val answerFile = File(
                                FunctionHelper.getCallButtonIDFolder(
                                    applicationContext,
                                    folder
                                ), "incoming_answer.json"
                            )

                            val declineFile = File(
                                FunctionHelper.getCallButtonIDFolder(
                                    applicationContext,
                                    folder
                                ), "incoming_decline.json"
                            )

                            // Both JSON files must exist; if only one is present, the stock icons
                            // are shown instead.
                            if (answerFile.exists() && declineFile.exists()) {
                                // The animations are made visible before parsing; any failure path
                                // calls showFallbackButtons, which reverses these visibilities.
                                binding.firstAnimation.visibility = View.VISIBLE
                                binding.secondAnimation.visibility = View.VISIBLE
                                binding.closeImage.visibility = View.GONE
                                binding.backImage.visibility = View.GONE

                                try {
                                    // Only IllegalStateException is caught here; any other
                                    // exception from reading or parsing propagates out of
                                    // onCreate.
                                    val strings = FunctionHelper.readFromFile(answerFile.absolutePath)

                                    val animationDrawable = LottieDrawable()

                                    // Parsing runs as an asynchronous Lottie task. Its result goes
                                    // to LottieCompositionListener with index 0 for the answer
                                    // file, and a failure resets to the stock icons.
                                    val task = LottieCompositionFactory.fromJsonString(strings, null)

                                    task.addListener(LottieCompositionListener(this,animationDrawable,
                                        0))
                                    // This failure handler may run after onCreate has returned.
                                    task.addFailureListener { showFallbackButtons() }

                                } catch (_: IllegalStateException) {
                                    showFallbackButtons()
                                }

                                try {
                                    // The decline file is handled the same way with index 1. The
                                    // two tasks are independent, so a failure of either one resets
                                    // the views even if the other succeeds.
                                    val strings = FunctionHelper.readFromFile(declineFile.absolutePath)

                                    val animationDrawable = LottieDrawable()

                                    val task = LottieCompositionFactory.fromJsonString(strings, null)
                                    task.addListener(LottieCompositionListener(this,animationDrawable,
                                        1))
                                    task.addFailureListener { showFallbackButtons() }

                                } catch (_: IllegalStateException) {
                                    showFallbackButtons()
                                }

                            } else {
                                showFallbackButtons()
                            }
                        }else{
                            // WebP pair: the answer image goes into backImage and the decline
                            // image into closeImage, the same slots showFallbackButtons fills with
                            // the stock icons.
                            val answerFile = File(FunctionHelper.getCallButtonIDFolder(applicationContext,folder), "incoming_answer.webp")

                            val declineFile = File(FunctionHelper.getCallButtonIDFolder(applicationContext,folder), "incoming_decline.webp")

                            if (answerFile.exists() && declineFile.exists()) {
                                binding.firstAnimation.visibility = View.GONE
                                binding.secondAnimation.visibility = View.GONE
                                binding.closeImage.visibility = View.VISIBLE
                                binding.backImage.visibility = View.VISIBLE
                                // Glide decodes asynchronously, so the images appear after
                                // onCreate returns.
                                Glide.with(applicationContext).load(answerFile).into(binding.backImage)
                                Glide.with(applicationContext).load(declineFile).into(binding.closeImage)

                            }else{
                                showFallbackButtons()
                            }

                        }
                    }else{
                        showFallbackButtons()
                    }
                }else{
                    showFallbackButtons()
                }

            }

            CallButtonsType.DEFAULT -> {
                // DEFAULT uses the stock answer and decline icons directly.
                showFallbackButtons()
            }

            else -> {}
        }


        // Every background is drawn into leftIcon. The blur card is shown only for SYSTEM, GALLERY
        // and PHOTO, the types whose blur flag is saved.
        when (backgroundsType) {
            BackgroundsType.RESOURCE -> {
                binding.blurCard.visibility = View.GONE
                Glide.with(applicationContext).load(R.drawable.default_bg).into(binding.leftIcon)
            }

            BackgroundsType.SYSTEM -> {
                binding.blurCard.visibility = View.VISIBLE

                // Without storage permission, the default drawable is shown; otherwise the current
                // wallpaper drawable from WallpaperManager is loaded.
                if (!FunctionHelper.hasStoragePermission(applicationContext)) {
                    Glide.with(applicationContext).load(R.drawable.default_bg).into(binding.leftIcon)
                } else {
                    // The two branches differ only in the BlurTransformation; both use centerCrop
                    // and the same disk cache strategy.
                    if (isBlurEnable) {
                        Glide.with(applicationContext)
                            .load(WallpaperManager.getInstance(this).drawable)
                            .apply(RequestOptionsFactory().centerCrop().diskCacheStrategy(ImageOptions.DEFAULT)
                                .transform(
                                    BlurTransformation()
                                ))
                            .into(binding.leftIcon)
                    } else {
                        Glide.with(applicationContext)
                            .load(WallpaperManager.getInstance(this).drawable)
                            .apply(RequestOptionsFactory().centerCrop().diskCacheStrategy(ImageOptions.DEFAULT))
                            .into(binding.leftIcon)
                    }
                }
            }

            BackgroundsType.GALLERY -> {
                binding.blurCard.visibility = View.VISIBLE
                // GALLERY always reads the fixed name "tempbg" from the background photo folder,
                // ignoring any file name in the intent.
                backgroundFileName = "tempbg"
                // Same blur choice as SYSTEM, applied to the file inside the background photo
                // folder.
                if (isBlurEnable) {
                    Glide.with(applicationContext).load(
                        backgroundFileName?.let {
                            File(
                                FunctionHelper.getBackgroundPhotoFolder(applicationContext), it
                            )
                        }
                    )
                        .apply(RequestOptionsFactory().centerCrop().diskCacheStrategy(ImageOptions.DEFAULT)
                            .transform(
                                BlurTransformation()
                            ))
                        .into(binding.leftIcon)
                } else {
                    Glide.with(applicationContext).load(
                        backgroundFileName?.let {
                            File(
                                FunctionHelper.getBackgroundPhotoFolder(applicationContext), it
                            )
                        }
                    )
                        .apply(RequestOptionsFactory().centerCrop().diskCacheStrategy(ImageOptions.DEFAULT))
                        .into(binding.leftIcon)
                }
            }

            BackgroundsType.PHOTO -> {
                binding.blurCard.visibility = View.VISIBLE
                // PHOTO needs background_file_name. Without it finish() is called, which again
                // does not stop the rest of onCreate.
                if (intent.hasExtra("background_file_name")) {
                    // The file name is resolved inside the background photo folder, and that same
                    // name is what the save handler stores.
                    backgroundFileName = intent.getStringExtra("background_file_name")
                    if (isBlurEnable) {
                        Glide.with(applicationContext).load(
                            backgroundFileName?.let {
                                File(
                                    FunctionHelper.getBackgroundPhotoFolder(applicationContext), it
                                )
                            }
                        )
                            .apply(RequestOptionsFactory().centerCrop().diskCacheStrategy(ImageOptions.DEFAULT)
                                .transform(
                                    BlurTransformation()
                                ))
                            .into(binding.leftIcon)
                    } else {
                        Glide.with(applicationContext).load(
                            backgroundFileName?.let {
                                File(
                                    FunctionHelper.getBackgroundPhotoFolder(applicationContext), it
                                )
                            }
                        )
                            .apply(RequestOptionsFactory().centerCrop().diskCacheStrategy(ImageOptions.DEFAULT))
                            .into(binding.leftIcon)
                    }
                } else {
                    finish()
                }
            }

            BackgroundsType.VIDEO -> {
                binding.blurCard.visibility = View.GONE

                if (intent.hasExtra("background_file_name")) {
                    // Kotlin's toString turns a null extra into the text "null", so
                    // backgroundFileName is never null here; the file is resolved inside the video
                    // folder.
                    backgroundFileName = intent.getStringExtra("background_file_name").toString()
                    val videoFile = File(
                        FunctionHelper.getBackgroundVideoFolder(applicationContext), backgroundFileName
                    )
                    binding.videoView.setVideoPath(videoFile.absolutePath)
                    // Playback is started before VideoPreparedListener, index 0, is attached.
                    binding.videoView.start()
                    binding.videoView.setOnPreparedListener(
                        VideoPreparedListener(
                            this,
                            0
                        )
                    )
                    binding.videoView.visibility = View.VISIBLE

                } else {
                    finish()
                }
            }

            else -> {}
        }

        // When the app is not the default dialer, the prompt card is shown and wired with
        // listeners 3 and 4; onActivityResult rewires it with 0 and 1.
        if (!FunctionHelper.isDefaultDialer(applicationContext)){
           binding.secondCard.visibility=View.VISIBLE
            binding.rightIcon.setOnClickListener(ActivityClickListener(this, 3))
            binding.actionButton.setOnClickListener(ActivityClickListener(this, 4))
        }else{
            binding.secondCard.visibility=View.GONE
        }
    }

    /**
     * Builds the dialog that asks for the default dialer role, using DialerRoleClickListener on
     * the positive button and ButtonClickListener(5) on the negative one.
     */
    fun showDefaultDialerDialog() {
        val builder = AlertDialogBuilder(this, R.style.MyAlertDialogTheme)
        val params = builder.params
        params.d = getString(R.string.dialog_title)
        params.f = getString(R.string.dialog_subtitle)
        builder.setPositiveButton(getString(R.string.action_set_default_dialer), DialerRoleClickListener(this, 1))
        builder.setNegativeButton(getString(R.string.action_cancel), ButtonClickListener(5))
        // Skips showing the dialog once the activity is finishing.
        if (!isFinishing) {
            builder.show()
        }
    }



    /**
     * Resets the button area to the stock answer and decline icons and restores the title texts.
     * It is called from every DOWNLOAD failure path, possibly late from a Lottie failure listener,
     * and repeated calls leave the same state.
     */
    fun showFallbackButtons() {
        binding.closeImage.visibility = View.VISIBLE
        binding.backImage.visibility = View.VISIBLE
        binding.firstAnimation.visibility = View.GONE
        binding.secondAnimation.visibility = View.GONE
        binding.titleText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.slideToAct.visibility = View.GONE
        binding.backImage.setImageResource(R.drawable.ic_incoming_answer)
        binding.closeImage.setImageResource(R.drawable.ic_incoming_decline)
    }

    //CallBack Methods Starting Here
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu that contains action_save, handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.top_menu_activity_callerscreen,menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_save ->{
                // Saving needs the dialer role; without it only a snackbar with an action appears,
                // nothing is stored and the activity stays open.
                if (!FunctionHelper.isDefaultDialer(applicationContext)){
                    val builder = SnackbarBuilder.make(binding.root, getString(R.string.action_snackbar), 0)
                    builder.setAction(
                        getString(R.string.action_snackbar_action),
                        ActionClickListener(
                            17,
                            builder,
                            this
                        )
                    )
                    builder.show()
                }else{
                    val preferences = Preferences

                    // The blur flag is saved for SYSTEM, GALLERY and PHOTO, the types that show
                    // the blur card. The file name is saved for PHOTO and VIDEO. GALLERY leaves the
                    // stored file name unchanged, and every other type, including null, clears it.
                    preferences.setBackgroundsType(applicationContext, backgroundsType)
                    // The background type itself is stored before this when, even when it is null.
                    when (backgroundsType) {
                        BackgroundsType.SYSTEM -> {
                            preferences.setBlurEnable(
                                applicationContext, binding.switchButton.isChecked()
                            )
                        }

                        BackgroundsType.GALLERY -> {
                            preferences.setBlurEnable(
                                applicationContext, binding.switchButton.isChecked()
                            )
                        }

                        BackgroundsType.PHOTO -> {
                            preferences.setBlurEnable(
                                applicationContext, binding.switchButton.isChecked()
                            )
                            preferences.setCurrentSetFileName(applicationContext, backgroundFileName)
                        }

                        BackgroundsType.VIDEO -> {
                            preferences.setCurrentSetFileName(applicationContext, backgroundFileName)
                        }

                        else -> {
                            preferences.setCurrentSetFileName(applicationContext, null)
                        }
                    }

                    // A null call button type matches no branch, so the stored call button
                    // settings stay untouched. DOWNLOAD also stores the id and animation type this
                    // screen used to find its files.
                    when (callButtonsType) {
                        CallButtonsType.SLIDE -> {
                            preferences.setCallButtonType(
                                applicationContext,CallButtonsType.SLIDE)
                        }

                        CallButtonsType.DOWNLOAD -> {
                            preferences.setCallButtonType(
                                applicationContext,CallButtonsType.DOWNLOAD)
                            preferences.setCallButtonId(applicationContext,callButtonId)
                            preferences.setCallButtonAnimationType(applicationContext,callButtonAnimationType)
                        }

                        CallButtonsType.DEFAULT -> {
                            preferences.setCallButtonType(
                                applicationContext,CallButtonsType.DEFAULT)
                        }

                        else -> {}
                    }


                    // After saving, SuccessActivity is started with success_type 1, then the ad is
                    // shown if one is held, and this activity finishes.
                    startActivity(
                        Intent(applicationContext, SuccessActivity::class.java).putExtra(
                            "success_type", 1
                        )
                    )
                    showInterstitialAd()
                    finish()
                }

                // Returns true for both outcomes, so the save item counts as handled even when
                // nothing was stored.
                return true
            }
            // The up arrow shows the ad if one is held and then closes the screen without saving.
            android.R.id.home ->{
                showInterstitialAd()
                finish()
                return true
            }

            else -> {
                // Any other item goes to the default handling.
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Does nothing without a loaded ad. After showing one, it stores now plus the cap in
     * milliseconds; for example a 45-second cap stores now+45000, which the check in onCreate
     * compares against.
     */
    fun showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd?.show(this@ViewBackgroundActivity)
            Preferences.setLastAdShownTime(applicationContext,
                System.currentTimeMillis() + Preferences.getADLoadCapSeconds(applicationContext)*1000)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1 ->{
                if (FunctionHelper.isDefaultDialer(applicationContext)) {
                    val bundle = Bundle().apply {
                        putString("accept_default_dialer", "true")
                    }

                    // Logs an analytics event whose single parameter holds the string "true", then
                    // hides the prompt card.
                    FirebaseAnalytics.getInstance(applicationContext).logEvent("accept_default_dialer", bundle)
                    binding.secondCard.visibility=View.GONE
                }else{
                    // If the role is still missing, the card stays visible and its click listeners
                    // are rebound with indexes 0 and 1.
                    binding.secondCard.visibility = View.VISIBLE
                    binding.rightIcon.setOnClickListener(ActivityClickListener(this, 0))
                    binding.actionButton.setOnClickListener(ActivityClickListener(this, 1))
                }
            }
        }
    }

    companion object{
        const val DEFAULT_CODE = 0
    }
}
