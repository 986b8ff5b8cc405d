/*
 * Handles taps on incoming-call buttons by action code. Each code first releases CallHelper's
 * text-to-speech and then acts on calls looked up at tap time. Codes 0, 1 and 6 answer the ringing
 * call, and codes 2 to 4 reject it. Code 5 ends the active call and then answers the ringing one,
 * while code 7 and any other code do nothing.
 */
package app.callscreen.ui

import android.view.View
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.helper.CallHelper

class RingingCallListener(private val action: Int) : View.OnClickListener {

    constructor(activity: CallscreenActivity, action: Int) : this(action)

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val app = CallHelper
                app.releaseTTS()
                app.acceptCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            1 -> {
                val app = CallHelper
                app.releaseTTS()
                app.acceptCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            2 -> {
                val app = CallHelper
                app.releaseTTS()
                app.cancelCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            3 -> {
                val app = CallHelper
                app.releaseTTS()
                app.cancelCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            4 -> {
                val app = CallHelper
                app.releaseTTS()
                app.cancelCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            5 -> {
                val app = CallHelper
                app.releaseTTS()
                app.cancelCall(app.getActiveCall(CallscreenActivity.fetchAllCalls()))
                // The active call is cancelled before the ringing call is answered, so answering a
                // second call replaces the one in progress. The ringing call comes from a second
                // fresh fetch.
                app.acceptCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            6 -> {
                val app = CallHelper
                app.releaseTTS()
                app.acceptCall(app.getRingingCall(CallscreenActivity.fetchAllCalls()))
            }

            7 -> {}

            else -> {}
        }
    }
}
