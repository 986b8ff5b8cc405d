/*
 * Turns phone-state broadcasts into call events: ringing, answered, outgoing start, missed, and
 * incoming or outgoing end. onReceive maps the state string to a TelephonyManager constant, picks
 * the number and compares the new state with the last one kept in the companion object, so
 * transitions are worked out across receiver instances. Subclasses supply the six abstract
 * handlers, and onReceive calls one of them only when the state changes. Nothing happens unless
 * the call-back screen preference returns true.
 */
package com.torteren.call.dialer.contacts.broadcasts

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log
import com.torteren.call.dialer.contacts.helper.Preferences
import java.util.Date

@SuppressLint("UnsafeProtectedBroadcastReceiver")
abstract class PhoneCallReceiver : BroadcastReceiver() {

    /**
     * The shared state is updated only when the preference is on, the broadcast carries a
     * non-empty number and the state differs from lastCallState; otherwise the event is dropped
     * and the previous state stays recorded.
     */
    override fun onReceive(context: Context, intent: Intent) {


        Log.e("AAAAAAAAAAAAA", "PhoneCallReceiver onReceive " + intent.getStringExtra("state"))

        Log.e("AAAAAAAAAAAAA", "PhoneCallReceiver onReceive action" + intent.getAction())

        if (Preferences.isCallBackScreenEnable(context) == true) {


            // Outgoing-call broadcasts stop in this branch and never reach the state tracking;
            // only phone-state broadcasts drive the callbacks below.
            if (intent!!.action == "android.intent.action.NEW_OUTGOING_CALL") {

                val bundle = intent.extras
                if (null == bundle) return

                bundle.getString(Intent.EXTRA_PHONE_NUMBER)

            } else { //call state has changed
                val stringstate = intent.extras?.getString(TelephonyManager.EXTRA_STATE)
                intent.extras?.getString(TelephonyManager.EXTRA_INCOMING_NUMBER)
                val state: Int
                state = if (stringstate == TelephonyManager.EXTRA_STATE_RINGING) {
                    TelephonyManager.CALL_STATE_RINGING
                } else if (stringstate == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    TelephonyManager.CALL_STATE_OFFHOOK
                } else if (stringstate == TelephonyManager.EXTRA_STATE_IDLE) {
                    TelephonyManager.CALL_STATE_IDLE
                } else {
                    //this shouldn't happen, there are only 3 call states
                    TelephonyManager.CALL_STATE_IDLE
                }

                var savedNumber: String?


                //get the incoming number
                savedNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)

                val outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
                // When both extras are present, the number in EXTRA_PHONE_NUMBER takes precedence
                // over the incoming number.
                if (outgoingNumber != null) savedNumber = outgoingNumber

                if (savedNumber == null || savedNumber.length == 0) {

                    return
                }

                //Different state, process event
                if (lastCallState != state) {
                    // Repeated broadcasts of the same state are skipped by the check above, so
                    // each handler fires once per transition; for example RINGING, RINGING, IDLE
                    // yields one ringing event and one missed call.
                    when (state) {
                        TelephonyManager.CALL_STATE_RINGING -> {

                            isIncoming = true
                            callStartTime = Date()
                            onIncomingCallRinging(context, savedNumber, callStartTime)
                        }

                        TelephonyManager.CALL_STATE_OFFHOOK ->             //Ringing -> offhook is an incoming call being answered
                            if (lastCallState != TelephonyManager.CALL_STATE_RINGING) {
                                // OFFHOOK reached from IDLE is treated as a call this device
                                // placed, so the call is marked outgoing and timed from now.
                                isIncoming = false
                                callStartTime = Date()
                                onOutgoingCallStarted(context, savedNumber, callStartTime)
                            } else {
                                isIncoming = true
                                callStartTime = Date()
                                onIncomingCallAnswered(savedNumber, callStartTime)
                            }

                        // The end callback depends on how the call began: IDLE straight after
                        // ringing is a miss and keeps the ring time as start; otherwise
                        // isIncoming, set at ringing or answer, chooses the incoming or outgoing
                        // end, with the stored start and the current time as end.
                        TelephonyManager.CALL_STATE_IDLE -> if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                            //Ring but no pickup-  a miss
                            onMissedCall(context, savedNumber, callStartTime)
                        } else if (isIncoming) {
                            onIncomingCallEnded(
                                context, savedNumber, callStartTime, Date()
                            )
                        } else {
                            onOutgoingCallEnded(
                                context, savedNumber, callStartTime, Date()
                            )
                        }

                    }
                    // Kept in the companion so the next broadcast, even one handled by a new
                    // receiver instance, compares against it.
                    lastCallState = state
                }

            }
        }


    }

    //Deals with actual events
    abstract fun onOutgoingCallStarted(ctx: Context, number: String, start: Date?)

    /**
     * Called on IDLE after an answered incoming call; start is the answer time, because answering
     * resets callStartTime.
     */
    abstract fun onIncomingCallEnded(
        ctx: Context,
        number: String,
        start: Date?,
        end: Date?
    )

    /**
     * Called on IDLE when the call is not marked incoming; start is the time OFFHOOK was first
     * seen.
     */
    abstract fun onOutgoingCallEnded(
        ctx: Context,
        number: String,
        start: Date?,
        end: Date?
    )

    /**
     * Called on IDLE directly after RINGING; start is the time ringing began.
     */
    abstract fun onMissedCall(ctx: Context, number: String, start: Date?)

    /**
     * Called when RINGING is first seen, after isIncoming is set to true.
     */
    abstract fun onIncomingCallRinging(ctx: Context, number: String, start: Date?)

    /**
     * Unlike the other handlers it receives no Context; called on the RINGING to OFFHOOK
     * transition.
     */
    abstract fun onIncomingCallAnswered(number: String, start: Date?)

    companion object {
        //The receiver will be recreated whenever android feels like it.  We need a static variable to remember data between instantiations

        @JvmField
        var callStartTime: Date? = null

        // True from ringing or answer onward and false once an outgoing call starts; read on IDLE
        // to choose the end callback.
        @JvmField
        var isIncoming: Boolean = false

        // Starts as IDLE, so an OFFHOOK with no preceding RINGING is taken as an outgoing call.
        @JvmField
        var lastCallState: Int = TelephonyManager.CALL_STATE_IDLE
    }
}
