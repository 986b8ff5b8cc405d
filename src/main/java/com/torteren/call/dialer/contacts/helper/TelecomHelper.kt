/*
 * Wraps TelecomManager and TelephonyManager calls behind permission and platform-level checks, so
 * that a failed check yields a fallback value. Most public methods take a Context and first check
 * whether the app is the default dialer or holds the needed permission. They then hand off to a
 * private or overloaded variant that takes the managers directly. Those variants gate each
 * platform call on FunctionHelper.getSdkVersion(21) reaching 23 or on reflection finding the
 * method; otherwise they return null, false, an empty list or an older API's result. Because
 * isDefaultDialer sits in front of most permission checks, being the default dialer passes those
 * wrappers without any runtime permission.
 */
package com.torteren.call.dialer.contacts.helper

import androidx.core.content.ContextCompat
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CallLog
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import java.util.ArrayList

object TelecomHelper {

    /**
     * Set to true the first time isDefaultDialer finds that another package is the default dialer,
     * and reset to false once this app is the default; only isDefaultDialer touches it.
     */
    private var sWarningLogged: Boolean = false
    /**
     * A null context, or a null system service, makes the cast to the non-null TelecomManager type
     * throw NullPointerException instead of returning null.
     */
    private fun getTelecomManager(context: Context?): TelecomManager {
        return context?.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    }

    private fun getTelephonyManager(context: Context): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * NullPointerException is caught along with SecurityException because getTelecomManager throws
     * it when the service lookup returns null.
     */
    fun cancelMissedCallsNotification(context: Context) {
        if (hasModifyPhoneStatePermission(context))
            try {
                getTelecomManager(context).cancelMissedCallsNotification()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
    }

    private fun getAdnUriForPhoneAccount(
        telecomManager: TelecomManager?,
        phoneAccountHandle: PhoneAccountHandle?
    ): Uri {
        return telecomManager?.takeIf {
            FunctionHelper.getSdkVersion(21) >= 23
                    || FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager",
                "getAdnUriForPhoneAccount",
                *arrayOf<Class<*>>(PhoneAccountHandle::class.java)
            )
        }?.let { it.getAdnUriForPhoneAccount(phoneAccountHandle)!! } ?: Uri.parse("content://icc/adn")
    }

    fun getCallCapablePhoneAccounts(
        activity: Context,
        telecomManager: TelecomManager?
    ): List<PhoneAccountHandle> {
        // A null manager or a failed gate gives an empty list. Even after the single-argument
        // overload has passed on READ_PHONE_STATE or default-dialer status, this branch still
        // requires CALL_PHONE itself, so a default dialer without CALL_PHONE gets a toast and an
        // empty list.
        return telecomManager?.takeIf {
            FunctionHelper.getSdkVersion(
                21
            ) >= 23 || FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager",
                "getCallCapablePhoneAccounts"
            )
        }?.run {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    "android.permission.CALL_PHONE"
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.permission_setting),
                    Toast.LENGTH_LONG
                ).show()
                ArrayList<PhoneAccountHandle>()
            } else {
                // The !! turns a null platform result into a NullPointerException rather than an
                // empty list.
                getCallCapablePhoneAccounts()!!
            }
        } ?: ArrayList()
    }

    /**
     * Returns null when the app is neither the default dialer nor holds MODIFY_PHONE_STATE, or
     * when the platform refuses with SecurityException.
     */
    fun getAdnUriForPhoneAccount(context: Context, phoneAccountHandle: PhoneAccountHandle?): Uri? {
        return if (hasModifyPhoneStatePermission(context))
            try {
                getAdnUriForPhoneAccount(getTelecomManager(context), phoneAccountHandle)
            } catch (e: SecurityException) {
                e.printStackTrace()
                null
            }
        else
            null
    }

    fun getCallCapablePhoneAccounts(context: Context): List<PhoneAccountHandle> {
        return if (hasReadPhoneStatePermission(context))
            getCallCapablePhoneAccounts(context, getTelecomManager(context))
        else
            ArrayList()
    }

    /**
     * Unlike most gates here, this one relies only on reflection finding
     * getPhoneAccount(PhoneAccountHandle), with no level shortcut. A null handle returns null
     * without calling the platform.
     */
    private fun getPhoneAccount(
        telecomManager: TelecomManager?,
        phoneAccountHandle: PhoneAccountHandle?
    ): PhoneAccount? {
        return if (telecomManager != null && FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager",
                "getPhoneAccount",
                PhoneAccountHandle::class.java
            ) && phoneAccountHandle != null
        )
            telecomManager.getPhoneAccount(phoneAccountHandle)
        else
            null
    }

    /**
     * A null context skips the manager lookup, so the private variant returns null instead of the
     * cast throwing.
     */
    fun getPhoneAccount(context: Context?, phoneAccountHandle: PhoneAccountHandle?): PhoneAccount? {
        return getPhoneAccount(context?.let { getTelecomManager(it) }, phoneAccountHandle)
    }

    /**
     * Voicemail rows are included only for the default dialer or when both voicemail permissions
     * are held; otherwise the plain calls URI is used.
     */
    fun getCallLogUri(context: Context): Uri {
        return if (hasReadWriteVoicemailPermissions(context))
            CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL
        else
            CallLog.Calls.CONTENT_URI
    }

    /**
     * Returns null when the manager is null or the level check fails, and isDefaultDialer then
     * reports false.
     */
    fun getDefaultDialerPackage(telecomManager: TelecomManager?): String? {
        return telecomManager?.takeIf {
            FunctionHelper.getSdkVersion(21) >= 23
        }?.defaultDialerPackage
    }

    fun getDefaultOutgoingPhoneAccount(
        context: Activity,
        scheme: String?
    ): PhoneAccountHandle? {
        // The wrapper lets a default dialer through, but the inner overload still checks
        // READ_PHONE_STATE directly.
        return if (hasReadPhoneStatePermission(context))
            getDefaultOutgoingPhoneAccount(context, getTelecomManager(context), scheme)
        else
            null
    }

    fun getDefaultOutgoingPhoneAccount(
        context: Activity,
        telecomManager: TelecomManager?,
        scheme: String?
    ): PhoneAccountHandle? {
        // When the manager is null or fails the gate, no permission request is made. The request
        // below uses code 10 and also asks for CALL_PHONE; the user's answer goes to the
        // activity's onRequestPermissionsResult, so only a later call can return the account.
        if (telecomManager != null && (FunctionHelper.getSdkVersion(21) >= 23 || FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager",
                "getDefaultOutgoingPhoneAccount",
                String::class.java
            ))
        ) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.READ_PHONE_STATE"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return telecomManager.getDefaultOutgoingPhoneAccount(scheme)
            }
            // Without the permission, ask for it and report no account for now
            androidx.core.app.ActivityCompat.requestPermissions(
                context,
                arrayOf("android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"),
                10
            )
        }
        return null
    }

    /**
     * With a manager and a level of 23 or more, the per-account number is returned. Otherwise
     * TelephonyManager.line1Number is used, which ignores the handle. The result is null when
     * neither manager is given.
     */
    fun getLine1Number(
        telecomManager: TelecomManager?,
        telephonyManager: TelephonyManager?,
        phoneAccountHandle: PhoneAccountHandle?
    ): String? {
        return if (telecomManager != null && FunctionHelper.getSdkVersion(21) >= 23) {
            telecomManager.getLine1Number(phoneAccountHandle)

        } else if (telephonyManager != null) {
            telephonyManager.line1Number
        } else
            null
    }

    fun getSimCallManager(telecomManager: TelecomManager?): PhoneAccountHandle? {
        return telecomManager?.takeIf {
            FunctionHelper.getSdkVersion(21) >= 23 || FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager",
                "getSimCallManager"
            )
        }?.simCallManager
    }

    fun getVoicemailNumber(
        context: Context,
        phoneAccountHandle: PhoneAccountHandle?
    ): String? {
        return if (hasReadPhoneStatePermission(context))
            getVoiceMailNumber(
                getTelecomManager(context),
                getTelephonyManager(context),
                phoneAccountHandle
            )
        else
            null
    }

    /**
     * This gate relies only on reflection, with no level shortcut. When it fails, the code falls
     * back to TelephonyManager.voiceMailNumber, which ignores the account.
     */
    private fun getVoiceMailNumber(
        telecomManager: TelecomManager?,
        telephonyManager: TelephonyManager?,
        phoneAccountHandle: PhoneAccountHandle?
    ): String? {
        return if (telecomManager != null && FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager", "getVoiceMailNumber",
                PhoneAccountHandle::class.java
            )
        )
            telecomManager.getVoiceMailNumber(phoneAccountHandle)
        else
            if (telephonyManager != null) {
                telephonyManager.voiceMailNumber
            } else
                null
    }

    /**
     * Returns false for a null manager or a null or empty string; otherwise the level check
     * chooses between the two-argument call and the reflection path.
     */
    private fun handleMmi(
        telecomManager: TelecomManager?,
        string: String?,
        phoneAccountHandle: PhoneAccountHandle?
    ): Boolean {
        val result: Boolean
        val invokeResult: Any?
        if (telecomManager != null && !TextUtils.isEmpty(string)) {
            if (FunctionHelper.getSdkVersion(21) >= 23) {
                result = telecomManager.handleMmi(string, phoneAccountHandle)
            } else {
                // Try the account-aware variant by reflection before the single-argument one
                invokeResult = FunctionHelper.invokeMethod(
                    telecomManager,
                    "handleMmi",
                    arrayOf<Class<*>>(
                        PhoneAccountHandle::class.java,
                        String::class.java
                    ),
                    arrayOf(phoneAccountHandle, string)
                )
                // A null reflective result is taken to mean the method is unavailable, and the
                // single-argument call then runs without the account.
                result = if (invokeResult != null) {
                    invokeResult as Boolean
                } else {
                    telecomManager.handleMmi(string)
                }
            }
            return result
        } else
            return false
    }

    fun handleMmi(
        context: Context,
        string: String?,
        phoneAccountHandle: PhoneAccountHandle?
    ): Boolean {
        return if (hasModifyPhoneStatePermission(context)) {
            // The inner return leaves the function directly, and a SecurityException from the
            // platform becomes false.
            return try {
                handleMmi(getTelecomManager(context), string, phoneAccountHandle)
            } catch (e: SecurityException) {
                e.printStackTrace()
                false
            }
        } else
            false
    }

    fun hasCallPhonePermission(context: Context): Boolean {
        return isDefaultDialer(context) || hasPermission(
            context,
            "android.permission.CALL_PHONE"
        )
    }

    fun hasModifyPhoneStatePermission(context: Context): Boolean {
        return isDefaultDialer(context) || hasPermission(
            context,
            "android.permission.MODIFY_PHONE_STATE"
        )
    }

    private fun hasPermission(context: Context, string: String): Boolean {
        return ContextCompat.checkSelfPermission(context, string) == PackageManager.PERMISSION_GRANTED
    }

    fun hasReadPhoneStatePermission(context: Context): Boolean {
        return isDefaultDialer(context) || hasPermission(
            context,
            "android.permission.READ_PHONE_STATE"
        )
    }

    /**
     * && binds tighter than ||, so this reads as default dialer OR (READ_VOICEMAIL AND
     * WRITE_VOICEMAIL); one voicemail permission alone is not enough.
     */
    fun hasReadWriteVoicemailPermissions(context: Context): Boolean {
        return isDefaultDialer(context) || hasPermission(
            context,
            "com.android.voicemail.permission.READ_VOICEMAIL"
        ) && hasPermission(context, "com.android.voicemail.permission.WRITE_VOICEMAIL")
    }

    /**
     * Compares this app's package name with the default dialer package; a null default package
     * makes TextUtils.equals return false.
     */
    fun isDefaultDialer(context: Context): Boolean {
        val isDefault = TextUtils.equals(
            context.packageName,
            getDefaultDialerPackage(getTelecomManager(context))
        )
        if (isDefault)
            sWarningLogged = false
        else if (!sWarningLogged) {
            sWarningLogged = true
        }
        return isDefault
    }

    /**
     * Without the permission this reports false rather than letting the platform throw.
     */
    fun isInCall(context: Context): Boolean {
        return if (hasReadPhoneStatePermission(context))
            getTelecomManager(context).isInCall
        else
            false
    }

    /**
     * When the manager cannot be used, PhoneNumberUtils.isVoiceMailNumber checks the string on its
     * own and ignores the account.
     */
    private fun isVoiceMailNumber(
        telecomManager: TelecomManager?,
        phoneAccountHandle: PhoneAccountHandle?,
        string: String?
    ): Boolean {
        return if (telecomManager != null && (FunctionHelper.getSdkVersion(21) >= 23
                    || FunctionHelper.isMethodAvailable(
                "android.telecom.TelecomManager",
                "isVoiceMailNumber",
                PhoneAccountHandle::class.java,
                String::class.java
            ))
        ) telecomManager.isVoiceMailNumber(phoneAccountHandle, string) else
            PhoneNumberUtils.isVoiceMailNumber(string)
    }

    fun isVoicemailNumber(
        context: Context,
        phoneAccountHandle: PhoneAccountHandle?,
        string: String?
    ): Boolean {
        return if (hasReadPhoneStatePermission(context))
            isVoiceMailNumber(getTelecomManager(context), phoneAccountHandle, string)
        else
            false
    }

    /**
     * Does nothing if any argument is null. At level 23 or more, the intent's data and extras go
     * to TelecomManager.placeCall after a CALL_PHONE check, with a toast if the permission is
     * missing. Below that level, the intent is started as an activity with request code 0.
     */
    fun placeCall(activity: Activity?, telecomManager: TelecomManager?, intent: Intent?) {
        if (activity != null && telecomManager != null && intent != null) {
            if (FunctionHelper.getSdkVersion(21) >= 23) {
                if (ContextCompat.checkSelfPermission(
                        activity,
                        "android.permission.CALL_PHONE"
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.permission_setting),
                        Toast.LENGTH_LONG
                    ).show()
                } else
                    telecomManager.placeCall(intent.data, intent.extras)
            } else {
                activity.startActivityForResult(intent, 0)
            }
        }
    }

    /**
     * Returns true whenever the permission check passes, even when a null intent makes the inner
     * call do nothing. False means the app is neither the default dialer nor holds CALL_PHONE.
     */
    fun placeCall(activity: Activity, intent: Intent?): Boolean {
        return if (hasCallPhonePermission(activity)) {
            placeCall(activity, getTelecomManager(activity), intent)
            true
        } else
            false
    }

    /**
     * Needs only READ_PHONE_STATE or default-dialer status; a SecurityException is printed and
     * swallowed.
     */
    fun showInCallScreen(context: Context, showDialpad: Boolean) {
        if (hasReadPhoneStatePermission(context))
            try {
                getTelecomManager(context).showInCallScreen(showDialpad)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
    }

    /**
     * Does nothing when the manager is null or fails the gate.
     */
    fun silenceRinger(telecomManager: TelecomManager?) {
        if (telecomManager != null && (FunctionHelper.getSdkVersion(21) >= 23
                    || FunctionHelper.isMethodAvailable("android.telecom.TelecomManager", "silenceRinger"))
        )
            telecomManager.silenceRinger()
    }

    fun silenceRinger(context: Context) {
        if (hasModifyPhoneStatePermission(context))
            try {
                silenceRinger(getTelecomManager(context))
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
    }
}
