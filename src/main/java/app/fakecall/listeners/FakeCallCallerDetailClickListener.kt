/*
 * Handles every click on the fake-call caller detail screen, with the action number given per view
 * choosing the branch. The branches close the screen, validate and save the caller, pick a photo,
 * reset the photo to the placeholder, or open the contact picker. Every branch works on the
 * activity's binding and fields. Results of the started pickers come back to the activity under
 * their request codes.
 */
package app.fakecall.listeners

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.contact_picker.ContactPickerActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallCallerDetailActivity
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.success.SuccessActivity

class FakeCallCallerDetailClickListener(
    val activity: FakeCallCallerDetailActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.finish()

            }

            1 -> {
                // Both fields are checked before anything is saved, so each blank field gets its
                // own error in the same click. Text made only of spaces counts as blank after
                // trimming.
                val name = (activity.binding.placeholderTwo as AppCompatEditText).text?.trim()

                if (name.isNullOrBlank()) {
                    (activity.binding.placeholderTwo as AppCompatEditText).error = activity.getString(R.string.enter_name)
                }

                val number = (activity.binding.placeholderThree as AppCompatEditText).text?.trim()

                if (number.isNullOrBlank()) {
                    (activity.binding.placeholderThree as AppCompatEditText).error = activity.getString(R.string.enter_valid_number)
                }

                // Saving happens only when both trimmed values are non-blank; otherwise the screen
                // stays open with the errors shown. The stored values are the trimmed texts, so "
                // x " is saved as "x".
                if (!name.isNullOrBlank() && !number.isNullOrBlank()) {
                    Preferences.setFakeCallImageSelected(
                        activity.applicationContext,
                        activity.hasCustomImage,
                    )
                    Preferences.setFakeCallerName(
                        activity.applicationContext,
                        (activity.binding.placeholderTwo as AppCompatEditText).text?.trim().toString()
                    )
                    Preferences.setFakeCallerNumber(
                        activity.applicationContext,
                        (activity.binding.placeholderThree as AppCompatEditText).text?.trim().toString()
                    )

                    // The activity is finished before the success screen with success_type 3 is
                    // started, so going back from that screen does not return here.
                    activity.finish()
                    activity.startActivity(
                        Intent(
                            activity.applicationContext,
                            SuccessActivity::class.java
                        ).putExtra("success_type", 3)
                    )
                }
            }

            2 -> {
                val intent = Intent()
                intent.type = "image/jpeg"
                intent.action = Intent.ACTION_GET_CONTENT
                val chooser =
                    Intent.createChooser(intent, activity.getString(R.string.select_image))
                // Request code 0 tags the picked image when it is returned to the activity.
                activity.startActivityForResult(chooser, 0)
            }

            3 -> {
                // Clearing the flag means a later save records that no custom image is chosen. The
                // placeholder is loaded circle-cropped with the memory cache skipped, so an
                // earlier cached photo is not shown in its place.
                activity.hasCustomImage = false
                activity.binding.retryButton.visibility = View.GONE
                com.bumptech.glide.b_2.c(activity.applicationContext)
                    .load(R.drawable.ic_contact_placeholder)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(u1.o_2.b)
                    .circleCrop()
                    .into(activity.binding.closeButton)
            }

            else -> {
                // Request code 12345 marks the result coming back from the contact picker.
                activity.startActivityForResult(
                    Intent(activity.applicationContext, ContactPickerActivity::class.java),
                    12345
                )
                activity.overridePendingTransition(2130772017, 2130772018)
            }
        }
    }
}
