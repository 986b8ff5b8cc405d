package channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/** The channels of the call receiver's notifications (API 26 and up). */
@RequiresApi(Build.VERSION_CODES.O)
object NotificationChannelFactory {

    /** "Caller ID": asks for the draw-over-apps permission the caller window needs. */
    @JvmStatic
    fun createCallerIdChannel() =
        NotificationChannel("Caller ID", "Caller ID", NotificationManager.IMPORTANCE_HIGH)

    /** "Call Info": the after-call summary of a call that just ended. */
    @JvmStatic
    fun createCallInfoChannel() =
        NotificationChannel("Call Info", "Call Info", NotificationManager.IMPORTANCE_HIGH)

    /** Lights and vibration; set before the channel is created, as later changes are ignored. */
    @JvmStatic
    fun configureChannel(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.enableVibration(true)
    }
}
