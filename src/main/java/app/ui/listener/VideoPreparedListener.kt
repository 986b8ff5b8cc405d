/*
 * Fits a background video view to its video once the MediaPlayer is prepared, then sets the
 * playback to loop silently. type selects the host activity: 0 is ViewBackgroundActivity, 1 is
 * CallscreenActivity, and any other value is FakeCallScreenActivity. The three branches run the
 * same arithmetic and differ only in that cast, which throws ClassCastException if type does not
 * match the real activity.
 */
package app.ui.listener

import androidx.appcompat.app.AppCompatActivity

import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity
import com.torteren.call.dialer.contacts.fake_call.FakeCallScreenActivity
import com.torteren.call.dialer.contacts.view_background.ViewBackgroundActivity

class VideoPreparedListener(val activity: AppCompatActivity, val type: Int) : android.media.MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: android.media.MediaPlayer) {
        when (type) {
            0 -> {
                val actArg = activity as ViewBackgroundActivity
                // This is the video's aspect ratio, e.g. 1920x1080 gives 1.778.
                val videoRatio = mp.videoWidth.toFloat() / mp.videoHeight
                val viewRatio = actArg.binding.videoView.width.toFloat() / actArg.binding.videoView.height
                // This divides the video's width-to-height ratio by the view's. For example, a
                // 1920x1080 video in a 1080x1920 view gives 1.778 / 0.5625 = 3.16, which stretches
                // the view horizontally by 3.16.
                val ratio = videoRatio / viewRatio
                if (ratio >= 1f) {
                    actArg.binding.videoView.scaleX = ratio
                } else {
                    // This branch is for a taller video. For example, a 1080x1920 video in a
                    // 1080x1080 view gives a ratio of 0.5625, so scaleY becomes 1.778 and scaleX
                    // stays unchanged.
                    actArg.binding.videoView.scaleY = 1f / ratio
                }
                mp.isLooping = true
                // Both channel volumes are set to zero, so the background video plays muted.
                mp.setVolume(0f, 0f)
            }
            1 -> {
                val actArg = activity as CallscreenActivity
                val videoRatio = mp.videoWidth.toFloat() / mp.videoHeight
                val viewRatio = actArg.binding.videoView.width.toFloat() / actArg.binding.videoView.height
                val ratio = videoRatio / viewRatio
                if (ratio >= 1f) {
                    actArg.binding.videoView.scaleX = ratio
                } else {
                    actArg.binding.videoView.scaleY = 1f / ratio
                }
                mp.isLooping = true
                mp.setVolume(0f, 0f)
            }
            else -> {
                val actArg = activity as FakeCallScreenActivity
                val videoRatio = mp.videoWidth.toFloat() / mp.videoHeight
                val viewRatio = actArg.binding.videoView.width.toFloat() / actArg.binding.videoView.height
                val ratio = videoRatio / viewRatio
                if (ratio >= 1f) {
                    actArg.binding.videoView.scaleX = ratio
                } else {
                    actArg.binding.videoView.scaleY = 1f / ratio
                }
                mp.isLooping = true
                mp.setVolume(0f, 0f)
            }
        }
    }
}
