/*
 * Glide bitmap target for a call-screen image view. When loading fails, it asks the activity to
 * show its default background, and if that throws, it loads the default contact icon into
 * binding.iconMute.
 */
package app.callscreen.ui

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.Glide
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity

class CallscreenAvatarTarget(private val activity: CallscreenActivity, target: AppCompatImageView) :
    BitmapImageViewTarget(target) {

    override fun onLoadFailed(drawable: Drawable?) {
        try {
            activity.showDefaultBackground()
        } catch (e: Exception) {
            Glide.with(activity.applicationContext).load(R.drawable.icon_default_contact).into(activity.binding.iconMute)
        }
    }
}
