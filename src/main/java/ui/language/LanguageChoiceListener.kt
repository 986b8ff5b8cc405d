/*
 * Handles the buttons of the language selection screen, where option picks the action. Option 0
 * only closes the screen; every other value saves the chosen language, applies it as the app
 * locale, closes the screen and, unless the screen was opened from settings, routes onward.
 * Routing goes to the intro while the intro flag is false, then to the overlay permission step
 * while drawing over other apps is not allowed, and otherwise to the main screen with isFromIntro
 * set.
 */
package ui.language

import android.content.Intent
import android.os.LocaleList
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.torteren.call.dialer.contacts.helper.Preferences
import com.torteren.call.dialer.contacts.intro.IntroActivity
import com.torteren.call.dialer.contacts.intro.IntroOverlayPermissionActivity
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.main.MainActivity
import java.util.Locale

/**
 * option is fixed at construction and read on each click, so one listener instance always performs
 * the same action.
 */
class LanguageChoiceListener(
    val activity: LanguageSelectActivity,
    val option: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (option) {
            // Leaves the screen without saving anything, so the stored language and locale stay as
            // they were.
            0 -> {
                activity.finish()
            }

            1 -> {
                // The selected flag and the code are stored before the locale is applied; a null
                // code is stored as null even though English is applied below. For example, "fr"
                // is stored and applied as a one-locale list holding French.
                Preferences.setLanguageSelected(activity.applicationContext, true)
                Preferences.setAppLanguageCode(activity.applicationContext, activity.appLanguageCode)
                // Falls back to English when no language was chosen
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.wrap(LocaleList(Locale.forLanguageTag(activity.appLanguageCode ?: "en"))))
                activity.finish()
                // When opened from settings the flow stops after finishing; no further screen is
                // started.
                if (!activity.isFromSetting) {
                    if (!Preferences.getIntro(activity.applicationContext)) {
                        activity.startActivity(
                            Intent(
                                activity.applicationContext,
                                IntroActivity::class.java
                            )
                        )
                    } else if (!Settings.canDrawOverlays(activity.applicationContext)) {
                        // Reached only once the intro flag is true; Settings.canDrawOverlays
                        // reports whether the app may draw over other apps.
                        activity.startActivity(
                            Intent(
                                activity.applicationContext,
                                IntroOverlayPermissionActivity::class.java
                            )
                        )
                    } else {
                        val intent = Intent(
                            activity.applicationContext,
                            MainActivity::class.java
                        );
                        // Only this last destination gets an extra; the intro and overlay screens
                        // start with plain intents.
                        intent.putExtra("isFromIntro", true);
                        activity.startActivity(intent)
                    }
                }
            }

            else -> {
                // Any option other than 0 or 1 runs the same steps as option 1, so option 2, for
                // example, also saves and applies the language.
                Preferences.setLanguageSelected(activity.applicationContext, true)
                Preferences.setAppLanguageCode(activity.applicationContext, activity.appLanguageCode)
                // Falls back to English when no language was chosen
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.wrap(LocaleList(Locale.forLanguageTag(activity.appLanguageCode ?: "en"))))
                activity.finish()
                if (!activity.isFromSetting) {
                    if (!Preferences.getIntro(activity.applicationContext)) {
                        activity.startActivity(
                            Intent(
                                activity.applicationContext,
                                IntroActivity::class.java
                            )
                        )
                    } else if (!Settings.canDrawOverlays(activity.applicationContext)) {
                        activity.startActivity(
                            Intent(
                                activity.applicationContext,
                                IntroOverlayPermissionActivity::class.java
                            )
                        )
                    } else {
                        val intent = Intent(activity.applicationContext, MainActivity::class.java)
                        intent.putExtra("isFromIntro", true)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
