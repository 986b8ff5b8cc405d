package com.torteren.call.dialer.contacts.helper

import android.telecom.CallAudioState

/**
 * Keeps the last audio state the InCallService reported and hands each change on to the screens
 * that listen (the call screen shows mute and the audio route from it).
 */
class AudioModeProvider {

    interface AudioModeListener {
        fun onAudioStateChanged(audioState: CallAudioState?)
    }

    lateinit var audioState: CallAudioState
    private val listeners = ArrayList<AudioModeListener>()

    fun onAudioStateChanged(audioState: CallAudioState) {
        this.audioState = audioState
        for (listener in ArrayList(listeners)) {
            listener.onAudioStateChanged(audioState)
        }
    }

    fun addListener(listener: AudioModeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        // A new listener is told the current state at once, when one is known.
        if (this::audioState.isInitialized) {
            listener.onAudioStateChanged(audioState)
        }
    }

    fun removeListener(listener: AudioModeListener) {
        listeners.remove(listener)
    }

    companion object {
        @get:JvmName("instance")
        val instance = AudioModeProvider()

        @JvmStatic
        fun getInstance(): AudioModeProvider = instance
    }
}
