/*
 * onCreate copies the stored announcer preferences into the views and then attaches listeners that
 * write each switch and slider change straight back. The language, repeat and delay rows open the
 * list screens through result launchers; their answers are stored and shown again by showValues.
 * The two text fields are saved only in onPause. An interstitial may be loaded in onResume; leave
 * shows it and pushes the next allowed load past the cap.
 */
package com.torteren.call.dialer.contacts.announce

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import dialer.intro.InterstitialLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.torteren.call.dialer.contacts.helper.Preferences
import android.view.View
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.ui.callbacks.TtsInitListener
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.Constants
import java.util.Locale

/**
 * Settings of the caller-name announcer: what is spoken (name, number), when (silent and vibrate
 * modes), language, pitch, rate, how many times and with what delay, and the text around the
 * name. CallHelper.checkAndSpeckTTS reads these when a call rings. The test button speaks the
 * sample with the current values.
 */
class AnnouncerSettingActivity : AppCompatActivity() {

    var nativeAd: NativeAd? = null
    var interstitialAd: InterstitialAd? = null
    lateinit var binding: AnnouncerSettingBinding
    var textToSpeech: TextToSpeech? = null
    /**
     * Read from Preferences in onCreate and replaced only when the language screen returns a
     * Locale; showValues displays it.
     */
    var speakLocale: Locale? = null

    private val languageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing or null extra is skipped, but showValues still runs, so the label is
                // redrawn with the stored locale.
                @Suppress("DEPRECATION")
                val locale = result.data?.getSerializableExtra("selectedLocate") as Locale?
                if (locale != null) {
                    speakLocale = locale
                    Preferences.setSpeakLanguage(this, locale)
                }
                showValues()
            }
        }

    // The lists answer with the row picked; the stored value is that row's entry.
    private val numberLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val row = result.data?.getIntExtra("selectedNumber", -1) ?: -1
            // A missing extra gives -1, which is never in indices, so canceled or out-of-range
            // answers change nothing. For row 2, Constants.callerAnnouncerNumber[2] is stored, not
            // 2 itself.
            if (result.resultCode == Activity.RESULT_OK && row in Constants.callerAnnouncerNumber.indices) {
                Preferences.setSpeakCountPosition(this, Constants.callerAnnouncerNumber[row])
                showValues()
            }
        }

    private val durationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val row = result.data?.getIntExtra("selectedDuration", -1) ?: -1
            // The same guard applies: the picked row is an index into callerAnnouncerDuration, and
            // the entry at that index is what gets stored.
            if (result.resultCode == Activity.RESULT_OK && row in Constants.callerAnnouncerDuration.indices) {
                Preferences.setSpeakDuration(this, Constants.callerAnnouncerDuration[row])
                showValues()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AnnouncerSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadAnnouncerNativeAd(this, binding.adLayout, 21, 10)
        binding.titleText.text = getString(R.string.announcer_title)
        binding.toolbar.setNavigationOnClickListener { leave() }

        speakLocale = Preferences.getSpeakLanguage(this)
        // Comparing with true treats a missing (null) preference as off.
        binding.nameSwitch.isChecked = Preferences.getSpeakName(this) == true
        binding.numberSwitch.isChecked = Preferences.getSpeakNumber(this) == true
        binding.silentSwitch.isChecked = Preferences.getSpeakEnableSilent(this) == true
        binding.vibrateSwitch.isChecked = Preferences.getSpeakEnableVibrate(this) == true
        binding.numberText.setText(Preferences.getSpeakBefore(this))
        binding.durationText.setText(Preferences.getSpeakAfter(this))
        // A missing pitch maps to 1.0 and shows as 10 on the slider.
        binding.pitchSlider.value = toSlider(Preferences.getSpeakPitch(this))
        binding.rateSlider.value = toSlider(Preferences.getSpeakSpeechRate(this))

        // The listeners are attached only after the initial values are set, so loading the screen
        // does not write the same values back.
        binding.nameSwitch.setOnCheckedChangeListener { _, checked -> Preferences.setSpeakName(this, checked) }
        binding.numberSwitch.setOnCheckedChangeListener { _, checked -> Preferences.setSpeakNumber(this, checked) }
        binding.silentSwitch.setOnCheckedChangeListener { _, checked -> Preferences.setSpeakEnableSilent(this, checked) }
        binding.vibrateSwitch.setOnCheckedChangeListener { _, checked -> Preferences.setSpeakEnableVibrate(this, checked) }
        // The slider value is stored divided by 10. For example, a pitch slider at 15 stores 1.5,
        // and one at 5 stores 0.5.
        binding.pitchSlider.addOnChangeListener { _, value, _ -> Preferences.setSpeakPitch(this, normalizeSpeechRate(value)) }
        binding.rateSlider.addOnChangeListener { _, value, _ -> Preferences.setSpeakSpeechRate(this, normalizeSpeechRate(value)) }
        binding.languageRow.setOnClickListener {
            languageLauncher.launch(Intent(this, AnnouncerLanguageActivity::class.java))
        }
        binding.repeatRow.setOnClickListener {
            numberLauncher.launch(Intent(this, AnnouncerNumberActivity::class.java))
        }
        binding.delayRow.setOnClickListener {
            durationLauncher.launch(Intent(this, AnnouncerDurationActivity::class.java))
        }
        // Each test starts a fresh engine; TtsInitListener speaks once it is ready.
        binding.testButton.setOnClickListener {
            // Any engine from an earlier test is shut down before it is replaced, so only one is
            // ever held.
            textToSpeech?.shutdown()
            textToSpeech = TextToSpeech(this, TtsInitListener(this, 1))
        }
        showValues()
    }

    private fun showValues() {
        binding.languageValue.text = speakLocale?.displayName
        // With nothing stored, both rows show 1; the delay number is put into the
        // R.string.duration pattern.
        binding.repeatValue.text = (Preferences.getSpeakCountPosition(this) ?: 1).toString()
        binding.delayValue.text = String.format(getString(R.string.duration), (Preferences.getSpeakDuration(this) ?: 1).toString())
    }

    /** The interstitial (i_announcer) is loaded while none is held, outside the cap after the last one. */
    override fun onResume() {
        super.onResume()
        // A load starts only when there is an id, no Pro payload and no ad already held, and the
        // stored time is already in the past, which means the cap has run out.
        val interstitialId = Preferences.getAdmobAdJsonV1(applicationContext)?.iAnnouncer
        if (!interstitialId.isNullOrEmpty() && Preferences.getPayload(applicationContext) == null &&
            interstitialAd == null && Preferences.getLastAdShownTime(applicationContext) < System.currentTimeMillis()
        ) {
            InterstitialAd.load(applicationContext, interstitialId, AdRequest.Builder().build(), InterstitialLoadCallback(this, 3))
        }
    }

    /** Leaving the settings shows the interstitial when one is held; the next may load after the cap. */
    private fun leave() {
        interstitialAd?.let {
            it.show(this)
            // The next load is blocked until now plus the cap seconds in milliseconds. For
            // example, a cap of 30 gives now + 30000.
            Preferences.setLastAdShownTime(
                applicationContext,
                System.currentTimeMillis() + 1000 * Preferences.getADLoadCapSeconds(applicationContext).toLong()
            )
        }
        finish()
    }

    /**
     * Back and the toolbar arrow take the same path, so the interstitial rule applies to both.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        leave()
    }

    override fun onPause() {
        // The text fields are saved here rather than on each keystroke, so leaving the screen by
        // any route still stores them.
        Preferences.setSpeakBefore(this, binding.numberText.text?.toString())
        Preferences.setSpeakAfter(this, binding.durationText.text?.toString())
        super.onPause()
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        textToSpeech?.shutdown()
        textToSpeech = null
        super.onDestroy()
    }

    companion object {
        /** The sliders run 1..20 in tenths: 10 is the engine's normal pitch and rate (1.0). */
        @JvmStatic
        fun normalizeSpeechRate(value: Float): Float = value / 10f

        /**
         * Stored values are multiplied by 10 and clamped to the slider's 1..20 range. For example,
         * 2.5 becomes 25 and is clamped to 20, and 0.05 becomes 0.5 and is raised to 1.
         */
        private fun toSlider(value: Float?): Float = ((value ?: 1f) * 10f).coerceIn(1f, 20f)
    }
}
