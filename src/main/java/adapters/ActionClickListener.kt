/*
 * Turns one view click into one of many screen-specific actions, chosen by the integer code given
 * at construction, with the two untyped constructor arguments cast to whatever that action needs.
 * Most branches read the clicked row's bindingAdapterPosition from a view holder, pick an item
 * with it, and then either hand it back to the calling activity through setResult and finish, or
 * pass it on to a listener or callback. Other branches look up a contact, place a call through
 * TelecomManager, open a background preview, paste a clipboard number into the dialer, or route
 * call audio to a Bluetooth device. Code 4 and any code outside 0–21 fall through to the Bluetooth
 * branch. Because every argument is cast with `as`, passing the wrong objects for a code throws
 * ClassCastException only when the view is clicked.
 */
package adapters

import app.adapter.AnnouncerAdapter as AnnouncerOptionAdapter
import app.adapter.PurchaseItemHolder as DurationViewHolder
import app.adapter.LanguageAdapter
import app.adapter.ProductItemHolder as LanguageViewHolder
import app.adapter.SubscriptionItemHolder as NumberViewHolder

import app.dialog.AudioRouteDialog
import app.fakecall.listeners.copyRingtone
import com.torteren.call.dialer.contacts.R
import java.util.Locale

import callbacks.RingtoneClickCallback

import app.calladapter.CallButtonAdapter as CallButtonsAdapter

import app.ads2.ActivityCallbackAdapter as CallButtonsClickHandler

import app.dialer.ui.VideoBackgroundViewHolder as ContactActionViewHolder

import app.dialer.DialerFragment

import app.history.ContactLookupHandler as ContactLookupQueryHandler
import app.history.CallHistoryAdapter as FullHistoryAdapter

import app.contacts.sections.ContactsSectionAdapter as ClickableItemAdapter
import app.contacts.sections.ContactViewHolder as ClickableItemViewHolder
import app.contacts.sections.ContactClickListener as ItemClickListener

import app.contacts.adapters.ContactAdapter as ModeAdapter
import app.contacts.adapters.ModeItemHolder as ModeViewHolder



import simdialog.AccountChooseListener as PhoneAccountChooseDialog
import com.permissionx.guolindev.dialog.RationaleDialog as PermissionRationaleDialog
import com.permissionx.guolindev.request.ChainTask as PermissionChainTask

import accountholders.PhoneAccountViewHolder

import app.adapters.RecentAdapter as RecentCallsAdapter

import selection.SelectionAdapter
import selection.SelectionViewHolder


import android.app.Activity
import adapters.CallAdapter as FakeCallScheduleAdapter
import adapters.BackgroundClickListener as FakeCallScheduleViewHolder
import adapters.MultiItemAdapter as ItemAdapter
import adapters.MusicViewHolder as RingtoneViewHolder
import snackbar.SnackbarBuilder as SnackbarBase
import snackbar.SnackbarBuilder
import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.telecom.CallAudioState
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.torteren.call.dialer.contacts.announce.AnnouncerDurationActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerLanguageActivity
import com.torteren.call.dialer.contacts.announce.AnnouncerNumberActivity
import com.torteren.call.dialer.contacts.call_button.CallButtonsActivity
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity
import com.torteren.call.dialer.contacts.custom_view.auto_fit_edittext.AutoFitEditText
import com.torteren.call.dialer.contacts.db.QuickMessageEntity
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.fake_call.FakeCallChooseRingtoneActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScheduleActivity
import com.torteren.call.dialer.contacts.full_history.FullHistoryActivity
import com.torteren.call.dialer.contacts.helper.Constants
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.helper.TelecomAdapter
import com.torteren.call.dialer.contacts.models.CallButtonEntity
import com.torteren.call.dialer.contacts.models.ContactSource
import com.torteren.call.dialer.contacts.models.EmailPhoneModel
import com.torteren.call.dialer.contacts.models.MainType
import com.torteren.call.dialer.contacts.models.MusicEntity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens: [actionId] selects the action,
 * [first] and [second] carry the objects that action works on.
 */
class ActionClickListener(val actionId: Int, val first: Any?, val second: Any?) :
    View.OnClickListener {

    /**
     * The view argument may be null; only branch 16 reads it, and it force-unwraps it.
     */
    override fun onClick(view: View?) {
        when (actionId) {
            // Row position indexes Constants.fakeCallScheduleTiming directly, so the adapter's
            // rows must be in the same order as that array; tapping row 2 returns
            // fakeCallScheduleTiming[2] under the key "value".
            0 -> {
                val adapter = first as FakeCallScheduleAdapter
                val holder = second as FakeCallScheduleViewHolder
                // In this branch adapter.items holds the host FakeCallScheduleActivity, not a
                // list, and the result is delivered through it.
                val activity = adapter.items as FakeCallScheduleActivity
                val value = Constants.fakeCallScheduleTiming[holder.bindingAdapterPosition]
                val intent = Intent()
                intent.putExtra("value", value)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            1 -> {
                val adapter = first as ItemAdapter
                // A null callback makes the click do nothing at all.
                val callback = adapter.callback as RingtoneClickCallback?
                if (callback != null) {
                    val position = (second as RingtoneViewHolder).bindingAdapterPosition
                    val activity = callback.activity as FakeCallChooseRingtoneActivity
                    // The lookup is wrapped in try so that a position outside the list, such as -1
                    // when the holder is no longer bound, gives null and the toast below instead
                    // of a crash; a null ringtoneList also gives null.
                    val entity: MusicEntity? = try {
                        activity.ringtoneList?.get(position)
                    } catch (e: Exception) {
                        null
                    }
                    if (entity != null) {
                        if (entity.musicUri != null) {
                            // The copy runs in a coroutine tied to the activity lifecycle, so it
                            // is cancelled if the activity is destroyed before it finishes.
                            activity.lifecycleScope.launch(Dispatchers.Main) {
                                activity.copyRingtone(entity)
                            }
                        } else {
                            // The entry exists but has no URI to read from.
                            Toast.makeText(
                                activity.applicationContext,
                                activity.getString(R.string.unable_to_read_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Same message as the no-URI case, shown when no entry was found for the
                        // position.
                        Toast.makeText(
                            activity.applicationContext,
                            activity.getString(R.string.unable_to_read_file),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // second is the phone number; null, empty and the literal "-1" are all skipped without
            // any feedback.
            2 -> {
                val adapter = first as FullHistoryAdapter
                val number = second as String?
                val activity: FullHistoryActivity? = adapter.activity
                if (activity != null) {
                    val queryHandler = ContactLookupQueryHandler(activity)
                    // TextUtils.isEmpty treats null as empty, so this one test covers both a
                    // missing and a blank number.
                    if (!TextUtils.isEmpty(number) && !TextUtils.equals("-1", number)) {
                        val host = queryHandler.activity
                        if (FunctionHelper.hasPermission(host, "android.permission.READ_CONTACTS")) {
                            // Uri.encode escapes characters such as '+' and spaces, so "+1 555"
                            // becomes "%2B1%20555" in the filter path.
                            val contentUri = Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(number)
                            )
                            // Only the contact lookup key column is requested.
                            val projection = arrayOf("lookup")
                            queryHandler.startQuery(3, number, contentUri, projection, null, null, null)
                        } else {
                            // When READ_CONTACTS is missing the permission is requested instead;
                            // this click does not itself retry the lookup once it is granted.
                            host.requestPermissions(arrayOf("android.permission.READ_CONTACTS"), 1)
                        }
                    }
                }
            }
            // Forwards the contact at the clicked row to the adapter's listener; an
            // IllegalStateException from the lookup or the listener is swallowed, so the click
            // then does nothing.
            3 -> {
                val adapter = first as ClickableItemAdapter
                val holder = second as ClickableItemViewHolder
                try {
                    (adapter.listener as ItemClickListener).onContactClick(
                        adapter.getItem(holder.bindingAdapterPosition)
                    )
                } catch (e: IllegalStateException) {
                    // Ignored
                }
            }
            // Pastes a clipboard phone number into the dialer query field, closing the paste popup
            // either way.
            5 -> {
                val fragment = first as DialerFragment
                val popupWindow = second as PopupWindow
                // isAdded is checked here and again before each UI change so that the popup, the
                // binding and the toast are not used once the fragment has left its activity.
                if (fragment.isAdded) {
                    val activity: Context? = fragment.activity
                    // "clipboard" is the same service name as Context.CLIPBOARD_SERVICE; a missing
                    // activity or an empty clipboard both leave item null.
                    val manager = activity?.getSystemService("clipboard") as ClipboardManager?
                    val primaryClip = manager?.primaryClip
                    val item: ClipData.Item? = if (manager != null && primaryClip != null) {
                        // Only the first item of the clip is considered.
                        primaryClip.getItemAt(0)
                    } else {
                        null
                    }
                    val text = item?.text
                    // matches() needs the whole text to be a phone number: "+1 555 0100" is
                    // pasted, while "call +1 555 0100" or "hello" gives the toast.
                    if (text != null && text.length != 0
                        && Patterns.PHONE.matcher(item.text.toString()).matches()
                    ) {
                        if (fragment.isAdded) {
                            popupWindow.dismiss()
                            fragment.binding.query.setText(item.text)
                            val autoFitEditText: AutoFitEditText = fragment.binding.query
                            val editable = autoFitEditText.text
                            // Moving the selection to the text length puts the cursor after the
                            // pasted number.
                            autoFitEditText.setSelection(editable?.length ?: 0)
                        }
                    } else if (fragment.isAdded) {
                        popupWindow.dismiss()
                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.paste_no_number),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // Same contact lookup as branch 2, but the activity comes from the fragment held in
            // adapter.callSettings; a missing fragment or activity makes the click do nothing.
            6 -> {
                val adapter = first as RecentCallsAdapter
                val number = second as String?
                val fragment = adapter.callSettings
                if (fragment != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val queryHandler = ContactLookupQueryHandler(activity)
                        if (!TextUtils.isEmpty(number) && !TextUtils.equals("-1", number)) {
                            // Here the handler's activity is cast to FragmentActivity before the
                            // permission check and request.
                            val host = queryHandler.activity as FragmentActivity
                            if (FunctionHelper.hasPermission(host, "android.permission.READ_CONTACTS")) {
                                val contentUri = Uri.withAppendedPath(
                                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                    Uri.encode(number)
                                )
                                val projection = arrayOf("lookup")
                                queryHandler.startQuery(3, number, contentUri, projection, null, null, null)
                            } else {
                                host.requestPermissions(arrayOf("android.permission.READ_CONTACTS"), 1)
                            }
                        }
                    }
                }
            }
            // Closes the permission rationale dialog, then tells the chain task to finish.
            7 -> {
                val dialog: Dialog = first as PermissionRationaleDialog
                val chainTask = second as PermissionChainTask
                dialog.dismiss()
                chainTask.finish()
            }
            // The row position itself is the returned value, not an item, so tapping the first row
            // returns selectedDuration 0.
            8 -> {
                val adapter = first as AnnouncerOptionAdapter
                val selectedDuration = (second as DurationViewHolder).bindingAdapterPosition
                // selectedIndex is updated before finishing so the adapter reflects the choice
                // while the screen closes.
                adapter.selectedIndex = selectedDuration
                val activity = adapter.activity as AnnouncerDurationActivity
                val intent = Intent()
                intent.putExtra("selectedDuration", selectedDuration)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            // Records the tapped locale as the adapter's selection, then returns it only when
            // clickListener is set; that listener must be the AnnouncerLanguageActivity.
            9 -> {
                val adapter = first as LanguageAdapter
                val holder = second as LanguageViewHolder
                adapter.selection = adapter.items?.get(holder.bindingAdapterPosition)
                val listener = adapter.clickListener
                if (listener != null) {
                    // Locale is Serializable, so it goes into the intent through the Serializable
                    // overload of putExtra.
                    val locale = adapter.items?.get(holder.bindingAdapterPosition) as Locale?
                    val activity = listener as AnnouncerLanguageActivity
                    val intent = Intent()
                    // The key is spelled "selectedLocate", and the receiver must read exactly that
                    // key.
                    intent.putExtra("selectedLocate", locale)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            // Same as branch 8, but for the number screen and the key "selectedNumber".
            10 -> {
                val adapter = first as AnnouncerOptionAdapter
                val selectedNumber = (second as NumberViewHolder).bindingAdapterPosition
                adapter.selectedIndex = selectedNumber
                val activity = adapter.activity as AnnouncerNumberActivity
                val intent2 = Intent()
                intent2.putExtra("selectedNumber", selectedNumber)
                activity.setResult(Activity.RESULT_OK, intent2)
                activity.finish()
            }
            // Passes the item at the clicked row to adapter.listener; an IllegalStateException is
            // logged and the click has no other effect.
            11 -> {
                val adapter = first as SelectionAdapter
                val holder = second as SelectionViewHolder
                try {
                    adapter.listener.onItemSelected(adapter.getItem(holder.bindingAdapterPosition))
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            // Deletes a quick message only when valueIsStatic is false; true and a null entity
            // both show the cannot-delete toast.
            12 -> {
                val activity = first as QuickMessageActivity
                val quickMessageEntity = second as QuickMessageEntity?
                when (quickMessageEntity?.valueIsStatic) {
                    true -> Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.cant_delete_default_message),
                        Toast.LENGTH_LONG
                    ).show()
                    // lifecycleScope launches on the main thread by default, and the delete is
                    // cancelled if the activity is destroyed first.
                    false -> activity.lifecycleScope.launch {
                        activity.deleteQuickMessage(quickMessageEntity)
                    }
                    null -> Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.cant_delete_default_message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Same valueIsStatic gate as branch 12, but a false value opens the edit dialog
            // instead of deleting.
            13 -> {
                val activity = first as QuickMessageActivity
                val quickMessageEntity = second as QuickMessageEntity?
                when (quickMessageEntity?.valueIsStatic) {
                    true -> Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.cant_delete_default_message),
                        Toast.LENGTH_LONG
                    ).show()
                    false -> activity.showUpdateMessageDialog(quickMessageEntity)
                    null -> Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.cant_delete_default_message),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Dismisses the snackbar with code 3 before opening the pro screen.
            14 -> {
                val snackbar: SnackbarBase = first as SnackbarBuilder
                val activity = second as RingtoneActivity
                snackbar.dismiss(3)
                activity.openProActivity()
            }
            // Nothing happens unless the adapter has a listener, and that listener must be the
            // CallButtonsClickHandler that supplies the activity.
            15 -> {
                val adapter = first as CallButtonsAdapter
                val data = second as CallButtonEntity.Data?
                val listener = adapter.listener
                if (listener != null) {
                    val activity = (listener as CallButtonsClickHandler).activity
                    // SLIDE and DEFAULT always open the background preview with their own type,
                    // whatever is stored in preferences.
                    if (data?.callButton == CallButtonsType.SLIDE) {
                        val intent = Intent(activity.applicationContext, ViewBackgroundActivity::class.java)
                        // The preview receives the stored background type as text and the current
                        // background file name, read fresh on each click.
                        intent.putExtra("background_type", Preferences.getBackgroundsType(activity.applicationContext).toString())
                        intent.putExtra("background_file_name", Preferences.getCurrentSetFileName(activity.applicationContext))
                        intent.putExtra("call_button_type", CallButtonsType.SLIDE.toString())
                        activity.startActivity(intent)
                        // The interstitial is requested after the preview activity has been
                        // started.
                        activity.showInterstitialAd()
                    } else if (data?.callButton == CallButtonsType.DEFAULT) {
                        val intent2 = Intent(activity.applicationContext, ViewBackgroundActivity::class.java)
                        intent2.putExtra("background_type", Preferences.getBackgroundsType(activity.applicationContext).toString())
                        intent2.putExtra("background_file_name", Preferences.getCurrentSetFileName(activity.applicationContext))
                        intent2.putExtra("call_button_type", CallButtonsType.DEFAULT.toString())
                        activity.startActivity(intent2)
                        activity.showInterstitialAd()
                    } else {
                        // Any other button opens the preview as DOWNLOAD only when both the stored
                        // type and the stored id match the clicked data, that is, when it is
                        // already the applied button. Example: stored id 7, tapping id 7 opens the
                        // preview, while tapping id 9 goes to handleCallButtonClick.
                        if (Preferences.getCallButtonType(activity.applicationContext) == data?.callButton) {
                            if (Preferences.getCallButtonId(activity.applicationContext) == data?.id) {
                                val intent3 =
                                    Intent(activity.applicationContext, ViewBackgroundActivity::class.java)
                                intent3.putExtra(
                                    "background_type",
                                    Preferences.getBackgroundsType(activity.applicationContext).toString()
                                )
                                intent3.putExtra(
                                    "background_file_name",
                                    Preferences.getCurrentSetFileName(activity.applicationContext)
                                )
                                intent3.putExtra(
                                    "call_button_type",
                                    CallButtonsType.DOWNLOAD.toString()
                                )
                                // Unlike the SLIDE and DEFAULT cases, the downloaded button's id
                                // and animation type are passed along so the preview can show that
                                // exact button.
                                intent3.putExtra("call_button_id", data?.id)
                                intent3.putExtra("call_button_anim_type", data?.type)
                                activity.startActivity(intent3)
                                activity.showInterstitialAd()
                            } else {
                                CallButtonsActivity.handleCallButtonClick(activity, data)
                            }
                        } else {
                            CallButtonsActivity.handleCallButtonClick(activity, data)
                        }
                    }
                }
            }
            // Passes the clicked contact source and the clicked view to the adapter's callback.
            16 -> {
                val adapter = first as ItemAdapter
                val source = second as ContactSource?
                @Suppress("UNCHECKED_CAST")
                val callback = adapter.callback as (ContactSource?, View) -> Unit
                // view!! throws NullPointerException if onClick is ever called with a null view.
                callback.invoke(source, view!!)
            }
            // Dismisses the snackbar with code 3, then asks the activity to show its
            // default-dialer dialog.
            17 -> {
                val snackbar: SnackbarBase = first as SnackbarBuilder
                val activity = second as ViewBackgroundActivity
                snackbar.dismiss(3)
                activity.showDefaultDialerDialog()
            }
            // Makes the tapped mode current by storing it in adapter.callback and in the
            // activity's themeType, then redraws the list so the new choice is marked.
            18 -> {
                val adapter = first as ModeAdapter
                val activity = adapter.context as ChangeModeActivity
                val modes = adapter.items
                val holder = second as ModeViewHolder
                try {
                    val mode = modes[holder.bindingAdapterPosition]
                    adapter.callback = mode
                    // Each entry in items must be an Int, or this cast throws.
                    activity.themeType = mode as Int
                    activity.adapter?.notifyDataSetChanged()
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // No valid position: fall back to the first mode
                    val mode = modes[0]
                    adapter.callback = mode
                    activity.themeType = mode as Int
                    activity.adapter?.notifyDataSetChanged()
                }
            }
            // The row position indexes TelecomManager.callCapablePhoneAccounts, so the dialog's
            // rows must be in the same order as that list.
            19 -> {
                val accountIndex = (second as PhoneAccountViewHolder).bindingAdapterPosition
                val dialog = first as PhoneAccountChooseDialog
                try {
                    if (dialog.isAdded) {
                        val context: Context? = dialog.activity
                        val manager = context?.getSystemService("telecom") as TelecomManager
                        val callCapablePhoneAccounts: List<PhoneAccountHandle> =
                            manager.callCapablePhoneAccounts
                        // Uri.fromParts("tel", "5550100", null) gives "tel:5550100", with the
                        // number taken from the dialog.
                        val uri = Uri.fromParts("tel", dialog.phoneNumber, null)
                        val extras = Bundle()
                        // The chosen account goes under the key TelecomManager uses for a phone
                        // account handle, so the call is placed on that SIM or account.
                        extras.putParcelable(
                            "android.telecom.extra.PHONE_ACCOUNT_HANDLE",
                            callCapablePhoneAccounts[accountIndex]
                        )
                        val hostActivity = dialog.activity
                        if (hostActivity != null) {
                            if (ContextCompat.checkSelfPermission(hostActivity, "android.permission.CALL_PHONE")
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Without CALL_PHONE the method returns here: no call is placed,
                                // callPlaced stays unchanged, and the dialog stays open.
                                return
                            }
                            // callPlaced is set before placeCall, so it is already true if
                            // placeCall throws.
                            dialog.callPlaced = true
                            manager.placeCall(uri, extras)
                        }
                        // The dialog is dismissed even when its activity was null and no call was
                        // attempted.
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    // Any exception, such as no account at that index, shows the no-SIM toast and
                    // closes the dialog.
                    Toast.makeText(dialog.activity, dialog.getString(R.string.no_sim_account), Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
            }
            // Email entries open a send chooser, phone entries go through the phone-account
            // chooser, and null or other types are ignored.
            20 -> {
                val activity = first as ContactDetailActivity
                val model = second as EmailPhoneModel?
                if (model != null && model.mainType == MainType.EMAIL) {
                    val intent5 = Intent("android.intent.action.SEND")
                    // The "message/rfc822" type narrows the chooser to apps that handle email
                    // messages.
                    intent5.type = "message/rfc822"
                    // The address is passed as a one-element array, the form the EMAIL extra
                    // takes.
                    intent5.putExtra("android.intent.extra.EMAIL", arrayOf(model.value))
                    activity.startActivity(Intent.createChooser(intent5, activity.getString(R.string.send_email)))
                } else if (model != null && model.mainType == MainType.PHONE) {
                    FunctionHelper.startPhoneAccountChooseActivity(activity, model.value)
                }
            }
            // Starts the prepared intent from the context of the holder's root view; any failure
            // to launch is only logged.
            21 -> {
                val holder = first as ContactActionViewHolder
                val intent = second as Intent
                try {
                    val context = (holder.binding.root as ConstraintLayout).context
                    FunctionHelper.startActivityInAppIfPossible(context, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Fallback for every other code: routes call audio to Bluetooth and then to the
                // specific device tapped.
                val device = first as BluetoothDevice
                val dialog = second as AudioRouteDialog
                // When TelecomAdapter has no instance both requests are skipped, but the dialog is
                // still dismissed.
                TelecomAdapter.getInstance()?.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH)
                TelecomAdapter.getInstance()?.requestBluetoothAudio(device)
                dialog.dismiss()
            }
        }
    }
}
