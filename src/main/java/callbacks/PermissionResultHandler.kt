package callbacks

import android.content.Context
import android.telecom.Call
import android.telecom.TelecomManager
import com.permissionx.guolindev.callback.RequestCallback
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import simdialog.AccountChooseListener

/**
 * The phone permissions asked by the call screen for a call that waits for its SIM (state
 * SELECT_PHONE_ACCOUNT, kind 13): granted, the SIM chooser opens for that call.
 */
class PermissionResultHandler(
    private val kind: Int,
    private val activity: CallscreenActivity,
    private val call: Call?,
) : RequestCallback {

    override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        if (!allGranted || activity.isFinishing) return
        try {
            val telecomManager = activity.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            val chooser = AccountChooseListener()
            chooser.call = call
            chooser.phoneNumber = call?.details?.handle?.schemeSpecificPart
            chooser.accounts = telecomManager.callCapablePhoneAccounts.map { telecomManager.getPhoneAccount(it) }
            chooser.show(activity.supportFragmentManager, "AccountChooseListener")
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
