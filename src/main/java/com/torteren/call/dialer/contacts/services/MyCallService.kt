/*
 * Receives call events from the telecom system and decides how each call is presented, whether as
 * a heads-up accept/decline notification, a launched call screen, or an update to an already open
 * call screen. It shares the TelecomAdapter singleton, registering itself on create and clearing
 * itself on destroy, and reads the current call list from it. A single CallStateCallback is
 * attached to every added call and detached when that call is removed. Changes to the call list
 * are broadcast on the "update_call_list" event bus channel.
 */
package com.torteren.call.dialer.contacts.services

import android.app.KeyguardManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.util.Log
import app.call.service.CallScreenLauncher
import calls.CallStateCallback
import com.jeremyliao.liveeventbus.LiveEventBus
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.helper.AudioModeProvider
import com.torteren.call.dialer.contacts.helper.CallHelper
import com.torteren.call.dialer.contacts.helper.NotificationHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.TelecomAdapter

class MyCallService : InCallService() {

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // The same callCallback instance is later passed to unregisterCallback, so it must stay
        // this one shared field.
        call.registerCallback(this.callCallback)
        val currentCall = TelecomAdapter.getInstance()?.allCalls
        // Exactly one call means this is the first call; with two or more, or a null list, control
        // skips to the block below that opens the call screen.
        if (currentCall?.size == 1) {
            if (call.state == 2) {
                // With the banner setting on, the user always gets the notification, whatever the
                // lock state.
                if (Preferences.isCallSettingBanner(applicationContext) == true) {
                    NotificationHelper.createAcceptDeclineNotification(call, applicationContext, true)
                } else {
                    val keyguardManager = applicationContext.getSystemService("keyguard") as KeyguardManager?
                    var keyguardLocked = true
                    if (keyguardManager?.isDeviceLocked == false) {
                        val powerManager = getSystemService("power") as PowerManager?
                        if (powerManager?.isInteractive == true) {
                            keyguardLocked = false
                        } else {
                            keyguardLocked = true
                        }
                    }
                    if (keyguardLocked) {
                        NotificationHelper.createAcceptDeclineNotification(call, applicationContext, true)
                    } else {
                        try {
                            // Launching is posted to the main looper, and the notification is
                            // still posted afterwards with false instead of true.
                            Handler(Looper.getMainLooper()).post(CallScreenLauncher(this@MyCallService, 0))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        NotificationHelper.createAcceptDeclineNotification(call, applicationContext, false)
                    }
                }
            } else {
                try {
                    // Calls in any other state open the call screen with mode 1 and post no
                    // notification here.
                    Handler(Looper.getMainLooper()).post(CallScreenLauncher(this@MyCallService, 1))
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            return
        }
        try {
            val intent = Intent(applicationContext, CallscreenActivity::class.java)
            // The activity is started from a service context, so it is given explicit launch flags
            // rather than inheriting a task.
            intent.flags = 268435456
            startActivity(intent)
            LiveEventBus.get("update_call_list", Boolean::class.java).post(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCallAudioStateChanged(callAudioState: CallAudioState?) {
        if (callAudioState != null) {
            AudioModeProvider.getInstance().onAudioStateChanged(callAudioState)
        }
        super.onCallAudioStateChanged(callAudioState)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        Log.i("CallService", "onCallRemoved: " + call)
        call.unregisterCallback(this.callCallback)
        LiveEventBus.get("update_call_list", Boolean::class.java).post(true)
        val currentCall = TelecomAdapter.getInstance()?.allCalls
        // Notification 1008 is cleared only once the last call has gone; while calls remain it
        // stays.
        if (currentCall?.size == 0) {
            NotificationHelper.removeNotificationFromID(applicationContext, 1008)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registers this service with the adapter so that its allCalls reflects this service's
        // calls.
        TelecomAdapter.getInstance()?.setInCallService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TelecomAdapter.getInstance()?.clearInCallService()
        CallHelper.releaseTTS()
    }

    @JvmField
    val callCallback = CallStateCallback()
    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
