/*
 * Handles a dialog button press for DialerFragment in one of two modes, chosen by which
 * constructor ran. Mode 0 passes the code to FunctionHelper.startPhoneAccountChooseActivity. Mode
 * 1 trims the code, sends it as a dialer special code, and then clears the dialer field after the
 * cursor.
 */
package app.dialer

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import com.torteren.call.dialer.contacts.helper.FunctionHelper

class DialogClickListener private constructor(val host: DialerFragment, val code: String?, val type: Int) :
    DialogInterface.OnClickListener {
    /**
     * The order of the arguments alone picks the mode: fragment then code gives 0, and code then
     * fragment gives 1.
     */
    constructor(dialerFragment: DialerFragment, str: String?) : this(dialerFragment, str, 0)
    constructor(str: String?, dialerFragment: DialerFragment) : this(dialerFragment, str, 1)

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (type) {
            0 ->  FunctionHelper.startPhoneAccountChooseActivity(
                host.activity, code)
            else ->{
                // A null code, or one shorter than eight characters, throws here, and the catch
                // still clears the field. For *#*#1234#*#*, the trimmed code is 1234.
                try {
                    // drop the four-character prefix and suffix around the code
                    val substring = code!!.substring(4, code.length - 4)
                    // From API 26, sendDialerSpecialCode throws SecurityException unless the app
                    // is the default dialer, and that also ends in the catch.
                    if (Build.VERSION.SDK_INT >= 26) {
                        val telephonyManager = host.activity?.getSystemService(TelephonyManager::class.java)
                        telephonyManager?.sendDialerSpecialCode(substring)
                        host.clearAfterCursor()
                    } else {
                        host.activity?.sendBroadcast(Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://$substring")))
                        host.clearAfterCursor()
                    }
                } catch (e: Exception) {
                    host.clearAfterCursor()
                }
            }
        }
    }
}
