/*
 * Reacts to an outgoing-call broadcast by starting an UndemoteContactThread for the dialed number,
 * but only when both contacts permissions are granted and the action matches.
 */
package com.torteren.call.dialer.contacts.broadcasts

import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.WRITE_CONTACTS
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.torteren.call.dialer.contacts.helper.FunctionHelper

class UndemoteOutgoingCallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (FunctionHelper.hasPermission(context, READ_CONTACTS)
            && FunctionHelper.hasPermission(context, WRITE_CONTACTS) && intent != null && Intent.ACTION_NEW_OUTGOING_CALL == intent.action
        ) {
            val number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
            // Null or empty numbers start nothing; every other qualifying broadcast starts its own
            // helper, which receives this receiver, the context and the number.
            if (!TextUtils.isEmpty(number)) {
                val outgoingCallHelper = UndemoteContactThread(this,context, number)
                outgoingCallHelper.start()
            }
        }
    }

}
