/*
 * Acts on a ringtone file when a dialog button is pressed, with the mode fixed at construction.
 * Modes 0 and 1 both open the file in an outside audio player through a FileProvider content URI,
 * and show a toast if that fails. Any other mode, which the two-argument constructor picks, sets
 * the file as the ringtone once the app is the default dialer and may write system settings. If
 * either condition is missing, it asks for that one instead.
 */
package ringtone.ui

import adapters.ActionClickListener
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import java.io.File

class RingtoneFileClickListener(private val file  : File,private val activity: RingtoneActivity, private val mode : Int) : DialogInterface.OnClickListener{

    /**
     * This secondary constructor takes the arguments in swapped order and fixes mode 2, the
     * set-ringtone path.
     */
    constructor(activity: RingtoneActivity,file: File) : this(file,activity, 2)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(mode){
            0 -> {
                try {
                    val share: Intent = Intent()
                    share.setAction("android.intent.action.VIEW")
                    val application = activity.applicationContext
                    // The authority string must match a provider declared for the app whose paths
                    // cover this file. Otherwise getUriForFile throws IllegalArgumentException,
                    // and the catch below turns that into the toast.
                    val uriForFile = FileProvider.getUriForFile(
                        application,
                        "com.torteren.call.dialer.contacts.provider",
                        file
                    )
                    share.setFlags(1)
                    // The URI and the MIME type are set in one call, because setting either one
                    // alone clears the other.
                    share.setDataAndType(uriForFile, "audio/*")
                    activity.startActivity(share)
                } catch (exception: Exception) {
                    // Reached on any exception, including when no app can open audio and when the
                    // file lies outside the provider's paths.
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.no_app_found_to_handle_this_file),
                        0
                    ).show()
                }

            }
            1 -> {
                try {
                    val share: Intent = Intent()
                    share.setAction("android.intent.action.VIEW")
                    val application = activity.applicationContext
                    val uriForFile = FileProvider.getUriForFile(
                        application,
                        "com.torteren.call.dialer.contacts.provider",
                        file
                    )
                    share.setFlags(1)
                    share.setDataAndType(uriForFile, "audio/*")
                    activity.startActivity(share)
                } catch (exception: Exception) {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.no_app_found_to_handle_this_file),
                        0
                    ).show()
                }

            }
            else -> {
                // Preconditions are checked in order: default dialer, then write-settings
                // permission, and only then the ringtone is set; a missing one stops here and the
                // user has to tap again after granting the role (the write-settings answer sets it).
                if (!FunctionHelper.isDefaultDialer(activity.applicationContext)) {
                    val snackbar = Snackbar.make(
                        activity.binding.rootLayout,
                        activity.getString(R.string.make_defaulter),
                        Snackbar.LENGTH_LONG
                    )
                    snackbar.setAction(
                        activity.getString(R.string.ok),
                        ActionClickListener(14, snackbar, activity)
                    )
                    snackbar.show()
                } else if (!Settings.System.canWrite(activity.applicationContext)) {
                    // Opens the system page where the user grants this package write-settings
                    // access. Request code 1002 identifies the answer in the activity's
                    // onActivityResult.
                    activity.startActivityForResult(
                        Intent(
                            "android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse(
                                "package:${activity.packageName}"
                            )
                        ),
                        1002
                    )
                } else {
                    activity.setRingtone(file)
                }
            }

        }
    }
}
