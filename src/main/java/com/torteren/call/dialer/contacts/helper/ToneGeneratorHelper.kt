package com.torteren.call.dialer.contacts.helper

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * Plays the DTMF tone of a keypad key. A tone lasts at most durationMs unless stopTone ends it
 * earlier. Without a tone generator (no audio device) the calls do nothing.
 */
class ToneGeneratorHelper(context: Context?, private val durationMs: Long) {

    private val toneGenerator: ToneGenerator? = try {
        ToneGenerator(AudioManager.STREAM_DTMF, 80)
    } catch (e: RuntimeException) {
        null
    }

    fun startTone(digit: Char) {
        val tone = TONES[digit] ?: return
        toneGenerator?.startTone(tone, durationMs.toInt())
    }

    fun stopTone() {
        toneGenerator?.stopTone()
    }

    companion object {
        /** Deferred end of a tone (a task posted to run after the tone has played). */
        @JvmStatic
        fun runDeferred(helper: ToneGeneratorHelper) {
            helper.stopTone()
        }

        private val TONES = mapOf(
            '0' to ToneGenerator.TONE_DTMF_0, '1' to ToneGenerator.TONE_DTMF_1,
            '2' to ToneGenerator.TONE_DTMF_2, '3' to ToneGenerator.TONE_DTMF_3,
            '4' to ToneGenerator.TONE_DTMF_4, '5' to ToneGenerator.TONE_DTMF_5,
            '6' to ToneGenerator.TONE_DTMF_6, '7' to ToneGenerator.TONE_DTMF_7,
            '8' to ToneGenerator.TONE_DTMF_8, '9' to ToneGenerator.TONE_DTMF_9,
            '*' to ToneGenerator.TONE_DTMF_S, '#' to ToneGenerator.TONE_DTMF_P
        )
    }
}
