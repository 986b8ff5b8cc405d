package simdialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.telecom.Call
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.TelecomAdapter
import com.torteren.call.dialer.contacts.listeners.OnSimDialogCloseListener

/**
 * The SIM chooser: lists [accounts] by label. A pick places the call to [phoneNumber] through
 * that account, or, when a call is waiting for its account (the call screen), selects it for that
 * call. On closing, the host activity is told whether an account was picked.
 */
class AccountChooseListener : AppCompatDialogFragment() {

    var phoneNumber: String? = null
    var accounts: List<PhoneAccount?> = emptyList()
    var callPlaced = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val choices = accounts.filterNotNull()
        val labels = choices.map { it.label ?: it.accountHandle.id }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_sim_title)
            .setItems(labels) { _, which -> choose(choices[which]) }
            .create()
    }

    private fun choose(account: PhoneAccount) {
        callPlaced = true
        val waiting = waitingCall()
        if (waiting != null) {
            waiting.phoneAccountSelected(account.accountHandle, false)
            return
        }
        val context = requireContext().applicationContext
        try {
            val extras = Bundle()
            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, account.accountHandle)
            (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager)
                .placeCall(Uri.fromParts(PhoneAccount.SCHEME_TEL, phoneNumber, null), extras)
        } catch (e: Exception) {
            // No CALL_PHONE permission, or no number to call.
            Toast.makeText(context, context.getString(R.string.no_sim_found), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A waiting call with no account picked cannot go on.
        if (!callPlaced) waitingCall()?.disconnect()
        (activity as? OnSimDialogCloseListener)?.onClose(callPlaced)
    }

    private fun waitingCall(): Call? =
        TelecomAdapter.getInstance().getAllCalls()?.firstOrNull { it.state == Call.STATE_SELECT_PHONE_ACCOUNT }
}
