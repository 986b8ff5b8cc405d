package app.callui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.BlockedNumberContract
import android.provider.ContactsContract
import android.widget.Toast
import androidx.appcompat.app.AlertDialog as g_2
import app.blocker.BlockedNumbersFragment
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.broadcasts.RemindCallReceiver
import com.torteren.call.dialer.contacts.call_info.CallInfoActivity
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.helper.CallHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.main.MainActivity
import com.torteren.call.dialer.contacts.models.ContactSource
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity

/**
 * Dialog click listener whose action is selected by [kind]; [target] and
 * [payload] carry the objects that action works on.
 */
class DialogClickHandler2(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : DialogInterface.OnClickListener {

    /**
     * Always selects kind 7, with the activity as target and the number as payload.
     */
    constructor(codeReferred: String, activity: ContactDetailActivity) : this(7, activity, codeReferred)

    /**
     * For kinds 4, 5 and the fallback branch, `which` indexes a list or array, so an out-of-range
     * item index throws.
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // Opens the store page of the given package, falling back to the web page.
                val context = target as MainActivity
                val packageName = payload as String
                try {
                    // The market scheme needs a store app. If none handles it, the web store URL
                    // is tried next.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
                        )
                    } catch (e1: ActivityNotFoundException) {
                        // If neither URL resolves, only the stack trace is printed and the click
                        // has no visible effect.
                        e1.printStackTrace()
                    }
                }
            }
            1 -> {
                // Removes the cursor's number from the blocked numbers.
                val cursor = target as Cursor
                val fragment = payload as BlockedNumbersFragment
                // A closed cursor makes the click do nothing.
                if (!cursor.isClosed) {
                    try {
                        val values = ContentValues()
                        // getColumnIndex returns -1 when the column is absent. The read then
                        // throws, and the catch below absorbs it.
                        values.put("original_number", cursor.getString(cursor.getColumnIndex("original_number")))
                        // The number is inserted to get a row URI for it, and that row is then
                        // deleted. A detached fragment gives a null resolver, so nothing is
                        // removed.
                        val uri = fragment.activity?.contentResolver
                            ?.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
                        if (uri != null) {
                            fragment.activity?.contentResolver?.delete(uri, null, null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            2 -> {
                val activity = target as SpeedDialActivity
                val number = payload as String
                // The chooser starts only while the activity is not finishing.
                if (!activity.isFinishing) {
                    FunctionHelper.startPhoneAccountChooseActivity(activity, number)
                }
            }
            3 -> {
                val activity = target as CallInfoActivity
                val dialog = payload as g_2
                // On success the dialog is closed before the activity finishes. On failure the
                // activity stays open and a long toast is shown.
                if (FunctionHelper.deleteContact(activity.applicationContext, activity.contactId)) {
                    dialog.cancel()
                    dialog.dismiss()
                    activity.finish()
                } else {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.contact_delete_failed), Toast.LENGTH_LONG).show()
                }
            }
            4 -> {
                // Opens the chosen contact data entry.
                val activity = target as CallInfoActivity
                // Each element must be a ContactSource, picked by the clicked index.
                val sources = payload as ArrayList<*>
                if (!activity.isFinishing) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri = ContentUris.withAppendedId(
                        ContactsContract.Data.CONTENT_URI,
                        (sources[which] as ContactSource).contactDataID
                    )
                    intent.setDataAndType(uri, (sources[which] as ContactSource).mimeType)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        FunctionHelper.startActivityInAppIfPossible(activity.binding.root.context, intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The activity finishes even when starting the viewer failed.
                    activity.finish()
                }
            }
            5 -> {
                // Schedules a call reminder after the chosen number of minutes and declines the ringing call.
                val activity = target as CallscreenActivity
                // Each entry is a delay in minutes. For example, 5 gives 5 * 60000 = 300000 ms
                // from now. The product is Int arithmetic, so at most 35791 fits.
                val minutes = payload as IntArray
                val intent = Intent(activity, RemindCallReceiver::class.java)
                intent.putExtra(
                    "NUMBER",
                    CallHelper.getRingingCall(CallscreenActivity.currentCalls())?.details?.handle?.schemeSpecificPart
                )
                intent.putExtra("NAME", activity.binding.callerNameText.text)
                // Request code 1 and an intent differing only in extras map to the same
                // PendingIntent. An existing one keeps its earlier extras, and setting it again
                // replaces the earlier alarm.
                val broadcast = PendingIntent.getBroadcast(activity, 1, intent, PendingIntent.FLAG_IMMUTABLE)
                (activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                    .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + minutes[which] * 60000, broadcast)
                // The ringing call is looked up again, after the alarm is set.
                CallHelper.cancelCall(CallHelper.getRingingCall(CallscreenActivity.currentCalls()))
            }
            6 -> {
                val activity = target as ContactDetailActivity
                val dialog = payload as g_2
                if (FunctionHelper.deleteContact(activity.applicationContext, activity.contactId)) {
                    dialog.cancel()
                    dialog.dismiss()
                    activity.finish()
                } else {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.contact_delete_failed), Toast.LENGTH_LONG).show()
                }
            }
            7 -> {
                // Removes the number from the blocked numbers and refreshes the list.
                val number = payload as String
                val activity = target as ContactDetailActivity
                val values = ContentValues()
                values.put("original_number", number)
                // This uses the same insert-then-delete removal as kind 1. A null URI skips the
                // delete.
                val uri = activity.contentResolver?.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
                if (uri != null) {
                    activity.contentResolver.delete(uri, null, null)
                }
                activity.emailPhoneAdapter?.notifyDataSetChanged()
                // The toast is shown whether or not a row was deleted.
                Toast.makeText(activity.applicationContext, activity.getString(R.string.number_unblocked), Toast.LENGTH_SHORT).show()
            }
            else -> {
                // For kinds outside 0 to 7, target and payload roles are swapped: the list comes
                // first.
                val options = target as ArrayList<*>
                val activity = payload as FakeCallScreenActivity
                // A null option at the clicked index skips the callback.
                if (options[which] as String? != null) {
                    activity.onOptionSelected()
                }
            }
        }
    }
}
