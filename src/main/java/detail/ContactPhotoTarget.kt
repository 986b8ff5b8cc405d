package detail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torteren.call.dialer.contacts.contact_detail.ContactDetailActivity

/**
 * Receives the contact's photo as a bitmap and lays it behind the header of the contact detail
 * screen. Nothing happens once the screen is finishing.
 */
class ContactPhotoTarget(val activity: ContactDetailActivity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (activity.isFinishing) return
        activity.binding.appBarLayout.background = BitmapDrawable(activity.resources, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
