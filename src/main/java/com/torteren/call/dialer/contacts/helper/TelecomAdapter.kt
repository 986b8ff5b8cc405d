package com.torteren.call.dialer.contacts.helper

import android.bluetooth.BluetoothDevice
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService

/**
 * Passes the call screen's requests to the running InCallService and its calls. MyCallService
 * sets itself here in onCreate and clears itself in onDestroy; without a service the call list
 * and the audio state are null and the requests do nothing.
 */
class TelecomAdapter private constructor() {

    private var inCallService: InCallService? = null

    fun setInCallService(inCallService: InCallService) {
        this.inCallService = inCallService
    }

    fun clearInCallService() {
        inCallService = null
    }

    /** The calls telecom has given the service, in the order they were added. */
    fun getAllCalls(): List<Call>? = inCallService?.calls

    val allCalls: List<Call>?
        @JvmName("allCallsList") get() = getAllCalls()

    val audioState: CallAudioState?
        get() = inCallService?.callAudioState

    fun canAddCall(): Boolean = inCallService?.canAddCall() ?: false

    /**
     * Sends one keypad tone: telecom plays a tone from playDtmfTone until stopDtmfTone, so both
     * are sent for a key press.
     */
    fun playDtmfTone(call: Call?, digit: Char) {
        call?.playDtmfTone(digit)
        call?.stopDtmfTone()
    }

    fun unholdCall(call: Call?) {
        call?.unhold()
    }

    /**
     * Joins the call with the first call it can be conferenced with; an existing conference that
     * telecom can merge itself is merged instead.
     */
    fun merge(call: Call?) {
        if (call == null) return
        val conferenceable = call.conferenceableCalls
        if (conferenceable.isNotEmpty()) {
            call.conference(conferenceable[0])
        } else if (call.details.can(Call.Details.CAPABILITY_MERGE_CONFERENCE)) {
            call.mergeConference()
        }
    }

    fun mute(shouldMute: Boolean) {
        inCallService?.setMuted(shouldMute)
    }

    /** route is one of CallAudioState.ROUTE_EARPIECE, _BLUETOOTH, _WIRED_HEADSET, _SPEAKER. */
    fun setAudioRoute(route: Int) {
        inCallService?.setAudioRoute(route)
    }

    fun requestBluetoothAudio(device: BluetoothDevice) {
        inCallService?.requestBluetoothAudio(device)
    }

    companion object {
        private val adapter = TelecomAdapter()

        fun getInstance(): TelecomAdapter = adapter

        val instance: TelecomAdapter
            @JvmName("instance") get() = adapter
    }
}
