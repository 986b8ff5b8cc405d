/*
 * Routes taps on the in-call screen's buttons to call, dialog and audio actions, with the integer
 * `action` given at construction choosing which one. Each tap reads the call list afresh through
 * CallscreenActivity.fetchAllCalls and the CallHelper lookups. Hold, merge, mute and audio-route
 * requests go through TelecomAdapter's instance and are skipped when that instance is null. The
 * activity's currentCall, callOnHold, holdEnabled, addCallEnabled, callFragment and secondDialog
 * are shared state. Action 0 overwrites currentCall, and actions 5, 8 and 20 read it later.
 */
package app.callscreen.ui

import android.content.Intent
import android.os.Bundle
import android.telecom.Call
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.callui.DialogClickHandler2
import app.dialog.AudioRouteDialog
import app.dialog.ItemListDialog
import com.bumptech.glide.Glide
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.add_call.AddCallActivity
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.helper.AudioModeProvider
import com.torteren.call.dialer.contacts.helper.CallHelper
import com.torteren.call.dialer.contacts.helper.TelecomAdapter
import kotlinx.coroutines.launch

/**
 * One instance serves one button. The fixed action picks the branch in onClick, and any value not
 * listed, including negatives or values above 20, falls to the audio-route branch.
 */
class CallscreenActionListener(private val activity: CallscreenActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Scratch variable used only by actions 0 and 5.
        var call: Call?
        when (action) {
            0 -> {
                // Only acts when holding is enabled. It first replaces currentCall with the
                // conference call, or with null when there is none, and then decides which call to
                // unhold.
                if (activity.holdEnabled) {
                    activity.currentCall = CallscreenActivity.findConferenceCall()
                    call = CallHelper.getHoldCall(CallscreenActivity.fetchAllCalls())
                    // If the conference call is itself holding (state 3), it is resumed.
                    // Otherwise, and also when there is no conference call, the held call found in
                    // the list is resumed instead.
                    if (activity.currentCall != null) {
                        // 3 is Call.STATE_HOLDING
                        if (activity.currentCall!!.state == 3) {
                            val telecomAdapter = TelecomAdapter.getInstance()
                            telecomAdapter?.unholdCall(activity.currentCall)
                        } else {
                            val telecomAdapter2 = TelecomAdapter.getInstance()
                            telecomAdapter2?.unholdCall(call)
                        }
                    } else {
                        val telecomAdapter3 = TelecomAdapter.getInstance()
                        telecomAdapter3?.unholdCall(call)
                    }
                }
            }

            1 -> {
                activity.setCallControlsVisible(true)
            }

            2 -> {
                activity.setCallControlsVisible(false)
            }

            3 -> {
                // The block runs in the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed. It is built from the activity with a null second
                // argument.
                activity.lifecycleScope.launch(block = RunCallscreenAction(activity, null))
            }

            4 -> {
                val stringArray = activity.resources.getStringArray(R.array.dialpad_phonetic_letters)
                // The click handler gets code 5, the activity and the phonetic key codes, while
                // the list itself shows the phonetic letter strings.
                val listener = DialogClickHandler2(5, activity, activity.resources.getIntArray(R.array.dialpad_phonetic_keys))
                val builder = AlertDialogBuilder(activity, 0)
                builder.setItems(stringArray, listener)
                // A new dialog is built and stored in secondDialog on every tap. Since it was just
                // created, only a finishing activity stops it from showing.
                activity.secondDialog = builder.create()
                if (!activity.isFinishing && activity.secondDialog?.isShowing() == false) {
                    activity.secondDialog?.show()
                }
            }

            5 -> {
                if (!activity.isFinishing) {
                    // Toggle: when callFragment is missing or not added, a fresh ItemListDialog is
                    // built and added. When one is already added, it is dismissed at once with
                    // dismissNow.
                    if (activity.callFragment == null || !activity.callFragment!!.isAdded) {
                        try {
                            call = activity.currentCall
                            // The items are the current call's children, such as the calls inside
                            // a conference. With no current call the list is null.
                            val list = if (call != null) call.children else null
                            val timerDialog = ItemListDialog()
                            timerDialog.items = list
                            activity.callFragment = timerDialog
                            val fragmentManager = activity.supportFragmentManager
                            val tag = ItemListDialog::class.java.name
                            try {
                                val transaction = fragmentManager.beginTransaction()
                                transaction.add(timerDialog, tag)
                                // commitAllowingStateLoss lets the add go through even after the
                                // activity has saved its state. An IllegalStateException from the
                                // transaction is swallowed, while any other failure in building
                                // the dialog is only printed.
                                transaction.commitAllowingStateLoss()
                            } catch (e: IllegalStateException) {
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            activity.callFragment?.dismissNow()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            }

            6 -> {
                // Actions 6, 7 and 9 to 18 send the digits 0 to 9, then * and #. Each goes to
                // whatever call is active at tap time; action 8 ends a call instead.
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '0')
            }

            7 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '1')
            }

            8 -> {
                // Releases the text-to-speech helper, then ends one call chosen in this order: the
                // current call, the ringing call, the actionable call when there are several, or
                // the only call. With no calls at all, the screen finishes.
                CallHelper.releaseTTS()
                val allCalls = CallscreenActivity.fetchAllCalls()
                if (activity.currentCall != null) {
                    // Example: the current call is on hold (state 3) and another call is active.
                    // The actionable call from the list is cancelled, leaving the held call in
                    // place.
                    if (activity.currentCall!!.state == 3) {
                        if (CallHelper.getActiveCall(allCalls) != null) {
                            CallHelper.cancelCall(CallHelper.getActionableCall(allCalls))
                        } else {
                            CallHelper.cancelCall(activity.currentCall)
                        }
                    } else {
                        CallHelper.cancelCall(activity.currentCall)
                    }
                } else if (CallHelper.getRingingCall(allCalls) != null) {
                    CallHelper.cancelCall(CallHelper.getRingingCall(CallscreenActivity.fetchAllCalls()))
                } else if (allCalls != null && allCalls.isNotEmpty()) {
                    // With two or more calls the actionable one is ended. With exactly one, that
                    // call is taken from a fresh fetch of the list.
                    if (allCalls.size > 1) {
                        CallHelper.cancelCall(CallHelper.getActionableCall(CallscreenActivity.fetchAllCalls()))
                    } else {
                        val calls = CallscreenActivity.fetchAllCalls()
                        CallHelper.cancelCall(if (calls != null) calls[0] else null)
                    }
                } else {
                    activity.finish()
                }
            }

            9 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '2')
            }

            10 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '3')
            }

            11 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '4')
            }

            12 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '5')
            }

            13 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '6')
            }

            14 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '7')
            }

            15 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '8')
            }

            16 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '9')
            }

            17 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '*')
            }

            18 -> {
                activity.onDialpadKey(activeCall = CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()), c = '#')
            }

            19 -> {
                // With addCallEnabled set, the button merges the active call. Otherwise it opens
                // AddCallActivity when the adapter allows another call, or shows a short toast
                // (duration 0) when it does not or the adapter is null.
                if (activity.addCallEnabled) {
                    val telecomAdapter4 = TelecomAdapter.getInstance()
                    telecomAdapter4?.merge(CallHelper.getActiveCall(CallscreenActivity.fetchAllCalls()))
                } else {
                    val telecomAdapter5 = TelecomAdapter.getInstance()
                    if (telecomAdapter5?.canAddCall() == true) {
                        activity.startActivity(Intent(activity.applicationContext, AddCallActivity::class.java))
                    } else {
                        Toast.makeText(activity.applicationContext, activity.getString(R.string.disallows_add_calls), 0)
                            .show()
                    }
                }
            }

            20 -> {
                // While `callOnHold` is set, a tap unholds the current call (or the held call when
                // there is none), then clears the flag and resets the icon, activation and label.
                if (activity.callOnHold) {
                    if (activity.currentCall != null) {
                        val telecomAdapter6 = TelecomAdapter.getInstance()
                        telecomAdapter6?.unholdCall(activity.currentCall)
                    } else {
                        val telecomAdapter7 = TelecomAdapter.getInstance()
                        telecomAdapter7?.unholdCall(CallHelper.getHoldCall(CallscreenActivity.fetchAllCalls()))
                    }
                    activity.callOnHold = false
                    Glide.with(activity.applicationContext).load(R.drawable.icon_mute_regular).into(activity.binding.iconAnswer)
                    activity.binding.iconRecord.isActivated = false
                    activity.binding.footerText.setText(activity.getString(R.string.mute))
                } else {
                    // When the call is not on hold, the opposite of AudioModeProvider's current
                    // muted flag is passed, so a muted call is unmuted and an unmuted call is
                    // muted.
                    val telecomAdapter8 = TelecomAdapter.getInstance()
                    telecomAdapter8?.mute(!AudioModeProvider.getInstance().audioState.isMuted)
                }
            }

            else -> {
                val instance = TelecomAdapter.getInstance()
                if (instance != null) {
                    val audioState = instance.audioState
                    // Without a Bluetooth route (2), toggle between speaker (8) and wired headset or earpiece (5)
                    if (audioState != null && (audioState.supportedRouteMask and 2) == 0) {
                        val instance2 = TelecomAdapter.getInstance()
                        // Example: route 8 becomes 5, and any other route becomes 8. The return
                        // that follows skips the dialog.
                        instance2?.setAudioRoute(
                            if (AudioModeProvider.getInstance().audioState.route != 8) 8 else 5
                        )
                        return
                    }
                }
                // Reached when Bluetooth is a supported route, or when the adapter or its audio
                // state is null. The dialog gets AudioModeProvider's state under "audio_state" and
                // is added by tag, ignoring IllegalStateException as action 5 does.
                if (!activity.isFinishing) {
                    val audioState2 = AudioModeProvider.getInstance().audioState
                    val dialog = AudioRouteDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("audio_state", audioState2)
                    dialog.arguments = bundle

                    val supportFragmentManager = activity.supportFragmentManager
                    try {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.add(dialog, "AudioRouteSelectorDialogFragment")
                        transaction.commitAllowingStateLoss()
                    } catch (e: IllegalStateException) {
                    }
                }
            }
        }
    }
}

/** The keypad's buttons name the call and the key activeCall and c; the screen takes them as call and char. */
private fun CallscreenActivity.onDialpadKey(activeCall: Call?, c: Char) = onDialpadKey(call = activeCall, char = c)
