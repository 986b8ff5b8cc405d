package app.ui.callbacks

import android.content.DialogInterface
import android.content.Intent
import android.speech.tts.TextToSpeech
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity

/**
 * OK of the announcer's speech alerts: kind 0 (the language's voice data is missing) offers the
 * speech engine's data install; kind 1 (the engine did not start) leaves the screen.
 */
class AnnouncerDialogClickHandler(
    private val activity: AnnouncerSettingActivity,
    private val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        when (kind) {
            0 -> try {
                activity.startActivity(Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> activity.finish()
        }
    }
}
