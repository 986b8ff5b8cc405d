/*
 * Serves clicks for five actions: picking an entry in a list adapter, adding a typed number to the
 * system block list, requesting media permissions before a ringtone action, and choosing a photo
 * or a video call background. The three values are cast to the types each action expects, so a
 * mismatch throws ClassCastException on click. The photo and video paths share one flow. An
 * already-downloaded file opens a preview. Otherwise connectivity and premium rules are checked,
 * and the click shows an ad or premium dialog or starts a download coroutine in the fragment's
 * lifecycle scope.
 */
package ui.listeners

import snackbar.SnackbarBuilder as k
import a6.y_2
import adapters.MultiItemAdapter
import android.content.ContentValues
import android.content.Intent
import android.os.Build
import android.provider.BlockedNumberContract
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog as g_2
import androidx.lifecycle.lifecycleScope
import app.photos.BackgroundFragment as PhotoBackgroundFragment
import app.photos.PhotoDownloadCoroutine
import app.photos.VideoRewardFragment as VideoBackgroundFragment
import app.photos.DownloadDialogContinuation
import app.binding.InputFormBinding
import app.dialog.OnboardingDialog as PremiumDialog
import app.dialog.WatchAdDialog
import app.ringtone.adapter.RingtoneHolder
import app.ui.adapter.MaterialCardHolder
import app.ui.adapter.MaterialCardHolderB as VideoCardHolder
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.call_background.CallBackgroundActivity
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.models.PhotoBackgroundEntity
import com.torteren.call.dialer.contacts.models.RingtoneEntity
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity
import com.torteren.call.dialer.contacts.ringtone.RingtoneActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.listeners.LanguageViewHolder as SelectableItemHolder
import ringtone.ui.RingtoneRewardHandler as PermissionExplainCallback
import ringtone.ui.NativeAdCallbackDispatcher as PermissionRequestCallback
import ads2.SnackbarActionListener
import java.io.File

/**
 * Click listener shared by several screens; [action] selects which of them it serves
 * and decides how [first], [second] and [third] are read.
 */
class DialogClickListener(
  val first: Any?,
  val second: Any?,
  val third: Any?,
  val action: Int
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (action) {
      0 -> {
        // The adapter and holder casts run before the null check, so they apply even when nothing
        // is selected; a null value leaves the selection untouched.
        val value = first as String?
        val multiItemAdapter = second as MultiItemAdapter
        val languageViewHolder = third as SelectableItemHolder
        if (value != null) {
          // The value is stored first, so the adapter already holds the new selection when
          // onItemSelected runs with the holder's position.
          multiItemAdapter.selectedValue = value
          multiItemAdapter.onItemSelected(languageViewHolder.bindingAdapterPosition)
        }
      }

      1 -> {
        val binding = first as InputFormBinding
        val activity = second as BlockerActivity
        val dialog = third as g_2
        val inputEditText = binding.inputEditText
        val inputLayout = binding.inputLayout
        val text = inputEditText.getText()
        // Null or whitespace-only input, such as "  ", shows the enter-number error; any other
        // text must match Patterns.PHONE, so "abc" gets the valid-number error.
        if (!text.isNullOrBlank()) {
          if (!Patterns.PHONE.matcher(inputEditText.getText().toString()).matches()) {
            inputLayout.error = activity.getString(R.string.enter_valid_number)
          } else {
            // The number is stored exactly as typed, in COLUMN_ORIGINAL_NUMBER, through the system
            // blocked-numbers provider.
            val values = ContentValues()
            values.put(
              BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
              inputEditText.getText().toString()
            )
            activity.contentResolver
              .insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
            // This listener closes the dialog only after the insert; on either error it leaves the
            // dialog open with the message on the input layout.
            dialog.cancel()
            dialog.dismiss()
          }
        } else {
          inputLayout.error = activity.getString(R.string.enter_number)
        }
      }

      2 -> {
        val ringtoneHolder = first as RingtoneHolder
        // The entity may be null and is passed on unchanged. A holder position of -1 means it is
        // not bound to an adapter item, and then the click does nothing.
        val ringtoneEntity = third as RingtoneEntity.Data?
        if (ringtoneHolder.bindingAdapterPosition != -1) {
          val ringtoneActivity = second as RingtoneActivity
          // API 33 and above split storage access into per-media read permissions, so those three
          // are requested; older versions ask for the two storage permissions.
          val permissions = if (Build.VERSION.SDK_INT >= 33) {
            listOf(
              "android.permission.READ_MEDIA_IMAGES",
              "android.permission.READ_MEDIA_VIDEO",
              "android.permission.READ_MEDIA_AUDIO"
            )
          } else {
            listOf(
              "android.permission.WRITE_EXTERNAL_STORAGE",
              "android.permission.READ_EXTERNAL_STORAGE"
            )
          }
          val request = com.google.android.play.core.appupdate.b_2.F(ringtoneActivity).permissions(permissions)
          // The same callback class serves both the explain-reason and the forward-to-settings
          // steps, each with its own instance.
          request.explainReasonCallback = PermissionExplainCallback(ringtoneActivity)
          request.forwardToSettingsCallback = PermissionExplainCallback(ringtoneActivity)
          // The entity reaches only the request callback, together with the activity.
          request.request(PermissionRequestCallback(0, ringtoneActivity, ringtoneEntity))
        }
      }

      3 -> {
        val materialCardHolder = first as MaterialCardHolder
        val photoBackgroundEntity = third as PhotoBackgroundEntity.Data?
        if (materialCardHolder.bindingAdapterPosition != -1) {
          materialCardHolder.bindingAdapterPosition
          val photoBackgroundFragment = second as PhotoBackgroundFragment
          // Both image and thumbnail must be present, though only the image is used below; a null
          // entity fails this check too.
          if (photoBackgroundEntity?.image != null && photoBackgroundEntity.thumbnail != null) {
            val helper = FunctionHelper
            val name = helper.getName(photoBackgroundEntity.image)
            // The local file name comes from the image value; when FunctionHelper.getName returns
            // null there is no file, and the click falls through to the download path.
            val file = if (name != null) {
              File(helper.getBackgroundPhotoFolder(photoBackgroundFragment.activity), name)
            } else {
              null
            }
            if (file != null && file.exists()) {
              // Counts as already set only when the name matches the current one, ignoring case,
              // and the saved type is PHOTO. For example, sunset.jpg against SUNSET.JPG with type
              // PHOTO gives the toast, while the same name saved as VIDEO opens the preview.
              if (file.name.equals(Preferences.getCurrentSetFileName(photoBackgroundFragment.activity), ignoreCase = true)
                && Preferences.getBackgroundsType(photoBackgroundFragment.activity) == BackgroundsType.PHOTO
              ) {
                Toast.makeText(
                  photoBackgroundFragment.activity,
                  photoBackgroundFragment.getString(R.string.background_already_set),
                  Toast.LENGTH_SHORT
                ).show()
              } else {
                // Opens the preview with the photo type and file name, plus the saved call-button
                // type, id and animation type, as extras.
                val intent = Intent(photoBackgroundFragment.activity, ViewBackgroundActivity::class.java)
                intent.putExtra("background_type", BackgroundsType.PHOTO.toString())
                intent.putExtra("background_file_name", file.name)
                intent.putExtra(
                  "call_button_type",
                  Preferences.getCallButtonType(photoBackgroundFragment.activity).toString()
                )
                intent.putExtra("call_button_id", Preferences.getCallButtonId(photoBackgroundFragment.activity))
                intent.putExtra(
                  "call_button_anim_type",
                  Preferences.getCallButtonAnimationType(photoBackgroundFragment.activity)
                )
                photoBackgroundFragment.startActivity(intent)
                // The cast throws if the host activity is of another type; a null activity just
                // skips the interstitial.
                val callBackgroundActivity = photoBackgroundFragment.activity as CallBackgroundActivity?
                callBackgroundActivity?.showInterstitialAd()
              }
            } else if (helper.isInternetConnected(photoBackgroundFragment.activity)) {
              // A missing or finishing activity ends the click here without any message.
              val activity = photoBackgroundFragment.activity
              if (activity != null && !activity.isFinishing) {
                // Only users with no saved payload face the premium check; with a payload every
                // item, premium or not, downloads directly.
                if (Preferences.getPayload(photoBackgroundFragment.activity) == null) {
                  // Premium items are not downloaded directly for users without a purchase
                  if (photoBackgroundEntity.isPremium == 1) {
                    val callBackgroundActivity = photoBackgroundFragment.activity as CallBackgroundActivity?
                    if (callBackgroundActivity != null && callBackgroundActivity.canWatchAd) {
                      // When an ad can be watched, the ad dialog is shown and the folder path and
                      // image go to itemSelectListener, if set, before returning without a
                      // download.
                      WatchAdDialog().show(
                        photoBackgroundFragment.childFragmentManager,
                        WatchAdDialog::class.java.name
                      )
                      photoBackgroundFragment.itemSelectListener?.itemSelect(
                        helper.getBackgroundPhotoFolder(callBackgroundActivity).absolutePath,
                        photoBackgroundEntity.image
                      )
                      return
                    }
                    // With no ad available, the premium dialog is the only outcome for this item.
                    PremiumDialog().show(
                      photoBackgroundFragment.childFragmentManager,
                      PremiumDialog::class.java.name
                    )
                    return
                  }
                }
                // The try covers only starting the coroutine; launch returns at once, so failures
                // inside download surface in the lifecycle scope, not in this catch.
                try {
                  val lifecycleScope = photoBackgroundFragment.lifecycleScope
                  lifecycleScope.launch(Dispatchers.Main) { PhotoDownloadCoroutine(photoBackgroundFragment, photoBackgroundEntity).download() }
                } catch (e: Exception) {
                  e.printStackTrace()
                }
              }
            } else {
              // Offline with no local file: a snackbar reports no internet, and its X action goes
              // to SnackbarActionListener.
              val snackbar = k.make(
                photoBackgroundFragment.binding.root,
                photoBackgroundFragment.getString(R.string.no_internet),
                0
              )
              snackbar.setAction("X", SnackbarActionListener(snackbar, 9))
              snackbar.show()
            }
          }
        }
      }

      else -> {
        // Same flow as the photo branch, using the video value, the video folder and VIDEO as the
        // type; the entity needs both video and thumbnail.
        val videoCardHolder = first as VideoCardHolder
        val videoBackgroundEntity = third as VideoBackgroundEntity.Data?
        if (videoCardHolder.bindingAdapterPosition != -1) {
          val videoBackgroundFragment = second as VideoBackgroundFragment
          if (videoBackgroundEntity?.video != null && videoBackgroundEntity.thumbnail != null) {
            val helper = FunctionHelper
            val name = helper.getName(videoBackgroundEntity.video)
            val file = if (name != null) {
              File(helper.getBackgroundVideoFolder(videoBackgroundFragment.activity), name)
            } else {
              null
            }
            if (file != null && file.exists()) {
              // Only the file name is compared here, ignoring case; the saved background type is
              // not consulted, so a matching name saved as PHOTO still shows the toast.
              if (file.name.equals(Preferences.getCurrentSetFileName(videoBackgroundFragment.activity), ignoreCase = true)) {
                Toast.makeText(
                  videoBackgroundFragment.activity,
                  videoBackgroundFragment.getString(R.string.background_already_set),
                  Toast.LENGTH_SHORT
                ).show()
              } else {
                val intent = Intent(videoBackgroundFragment.activity, ViewBackgroundActivity::class.java)
                intent.putExtra("background_type", BackgroundsType.VIDEO.toString())
                intent.putExtra("background_file_name", file.name)
                intent.putExtra(
                  "call_button_type",
                  Preferences.getCallButtonType(videoBackgroundFragment.activity).toString()
                )
                intent.putExtra("call_button_id", Preferences.getCallButtonId(videoBackgroundFragment.activity))
                intent.putExtra(
                  "call_button_anim_type",
                  Preferences.getCallButtonAnimationType(videoBackgroundFragment.activity)
                )
                videoBackgroundFragment.startActivity(intent)
                val callBackgroundActivity = videoBackgroundFragment.activity as CallBackgroundActivity?
                callBackgroundActivity?.showInterstitialAd()
              }
            } else if (helper.isInternetConnected(videoBackgroundFragment.activity)) {
              val activity = videoBackgroundFragment.activity
              if (activity != null && !activity.isFinishing) {
                // As for photos, a saved payload skips the premium check entirely.
                if (Preferences.getPayload(videoBackgroundFragment.activity) == null) {
                  // Premium items are not downloaded directly for users without a purchase
                  if (videoBackgroundEntity.isPremium == 1) {
                    val callBackgroundActivity = videoBackgroundFragment.activity as CallBackgroundActivity?
                    if (callBackgroundActivity != null && callBackgroundActivity.canWatchAd) {
                      WatchAdDialog().show(
                        videoBackgroundFragment.childFragmentManager,
                        WatchAdDialog::class.java.name
                      )
                      // The listener gets the video folder path and the video value, as the photo
                      // branch does with its own folder and image.
                      videoBackgroundFragment.itemSelectListener?.itemSelect(
                        helper.getBackgroundVideoFolder(callBackgroundActivity).absolutePath,
                        videoBackgroundEntity.video
                      )
                      return
                    }
                    PremiumDialog().show(
                      videoBackgroundFragment.childFragmentManager,
                      PremiumDialog::class.java.name
                    )
                    return
                  }
                }
                // Runs DownloadDialogContinuation with the launched coroutine's scope as its
                // argument; as above, the catch sees only failures to launch.
                try {
                  val lifecycleScope = videoBackgroundFragment.lifecycleScope
                  lifecycleScope.launch(Dispatchers.Main) { DownloadDialogContinuation(videoBackgroundFragment, videoBackgroundEntity).invoke(this) }
                } catch (e: Exception) {
                  e.printStackTrace()
                }
              }
            } else {
              val snackbar = k.make(
                videoBackgroundFragment.binding.root,
                videoBackgroundFragment.getString(R.string.no_internet),
                0
              )
              // Built as in the photo branch, differing only in the listener's second argument.
              snackbar.setAction("X", SnackbarActionListener(snackbar, 10))
              snackbar.show()
            }
          }
        }
      }
    }
  }
}
