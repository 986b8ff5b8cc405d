/*
 * Handles an incoming call intent by asking for the call and phone-state permissions, then placing
 * the call on the default outgoing account or offering a choice of account. onCreate keeps the
 * dialed number in phoneNumber and hands the permission list to the builder with
 * CallIntentCallback. onActivityResult, reached with permissionRequestCode, picks the account and
 * places the call. If READ_PHONE_STATE is still missing it is requested with code 1, and
 * onRequestPermissionsResult re-enters onActivityResult once it is granted. Most paths end in
 * finish(), either directly or through onClose.
 */
package com.torteren.call.dialer.contacts.call_intent

import app.ui.call.CallIntentCallback
import simdialog.AccountChooseListener

import android.Manifest.permission.CALL_PHONE
import android.Manifest.permission.READ_PHONE_NUMBERS
import android.Manifest.permission.READ_PHONE_STATE
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.TelecomHelper
import com.torteren.call.dialer.contacts.listeners.OnSimDialogCloseListener

class CallIntentActivity : AppCompatActivity(), OnSimDialogCloseListener {
    /**
     * onActivityResult acts only on this request code, and onRequestPermissionsResult passes the
     * same code back in to re-enter the call path.
     */
    val permissionRequestCode = 123
    /**
     * Null until onCreate accepts a call intent; it is read both when building the tel URI and
     * when filling the account chooser.
     */
    var phoneNumber: String? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == permissionRequestCode) {
            // RESULT_CANCELED closes the screen; any other result code leaves it open without
            // doing anything.
            if (resultCode == RESULT_OK) {
                if (FunctionHelper.hasPermission(applicationContext, READ_PHONE_STATE)) {
                    val telecomManager = getSystemService(TELECOM_SERVICE) as TelecomManager
                    var defaultPhoneAccount = TelecomHelper.getDefaultOutgoingPhoneAccount(
                        this, telecomManager, "tel"
                    )
                    if (defaultPhoneAccount == null) {
                        val outgoingAccounts = java.util.ArrayList<PhoneAccount>()
                        // Null handles are skipped, so the chooser lists only the call-capable
                        // accounts that the telecom service returned.
                        for (handle in telecomManager.callCapablePhoneAccounts) if (handle != null) outgoingAccounts.add(
                            telecomManager.getPhoneAccount(handle)
                        )
                        when {
                            // With no usable account there is nothing to offer, so only the
                            // need-permissions message is shown.
                            outgoingAccounts.isEmpty() -> Toast.makeText(
                                applicationContext,
                                getString(R.string.need_permissions),
                                Toast.LENGTH_LONG
                            ).show()

                            // The chooser fragment is shown only while the activity is not
                            // finishing, and it gets the number along with the collected accounts.
                            !isFinishing -> AccountChooseListener().apply {
                                phoneNumber = this@CallIntentActivity.phoneNumber
                                accounts = outgoingAccounts
                            }.show(
                                supportFragmentManager, "javaClass"
                            )
                        }

                    } else {
                        // A default account whose id is "E" is not dialed; the screen closes and
                        // the need-permissions message is shown.
                        if (defaultPhoneAccount.id == "E") {
                            finish()
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.need_permissions),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // The number is wrapped back into a tel URI, so "tel:555-0100" from
                            // the intent becomes the part "555-0100" here and then tel:555-0100
                            // again.
                            val uri = Uri.fromParts(
                                "tel", phoneNumber, null
                            )
                            // Putting the account in the phone-account-handle extra tells
                            // placeCall which account to use.
                            val extras = Bundle().apply {
                                putParcelable(
                                    "android.telecom.extra.PHONE_ACCOUNT_HANDLE",
                                    defaultPhoneAccount
                                )
                            }

                            // placeCall needs CALL_PHONE, so the call is made and the screen
                            // closed only when both permissions are held at this moment.
                            if (ContextCompat.checkSelfPermission(
                                    this, CALL_PHONE
                                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                    this, READ_PHONE_STATE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                telecomManager.placeCall(uri, extras)
                                finish()
                            }

                        }
                    }
                } else {
                    // Request code 1 is the one onRequestPermissionsResult waits for before
                    // retrying this path.
                    ActivityCompat.requestPermissions(this, arrayOf(READ_PHONE_STATE), 1)
                }
            } else if (resultCode == RESULT_CANCELED) {
                finish()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial and closes the screen.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onActivityResult(permissionRequestCode, RESULT_OK, null)
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only ACTION_CALL intents that carry a data URI are handled; anything else closes the
        // screen at once.
        if (intent.action == "android.intent.action.CALL" && intent.data != null) {
            phoneNumber = intent?.data?.schemeSpecificPart
            // READ_PHONE_NUMBERS exists only from API 26, so it is requested only on those
            // versions.
            val permissions: List<String> = if (Build.VERSION.SDK_INT < 26) {
                listOf(CALL_PHONE, READ_PHONE_STATE)
            } else {
                listOf(CALL_PHONE, READ_PHONE_STATE, READ_PHONE_NUMBERS)
            }
            val permissionBuilder = com.google.android.play.core.appupdate.b_2.F(this).permissions(permissions)
            permissionBuilder.explainReasonCallback = CallIntentCallback(this)
            permissionBuilder.forwardToSettingsCallback = CallIntentCallback(this)
            permissionBuilder.request(CallIntentCallback(this))
        }
        else{
            finish()
        }
    }

    /** The SIM chooser closed: with or without a pick, this screen is done. */
    override fun onClose(result: Boolean) {
        if (!isFinishing) finish()
    }

}
