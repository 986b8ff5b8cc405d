/*
 * Handles clicks for dialogs in BlockerActivity, choosing the action by the type given at
 * construction. Type 0 opens a non-cancelable form for typing a number when which is 0, and
 * otherwise starts ContactPickerActivity for a result. Type 1 opens system settings. Any other
 * type asks the system to make this app the default dialer, using the role API from Android Q
 * onward and the TelecomManager action before that. When no activity can take that request, an
 * error dialog appears whose OK button is a new type 1 listener, which sends the user to settings.
 */
package app.blocker

import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.telecom.TelecomManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity
import app.binding.InputFormBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import t6.ViewFinder
import dialogs.DialogDismissListener as ButtonDismissListener
import ui.listeners.DialogClickListener
import app.blocker.DialogCancelListener as BackgroundClickListener

class BlockerDialogListener(
    private val activity: BlockerActivity,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // which is whatever the dialog passes, an item index or a button id. Only 0 opens
                // the form; anything else, including the negative DialogInterface button
                // constants, goes to the contact picker.
                if (which == 0) {
                    val alertDialog = AlertDialogBuilder(
                        activity,
                        R.style.AlertDialogStyle
                    )

                    // Inflated with no parent because the view is given to the dialog later
                    // through setView.
                    val view = activity.layoutInflater.inflate(R.layout.input_form, null, false)
                    // id of the view checked last, reported if it is missing
                    var missingId = R.id.auto_permission_ok
                    // The four lookups are nested, and missingId moves forward before each one, so
                    // the exception at the end names the first absent view. The form is built only
                    // when all four are found.
                    val okButton = ViewFinder.findChildViewById(view, R.id.auto_permission_ok) as MaterialButton?
                    if (okButton != null) {
                        missingId = R.id.auto_permission_cancel
                        val cancelButton = ViewFinder.findChildViewById(view, R.id.auto_permission_cancel) as MaterialButton?
                        if (cancelButton != null) {
                            missingId = R.id.input_text
                            val editText = ViewFinder.findChildViewById(view, R.id.input_text) as TextInputEditText?
                            if (editText != null) {
                                missingId = R.id.input_layout
                                val inputLayout = ViewFinder.findChildViewById(view, R.id.input_layout) as TextInputLayout?
                                if (inputLayout != null) {
                                    val root = view as ConstraintLayout
                                    // The whole binding goes to the OK button's
                                    // DialogClickListener together with the dialog and the
                                    // activity, so that listener receives the form's fields.
                                    val binding = InputFormBinding(root, okButton, cancelButton, editText, inputLayout)
                                    alertDialog.setTitle(activity.getString(R.string.permission_required))
                                    // Not cancelable, so back presses and outside taps leave the
                                    // form open.
                                    alertDialog.setCancelable(false)

                                    // Created before the button listeners are attached because
                                    // both listeners need this dialog instance.
                                    val dialog = alertDialog.create()

                                    okButton.setOnClickListener(
                                        DialogClickListener(binding,activity,dialog,
                                            1
                                        )
                                    )

                                    cancelButton.setOnClickListener(ButtonDismissListener(dialog,0))

                                    // The view is set after create; this still takes effect
                                    // because it happens before show.
                                    dialog.setView(root)

                                    // Skipped while the activity is finishing, because showing a
                                    // window then can fail.
                                    if (!activity.isFinishing) dialog.show()

                                    dialog.setOnCancelListener(BackgroundClickListener(0))
                                    return
                                }
                            }
                        }
                    }
                    val resourceName = view.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                } else {
                    // The picker's result returns to BlockerActivity under request code 12345.
                    // overridePendingTransition, called right after the launch, swaps in the slide
                    // animations.
                    @Suppress("DEPRECATION")
                    val intent = Intent(
                        activity.applicationContext,
                        ContactPickerActivity::class.java
                    )
                    activity.startActivityForResult(
                        intent,
                        12345
                    )
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
                }
            }
            1 -> {
                activity.startActivity(Intent("android.settings.SETTINGS"))
            }
            else -> {
                // Requests the default dialer role, which gives access to the blocked-number
                // provider. Nothing happens while the activity is finishing.
                if (!activity.isFinishing) {
                    val intent: Intent
                    // RoleManager exists only from Android Q. Older releases use the
                    // TelecomManager change-default-dialer action, with this package as the extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                        intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                    } else {
                        @Suppress("DEPRECATION")
                        intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.packageName)
                    }
                    try {
                        // The result comes back under activity.requestCode. If no activity
                        // resolves the intent, the catch shows an error dialog whose OK button
                        // builds a type 1 listener and so opens system settings.
                        activity.startActivityForResult(intent, activity.requestCode)
                    } catch (e: ActivityNotFoundException) {
                        val builder = AlertDialogBuilder(activity, R.style.AlertDialogStyle)
                            .apply {
                                setTitle(activity.getString(R.string.general_error))
                                setMessage(activity.getString(R.string.general_error_desc))
                                setPositiveButton(
                                    activity.getString(R.string.common_ok),
                                    BlockerDialogListener(
                                        activity,
                                        1
                                    )
                                )
                            }

                        if (!activity.isFinishing) builder.show()
                    }
                }
            }
        }
    }
}
