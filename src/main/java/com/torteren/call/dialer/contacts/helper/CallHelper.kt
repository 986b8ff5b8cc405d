/*
 * Announces an incoming or outgoing caller by text-to-speech and picks out calls from a Telecom
 * call list by state. Speech starts in checkAndSpeckTTS, which looks up a contact name through
 * FunctionHelper and hands it to speakContactInfo or speakCallInfo; these check the preferences
 * and the ringer mode, then speakString creates a TextToSpeech engine whose init callback,
 * handleTtsInit, configures it, speaks and schedules repeats. The engine and its init flag are
 * shared object state, and releaseTTS stops and shuts down the engine. The answer and hang-up
 * wrappers and the list scanners work on android.telecom.Call and return the first match in list
 * order.
 */
package com.torteren.call.dialer.contacts.helper

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.telecom.Call
import com.torteren.call.dialer.contacts.R
import java.util.Timer
import java.util.TimerTask

object CallHelper {

    /**
     * Holds the engine from the latest speakString call; handleTtsInit, the utterance listener and
     * the repeat timer all read this field when they run, not the instance they were created with.
     */
    private var tts: TextToSpeech? = null
    private var mAudioManager: AudioManager? = null
    /**
     * Set only when an engine reports SUCCESS, and releaseTTS does nothing while it is false, so
     * an engine still initialising is not stopped by releaseTTS.
     */
    private var isTtsInitialized = false

    /**
     * Speaks the name when it is non-empty and the speak-name preference is true; otherwise speaks
     * the number if the speak-number preference is true. The number is passed through
     * insertCharacterForEveryNDistance with distance 1 and a space before speaking.
     */
    private fun speakContactInfo(context: Context?, contactNumber: String?, contactName: String) {
        if (contactName.isNotEmpty()) {
            if (Preferences.getSpeakName(context) == true) {
                try {
                    // With a null context the cast of null to AudioManager throws, and the catch
                    // below swallows it, so nothing is spoken.
                    mAudioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val ringerMode = mAudioManager!!.ringerMode

                    // Silent and vibrate modes speak only when their own preference is true,
                    // normal mode always speaks, and the when has no else, so any other ringer
                    // mode stays quiet.
                    when (ringerMode) {
                        AudioManager.RINGER_MODE_SILENT -> if (Preferences.getSpeakEnableSilent(context) == true) speakString(context, contactName)
                        AudioManager.RINGER_MODE_VIBRATE -> if (Preferences.getSpeakEnableVibrate(context) == true) speakString(context, contactName)
                        AudioManager.RINGER_MODE_NORMAL -> speakString(context, contactName)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            try {
                if (Preferences.getSpeakNumber(context) == true) {
                    try {
                        mAudioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val ringerMode = mAudioManager!!.ringerMode

                        when (ringerMode) {
                            AudioManager.RINGER_MODE_SILENT -> if (Preferences.getSpeakEnableSilent(context) == true) speakString(context, FunctionHelper.insertCharacterForEveryNDistance(context, 1, contactNumber, ' '))
                            AudioManager.RINGER_MODE_VIBRATE -> if (Preferences.getSpeakEnableVibrate(context) == true) speakString(context, FunctionHelper.insertCharacterForEveryNDistance(context, 1, contactNumber, ' '))
                            AudioManager.RINGER_MODE_NORMAL -> speakString(context, FunctionHelper.insertCharacterForEveryNDistance(context, 1, contactNumber, ' '))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same gating as speakContactInfo, but the number comes from the call handle's scheme-specific
     * part, so a handle of tel:12345 yields 12345.
     */
    private fun speakCallInfo(context: Context, call: Call?, contactName: String) {
        if (contactName.isNotEmpty()) {
            if (Preferences.getSpeakName(context) == true) {
                try {
                    mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    when (mAudioManager!!.ringerMode) {
                        AudioManager.RINGER_MODE_SILENT -> if (Preferences.getSpeakEnableSilent(context) == true) speakString(context, contactName)
                        AudioManager.RINGER_MODE_VIBRATE -> if (Preferences.getSpeakEnableVibrate(context) == true) speakString(context, contactName)
                        AudioManager.RINGER_MODE_NORMAL -> speakString(context, contactName)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            try {
                if (Preferences.getSpeakNumber(context) == true) {
                    try {
                        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        when (mAudioManager!!.ringerMode) {
                            AudioManager.RINGER_MODE_SILENT -> if (Preferences.getSpeakEnableSilent(context) == true) speakString(context, FunctionHelper.insertCharacterForEveryNDistance(context, 1, call?.details?.handle?.schemeSpecificPart, ' '))
                            AudioManager.RINGER_MODE_VIBRATE -> if (Preferences.getSpeakEnableVibrate(context) == true) speakString(context, FunctionHelper.insertCharacterForEveryNDistance(context, 1, call?.details?.handle?.schemeSpecificPart, ' '))
                            AudioManager.RINGER_MODE_NORMAL -> speakString(context, FunctionHelper.insertCharacterForEveryNDistance(context, 1, call?.details?.handle?.schemeSpecificPart, ' '))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Answers with the video state the call already reports, so a video call is answered as video
     * and an audio call as audio.
     */
    fun acceptCall(call: Call?) {
        call?.answer(call.details.videoState)
    }

    /**
     * A ringing call is rejected, optionally with textMessage as a reply; any other state, such as
     * dialing or active, is disconnected instead. A null call does nothing.
     */
    fun cancelCall(call: Call?, shouldMessage: Boolean = false, textMessage: String? = "") {
        call?.let {
            if (it.state == Call.STATE_RINGING) rejectCall(it, shouldMessage, textMessage) else disconnectCall(it)
        }
    }

    private fun disconnectCall(call: Call?) {
        call?.disconnect()
    }

    private fun rejectCall(call: Call?, shouldMessage: Boolean = false, textMessage: String?) {
        call?.reject(shouldMessage, textMessage)
    }

    /**
     * The name lookup replies through a callback; an empty name makes speakCallInfo fall back to
     * the number. An IllegalStateException from the lookup is caught and nothing is spoken.
     */
    fun checkAndSpeckTTS(context: Context, call: Call?) {
        try {
            FunctionHelper.getContactNameWithCallback(context, call?.details?.handle?.schemeSpecificPart) { name ->
                speakCallInfo(context, call, name)
            }
        } catch (e: IllegalStateException) {
            context.getString(R.string.no_contact_found)
        }
    }

    /**
     * Speech does not happen here: the new engine calls handleTtsInit once it has initialised,
     * with the text captured in the lambda.
     */
    private fun speakString(context: Context?, speakContact: String) {
        try {
            tts = TextToSpeech(context) { status -> handleTtsInit(status, speakContact, context) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the engine and the flag together so a later speakString starts from a fresh engine.
     */
    fun releaseTTS() {
        try {
            if (isTtsInitialized) {
                tts?.apply {
                    stop()
                    shutdown()
                    tts = null
                    isTtsInitialized = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Proceeds when the availability check returns null, which happens when tts is null, or any
     * value other than missing data or not supported. Pitch, rate and language are applied only
     * when their preferences are non-null.
     */
    private fun handleTtsInit(status: Int, speakContact: String, context: Context?) {
        if (status == TextToSpeech.SUCCESS) {
            isTtsInitialized = true

            val result = tts?.isLanguageAvailable(Preferences.getSpeakLanguage(context))

            if (result == null || (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED)) {
                val newPitch = Preferences.getSpeakPitch(context)
                newPitch?.let { tts?.setPitch(it.toFloat()) }
                val newRate = Preferences.getSpeakSpeechRate(context)
                newRate?.let { tts?.setSpeechRate(it.toFloat()) }
                val language = Preferences.getSpeakLanguage(context)
                language?.let { tts?.setLanguage(it) }
                // A null count preference means one announcement; a value of "3" gives the first
                // utterance here plus two timed repeats.
                val count = Preferences.getSpeakCountPosition(context)?.toInt() ?: 1
                val params = Bundle()
                // Routes the utterance to the ring stream so it follows the ringer volume.
                params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_RING)
                tts?.speak(Preferences.getSpeakBefore(context) + " " + speakContact + " " + Preferences.getSpeakAfter(context), TextToSpeech.QUEUE_ADD, params, "utteranceId")
                // Counts the utterance just queued; only the timer task increments it.
                var spokenCount = 1
                // Repeat the announcement until the configured count is reached
                tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String?) {
                    }

                    // Runs after every utterance, repeats included. Example with count 2 and
                    // duration 3: after the first utterance 1 < 2, so a repeat is queued 3000 ms
                    // later; after it finishes 2 < 2 is false and repeating stops.
                    override fun onDone(utteranceId: String?) {
                        try {
                            if (spokenCount < count) {
                                val timer = Timer()
                                val task = object : TimerTask() {
                                    override fun run() {
                                        spokenCount++
                                        tts?.speak(
                                            Preferences.getSpeakBefore(context) + " " + speakContact + " " + Preferences.getSpeakAfter(
                                                context
                                            ), TextToSpeech.QUEUE_ADD, null, "utteranceId"
                                        )
                                        // Each repeat uses its own one-shot timer, cancelled once
                                        // it has fired.
                                        timer.cancel()
                                    }
                                }
                                // The duration preference is in seconds; a null value gives a
                                // one-second gap.
                                val delay = (Preferences.getSpeakDuration(context)?.toInt() ?: 1) * 1000
                                timer.schedule(task, delay.toLong())
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(utteranceId: String?) {
                    }
                })
            }
        }
    }

    /**
     * Returns immediately on a null context, so neither the lookup nor speech runs.
     */
    fun checkAndSpeckTTS(context: Context?, contactNumber: String?) {
        FunctionHelper.getContactNameWithCallback(context ?: return, contactNumber) { name ->
            speakContactInfo(context, contactNumber, name)
        }
    }

    /**
     * Scans only top-level calls (parent null) and returns the first that is ringing, active or
     * dialing in list order, so an active call earlier in the list wins over a later ringing one.
     * A null or empty list gives null.
     */
    fun getActionableCall(phoneNumberList: List<Call>?): Call? {
        if (phoneNumberList.isNullOrEmpty()) return null
        for (i in 0 until phoneNumberList.size) {
            if (phoneNumberList!![i].parent == null) {
                if (phoneNumberList[i].state == Call.STATE_RINGING) {
                    return phoneNumberList[i]
                } else if (phoneNumberList[i].state == Call.STATE_ACTIVE || phoneNumberList[i].state == Call.STATE_DIALING) {
                    return phoneNumberList[i]
                }
            }
        }
        return null
    }

    /**
     * Returns the first top-level active call, or null when there is none or the list is null.
     */
    fun getActiveCall(phoneNumberList: List<Call>?): Call? {
        phoneNumberList?.let {
            for (i in phoneNumberList.indices) {
                if (phoneNumberList[i].state == Call.STATE_ACTIVE && phoneNumberList[i].parent == null) {
                    return phoneNumberList[i]
                }
            }
            return null
        } ?: return null
    }

    /**
     * Always returns a new list, empty for a null input, holding the top-level calls in their
     * original order.
     */
    fun getCallWhichParentNull(phoneNumberList: List<Call>?): MutableList<Call> {
        val list = java.util.ArrayList<Call>()
        phoneNumberList?.let {
            for (i in phoneNumberList.indices) {
                if (phoneNumberList[i].parent == null) {
                    list.add(phoneNumberList[i])
                }
            }
            return list
        } ?: return list
    }

    /**
     * Unlike getActiveCall, does not check the parent, so a held conference child can be returned.
     */
    fun getHoldCall(phoneNumberList: List<Call>?): Call? {
        phoneNumberList?.let {
            for (i in phoneNumberList.indices) {
                if (phoneNumberList[i].state == Call.STATE_HOLDING) {
                    return phoneNumberList[i]
                }
            }
            return null
        } ?: return null
    }

    /**
     * Also ignores the parent and returns the first ringing call in list order, or null.
     */
    fun getRingingCall(phoneNumberList: List<Call>?): Call? {
        phoneNumberList?.let {
            for (i in phoneNumberList.indices) {
                if (phoneNumberList[i].state == Call.STATE_RINGING) {
                    return phoneNumberList[i]
                }
            }
            return null
        } ?: return null
    }

}
