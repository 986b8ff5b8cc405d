/*
 * Places an outgoing call to the number in the "contactNumber" extra, either directly through the
 * default outgoing phone account or through an account chooser dialog when there is no default.
 * onCreate asks for the call and phone-state permissions through a permission builder, and
 * separate ResultCallback instances receive its explain-reason, forward-to-settings and final
 * results. placeCallOrPickSim checks READ_PHONE_STATE itself and finishes the activity whenever it
 * cannot go on. When the chooser dialog closes, it calls back through onClose, which ends the
 * activity.
 */
package com.torteren.call.dialer.contacts.choose_sim

import androidx.core.app.ActivityCompat as PermissionRequester
import androidx.core.content.ContextCompat
import com.permissionx.guolindev.request.PermissionBuilder as PermissionRequest
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.TelecomHelper
import com.torteren.call.dialer.contacts.listeners.OnSimDialogCloseListener
import simdialog.AccountChooseListener
import java.util.ArrayList

class ChooseSIMActivity : AppCompatActivity(), OnSimDialogCloseListener {

    companion object{
        const val DEFAULT_FLAG = 0x0000
    }

    init {
        // Registering here, during construction, meets the rule that result callbacks must be
        // registered before the activity is started.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this))
    }

    /**
     * Makes one of four choices: finish without permission, call through the default account,
     * finish with a toast for an unusable account, or show the chooser over the resolved
     * call-capable accounts.
     */
    fun placeCallOrPickSim() {

        // Without READ_PHONE_STATE, nothing is attempted and the activity just finishes.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            val phoneAccounts: MutableList<PhoneAccount?> = ArrayList()

            val telecomManager =
                getSystemService(TELECOM_SERVICE) as TelecomManager
            // A null handle means no default outgoing tel account is set, which leads to the
            // chooser branch below.
            val mHandle =
                TelecomHelper.getDefaultOutgoingPhoneAccount(
                    this,
                    telecomManager,
                    PhoneAccount.SCHEME_TEL
                )

            if (mHandle != null) {
                // A default handle whose id is "E" is not dialled; the activity finishes and shows
                // the no-SIM toast instead.
                if (mHandle.id != "E") {
                    try {
                        // The number may be null if the extra is missing, and Uri.fromParts still
                        // builds a tel URI from it.
                        val callUri = Uri.fromParts(
                            PhoneAccount.SCHEME_TEL,
                            intent.getStringExtra("contactNumber"),
                            null
                        )
                        val extras = Bundle()
                        // Putting the handle in the extras routes the call through that account,
                        // so the system does not ask which SIM to use.
                        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, mHandle)
                        // placeCall throws SecurityException without CALL_PHONE, and that failure
                        // or any other lands in the catch, which shows the no-SIM toast and
                        // finishes.
                        telecomManager.placeCall(callUri, extras)

                        finish()
                    } catch (e: Exception) {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.no_sim_found),
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }

                } else {
                    finish()
                    Toast.makeText(applicationContext,
                        getString(R.string.no_sim_found), Toast.LENGTH_LONG).show();
                }
            } else {
                // Null handles are skipped. A handle whose lookup throws is left out and
                // re-triggers the permission request with code 1, once for each such handle.
                telecomManager.callCapablePhoneAccounts.forEach {
                    it?.let {
                        try {
                            val phoneAccount =  telecomManager.getPhoneAccount(it)
                            phoneAccounts.add(phoneAccount)
                        }catch (e : Exception){
                            PermissionRequester.requestPermissions(
                                this, arrayOf(
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.READ_PHONE_STATE,

                                ), 1
                            )
                            e.printStackTrace()
                        }
                    }
                }

                // The chooser needs at least one resolved account. If the activity is already
                // finishing, no dialog is shown and the activity is left to close.
                if (phoneAccounts.isNotEmpty()) {
                    if (!isFinishing) {
                        val accountChooseListener = AccountChooseListener().apply {
                            phoneNumber = intent.getStringExtra("contactNumber")
                            accounts = phoneAccounts
                        }
                        accountChooseListener.show(supportFragmentManager, "javaClass")
                    }

                } else {
                    finish()
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.no_sim_found),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else {
            finish()
        }
    }

    /**
     * The isClosed value is ignored. Any close ends the activity, and the isFinishing guard avoids
     * calling finish twice.
     */
    override fun onClose(isClosed:Boolean) {
        if (!isFinishing)
            finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // READ_PHONE_NUMBERS exists only from API 26 (O), so it is requested only on those
        // versions.
        val requirePermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            listOf(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE
            )
        }else{
            listOf(
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS
            )
        }

        val permissionRequest: PermissionRequest =
            com.google.android.play.core.appupdate.b_2.F(this).permissions(
                requirePermission
            )
        // Explain-reason, forward-to-settings and the final request each get their own
        // ResultCallback bound to this activity.
        permissionRequest.explainReasonCallback = ResultCallback(this)
        permissionRequest.forwardToSettingsCallback = ResultCallback(this)
        permissionRequest.request(ResultCallback(this))
    }
}
