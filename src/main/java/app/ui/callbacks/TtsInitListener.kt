/*
 * Handles TextToSpeech engine startup for two announcer screens, chosen by kind. Kind 0 expects
 * AnnouncerLanguageActivity. On success it gathers the engine's languages off the main thread
 * before LanguageListLambda shows them, and on failure it reveals the list and builds a b_2 with
 * the alert and failure texts. Any other kind expects AnnouncerSettingActivity: it checks the
 * chosen language, validates the name field, applies slider pitch and rate, and speaks a sample
 * line. Passing the wrong activity type for kind throws ClassCastException at the cast.
 */
package app.ui.callbacks

import android.speech.tts.TextToSpeech
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.d_2
import androidx.lifecycle.lifecycleScope
import app.callui.DialogClickHandler
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import C2.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class TtsInitListener(private val activity: AppCompatActivity, private val kind: Int) :
    TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        when (kind) {
            0 -> {
                // The bare cast smart-casts activity for the rest of this branch.
                activity as AnnouncerLanguageActivity
                if (status == android.speech.tts.TextToSpeech.SUCCESS) {
                    val names = java.util.ArrayList<Any>()
                    // The languages are read on IO and applied through withContext(Main), because
                    // views may only change on the main thread. lifecycleScope cancels this work
                    // if the activity is destroyed.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        // The engine's languages, by name, are the rows of the list.
                        activity.textToSpeech?.availableLanguages?.sortedBy { it.displayName }?.let { names.addAll(it) }
                        withContext(Dispatchers.Main) {
                            LanguageListLambda(activity, names).update()
                        }
                    }
                } else {
                    // Even on failure the shimmer is stopped and the list shown, so the screen
                    // does not stay in its loading state.
                    activity.binding.shimmerLayout.stopShimmer()
                    activity.binding.shimmerLayout.setVisibility(View.GONE)
                    activity.binding.languageList.setVisibility(View.VISIBLE)
                    val b = b_2(activity, R.style.CustomAlertDialog)
                    (b.v as d_2).d = activity.getString(R.string.alert)
                    (b.v as d_2).f = activity.getString(R.string.failed_text)
                    b.i(
                        activity.getString(R.string.ok),
                        DialogClickHandler(
                            activity,
                            2
                        )
                    )
                    // Skipped while the activity is finishing.
                    if (!activity.isFinishing) {
                        b.e()
                    }
                }
            }

            else -> {
                val settingActivity = activity as AnnouncerSettingActivity
                if (status == TextToSpeech.SUCCESS) {
                    // Only the language code is kept, so any country part of speakLocale is
                    // dropped. available is null when the locale, its language or the engine is
                    // null, and null matches neither failure code below, so speaking is still
                    // attempted.
                    val available = settingActivity.speakLocale?.language?.let { languageCode ->
                        settingActivity.textToSpeech?.isLanguageAvailable(Locale(languageCode))
                    }
                    if (available == TextToSpeech.LANG_MISSING_DATA ||
                        available == TextToSpeech.LANG_NOT_SUPPORTED
                    ) {
                        val b = b_2(settingActivity, R.style.CustomAlertDialog)
                        (b.v as d_2).d = settingActivity.getString(R.string.alert)
                        (b.v as d_2).f = settingActivity.getString(R.string.failed_text)
                        b.i(
                            settingActivity.getString(R.string.ok),
                            AnnouncerDialogClickHandler(
                                settingActivity,
                                0
                            )
                        )
                        if (!settingActivity.isFinishing) {
                            b.e()
                        }
                        // Returning here keeps the sample from being spoken in a language the
                        // engine reported as missing or unsupported.
                        return
                    }

                    val binder = settingActivity.binding
                    // Clearing first keeps an old error from lingering once a name is entered.
                    binder.nameText.setError(null)
                    if (binder.nameText.text.toString().isEmpty()) {
                        binder.nameText.setError(settingActivity.getString(R.string.enter_name))
                    } else {
                        val locale = settingActivity.speakLocale?.language?.let { Locale(it) }
                        settingActivity.textToSpeech?.setLanguage(locale)
                        // Pitch and rate both pass their slider values through
                        // normalizeSpeechRate.
                        settingActivity.textToSpeech?.setPitch(
                            AnnouncerSettingActivity.normalizeSpeechRate(
                                binder.pitchSlider.value
                            )
                        )
                        settingActivity.textToSpeech?.setSpeechRate(
                            AnnouncerSettingActivity.normalizeSpeechRate(
                                binder.rateSlider.value
                            )
                        )
                        // QUEUE_ADD appends behind any utterance still playing instead of cutting
                        // it off. The text is the number, name and duration fields joined by
                        // single spaces, and every sample shares one utterance id.
                        settingActivity.textToSpeech?.speak(
                            "${binder.numberText.text} ${binder.nameText.text} ${binder.durationText.text}",
                            TextToSpeech.QUEUE_ADD,
                            null,
                            "utteranceId"
                        )
                    }
                } else {
                    // Engine startup failure passes handler kind 1, while a missing or unsupported
                    // language above passes kind 0.
                    val b = b_2(settingActivity, R.style.CustomAlertDialog)
                    (b.v as d_2).d = settingActivity.getString(R.string.alert)
                    (b.v as d_2).f = settingActivity.getString(R.string.failed_text)
                    b.i(
                        settingActivity.getString(R.string.ok),
                        AnnouncerDialogClickHandler(
                            settingActivity,
                            1
                        )
                    )
                    if (!settingActivity.isFinishing) {
                        b.e()
                    }
                }
            }
        }
    }
}
