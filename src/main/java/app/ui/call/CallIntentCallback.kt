/*
 * Decides what happens after CallIntentActivity's call-permission request. When every permission
 * is granted, onResult looks up the default outgoing tel account. If there is none, it collects
 * the call-capable accounts and either shows a toast or opens an AccountChooseListener dialog for
 * the user to pick one. If there is a default, it places the call to activity.phoneNumber through
 * TelecomManager with that account in the extras and then finishes the activity. The rationale and
 * settings callbacks show dialogs with the same description and button texts.
 */
package app.ui.call

import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope

import androidx.core.content.PermissionChecker
import simdialog.AccountChooseListener

import android.telecom.PhoneAccount

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.call_intent.CallIntentActivity
import com.torteren.call.dialer.contacts.helper.TelecomHelper

class CallIntentCallback(val activity: CallIntentActivity) : 
    ExplainReasonCallback, 
    ForwardToSettingsCallback, 
    RequestCallback {

    override fun onResult(isGranted: Boolean, result: List<String>, resultCode: List<String>) {
        val isAllGranted = isGranted
        // When permission is not granted, nothing happens here and the activity stays open.
        if (isAllGranted) {
            val telecomManager = activity.getSystemService(android.content.Context.TELECOM_SERVICE) as android.telecom.TelecomManager
            // A null result means there is no default account, so the user must choose one below.
            val phone = TelecomHelper.getDefaultOutgoingPhoneAccount(activity, telecomManager, PhoneAccount.SCHEME_TEL)
            if (phone == null) {
                val phoneAccounts = java.util.ArrayList<android.telecom.PhoneAccount>()
                telecomManager.callCapablePhoneAccounts.forEach {
                    if (it != null) phoneAccounts.add(telecomManager.getPhoneAccount(it))
                }
                // The activity is not finished on this branch, unlike the branch that checks the
                // handle id.
                if (phoneAccounts.isEmpty()) {
                    android.widget.Toast.makeText(activity.applicationContext, activity.getString(R.string.no_sim_card_found), android.widget.Toast.LENGTH_LONG).show()
                } else {
                    if (!activity.isFinishing) {
                        val callFragment = AccountChooseListener()
                        // The dialog gets the number and the account list, so it can place the
                        // call itself once an account is picked.
                        callFragment.phoneNumber = activity.phoneNumber
                        callFragment.accounts = phoneAccounts
                        callFragment.show(activity.supportFragmentManager, "javaClass")
                    }
                }
            } else {
                if (phone.id == "E") {
                    // The toast uses the application context, so it still shows after finish() has
                    // been called.
                    activity.finish()
                    android.widget.Toast.makeText(activity.applicationContext, activity.getString(R.string.no_sim_card_found), android.widget.Toast.LENGTH_LONG).show()
                } else {
                    // Uri.fromParts escapes the number, e.g. phoneNumber "5551234" gives
                    // tel:5551234.
                    val uri = android.net.Uri.fromParts(PhoneAccount.SCHEME_TEL, activity.phoneNumber, null)
                    val b = android.os.Bundle()
                    b.putParcelable(android.telecom.TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phone)

                    // placeCall needs CALL_PHONE, so this checks it again directly. If it is
                    // denied, no call is placed and the activity stays open.
                    if (android.content.pm.PackageManager.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE)) {
                        telecomManager.placeCall(uri, b)
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Call permission rationale gets a rationale dialog; the other path sends the user to settings.
     */
    override fun onExplainReason(rationaleScope: ExplainScope, result: List<String>) {
        rationaleScope.showRequestReasonDialog(result, activity.getString(R.string.call_permission_des), activity.getString(R.string.ok), activity.getString(R.string.cancel))
    }

    override fun onForwardToSettings(rationaleScope: ForwardScope, result: List<String>) {
        // Used for the permissions that the library routes to the app settings screen rather than
        // asking again.
        rationaleScope.showForwardToSettingsDialog(result, activity.getString(R.string.call_permission_des), activity.getString(R.string.ok), activity.getString(R.string.cancel))
    }
}
