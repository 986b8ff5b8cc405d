/*
 * Answers the PermissionX callbacks for DialerFragment. The integer type, fixed at construction,
 * chooses what each callback does, so one instance serves one kind of request. The rationale and
 * settings prompts go through the two private extensions at the bottom, which join the title and
 * the message into one newline-separated message. A granted result opens ContactPickerActivity,
 * shows a ContactPickerDialogFragment seeded with the fragment's query, or puts the last outgoing
 * number into the dialer field. Every branch first checks host.isAdded, because getString and
 * requireActivity throw on a fragment that has left its activity.
 */
package app.dialer

import android.content.Intent
import android.os.Bundle
import android.provider.CallLog
import com.permissionx.guolindev.callback.RequestCallback
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity

class DialerActionHandler(val host: DialerFragment, val type: Int) :
    ExplainReasonCallback, ForwardToSettingsCallback, RequestCallback {
    /**
     * The branches differ only in the dialog title. Type 0 uses the generic permission title, and
     * types 2, 5 and 6 use the notification access title. Every other type, including 4, 8 and 10,
     * uses the add-to-contacts title.
     */
    override fun onExplainReason(pickiePermissionRequest: ExplainScope, list: List<String>) {
        when (type) {
            0 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showRationaleDialog(
                        host.getString(R.string.dialog_permission_title),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            2 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showRationaleDialog(
                        host.getString(R.string.notification_access_permission_title),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            5 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showRationaleDialog(
                        host.getString(R.string.notification_access_permission_title),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            6 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showRationaleDialog(
                        host.getString(R.string.notification_access_permission_title),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            else -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showRationaleDialog(
                        host.getString(R.string.action_add_to_contacts),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
        }
    }

    /**
     * Only types 4, 8 and 10 have their own branch, and any other type reads the call log in the
     * else branch. Each branch returns early unless the fragment is attached and PermissionX
     * reports that every requested permission was granted.
     */
    override fun onResult(permissionGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
        when (type) {
            4 -> {
                if (!host.isAdded || !permissionGranted) return
                // Types 4 and 8 behave the same way. The picker's result returns to the host under
                // request code 12345. The push-up animation must follow the start call to replace
                // the default transition.
                host.startActivityForResult(
                    Intent(host.activity, ContactPickerActivity::class.java),
                    12345
                )
                host.activity?.overridePendingTransition(R.anim.pickerror_push_up_in, R.anim.pickerror_no_anim)
            }
            8 -> {
                if (!host.isAdded || !permissionGranted) return
                host.startActivityForResult(
                    Intent(host.activity, ContactPickerActivity::class.java),
                    12345
                )
                host.activity?.overridePendingTransition(R.anim.pickerror_push_up_in, R.anim.pickerror_no_anim)
            }
            10 -> {
                if (!host.isAdded || !permissionGranted) return
                val query = host.query
                // The current query reaches the dialog under the argument key search_term.
                val contactPickerDialogFragment = ContactPickerDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("search_term", query)
                    }
                }
                // The new dialog is stored on host.listAdapter, and that stored reference is the
                // one added below.
                host.listAdapter = contactPickerDialogFragment

                val activity = host.activity
                // A missing or finishing activity gets no transaction, so the picker is not shown.
                if (activity != null && !activity.isFinishing) {
                    host.listAdapter?.let {
                        try {
                            val beginTransaction = host.childFragmentManager.beginTransaction()
                            // The fragment is added without a container view. Its tag is read
                            // before it has ever been added, so it is null.
                            beginTransaction.add(it, host.listAdapter?.tag)
                            // commitAllowingStateLoss lets the add go through even after the
                            // activity has saved its state. If that state is later restored, the
                            // add is lost.
                            beginTransaction.commitAllowingStateLoss()
                        } catch (e: IllegalStateException) {
                            // the fragment manager no longer accepts transactions; skip showing the picker
                        }
                    }
                }
            }
            else -> {
                if (!host.isAdded || !permissionGranted) return
                try {
                    // getLastOutgoingCall needs READ_CALL_LOG. A SecurityException or any later
                    // failure is printed, and the field keeps whatever edits were made before the
                    // throw.
                    val lastOutgoingCall = CallLog.Calls.getLastOutgoingCall(host.activity?.applicationContext)
                    // Keeps the text after the selection end. With 12345 and selectionEnd 2, the
                    // remainder is 345. A selectionEnd of -1, which means no selection, makes
                    // subSequence throw into the catch.
                    val remainder =
                        host.binding.editPhone.text.toString().subSequence(
                            host.binding.editPhone.selectionEnd,
                            host.binding.editPhone.text.toString().length)
                    host.binding.editPhone.setText(remainder)
                    if (remainder.isEmpty()) {
                        host.binding.editPhone.isCursorVisible = false
                    }
                    // The field ends up holding only the last outgoing number, with the cursor
                    // after its last character. For 5551234, the selection lands at 7.
                    host.binding.editPhone.setSelection(0)
                    host.binding.editPhone.setText(lastOutgoingCall)
                    host.binding.editPhone.setSelection(lastOutgoingCall.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * Every branch shows the same denied-message title, explanation and OK label. The type
     * therefore decides which branch runs but not what the user sees.
     */
    override fun onForwardToSettings(
        pickiePermissionRequest: ForwardScope, list: List<String>,
    ) {
        when (type) {
            1 -> {  if (host.isAdded) {
                pickiePermissionRequest.showDeniedDialog(
                    host.getString(R.string.phone_read_state_denied_msg),
                    host.getString(R.string.dialog_permission_message),
                    host.getString(R.string.ok),
                    list
                )
            } }
            3 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showDeniedDialog(
                        host.getString(R.string.phone_read_state_denied_msg),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            7 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showDeniedDialog(
                        host.getString(R.string.phone_read_state_denied_msg),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            9 -> {
                if (host.isAdded) {
                    pickiePermissionRequest.showDeniedDialog(
                        host.getString(R.string.phone_read_state_denied_msg),
                        host.getString(R.string.dialog_permission_message),
                        host.getString(R.string.ok),
                        list
                    )
                }
            }
            else -> {  if (host.isAdded) {
                pickiePermissionRequest.showDeniedDialog(
                    host.getString(R.string.phone_read_state_denied_msg),
                    host.getString(R.string.dialog_permission_message),
                    host.getString(R.string.ok),
                    list
                )
            } }
        }
    } }

/** The reason prompt with the arguments in the order the calls above give them. */
private fun ExplainScope.showRationaleDialog(title: String, message: String, positive: String, list: List<String>) =
    showRequestReasonDialog(list, title + "\n" + message, positive)

/** The settings prompt with the arguments in the order the calls above give them. */
private fun ForwardScope.showDeniedDialog(title: String, message: String, positive: String, list: List<String>) =
    showForwardToSettingsDialog(list, title + "\n" + message, positive)
