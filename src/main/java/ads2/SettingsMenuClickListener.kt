/*
 * Maps a settings-menu click to one screen or system action, picked by the fixed action code the
 * listener was built with. Codes 0 to 14 each have a branch, and any other code opens the
 * voicemail configuration. Most in-app screens are started with an explicit Intent and then
 * followed by fragment.showInterstitialAd. The caller-ID branch asks for a role through
 * startActivityForResult and falls back to an alert dialog. The rating and system-settings
 * branches catch launch failures. Nearly every branch first checks fragment.isAdded, so clicks
 * that arrive after the fragment detaches are ignored.
 */
package ads2

import app.ads.RoleIntentHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder as AlertDialogBuilder
import android.app.role.RoleManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.announce.AnnouncerSettingActivity
import com.torteren.call.dialer.contacts.blocker.BlockerActivity
import com.torteren.call.dialer.contacts.change_mode.ChangeModeActivity
import com.torteren.call.dialer.contacts.faq.FAQActivity
import com.torteren.call.dialer.contacts.flash.FlashSettingActivity
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity
import com.torteren.call.dialer.contacts.pro.ProActivity
import com.torteren.call.dialer.contacts.quick_message.QuickMessageActivity
import com.torteren.call.dialer.contacts.setting.SettingActivity
import com.torteren.call.dialer.contacts.speed_dial.SpeedDialActivity

/**
 * One instance is made per menu entry. Because action is fixed for the listener's lifetime, the
 * same view always triggers the same branch.
 */
class SettingsMenuClickListener(
    val fragment: DialerSetupFragment,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view is not used. Only the action code decides what happens, so view may be
     * null.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The isAdded check comes before startActivity and getString, since both need the
                // fragment to be attached to an activity.
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                LanguageSelectActivity::class.java
                            ).putExtra(
                                "isFromSetting", true
                            )
                        )
                        // The interstitial is requested after the new screen has been started, and
                        // only while activity is non-null.
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            1 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                FAQActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            2 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                FlashSettingActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            // The Pro screen, like the privacy policy in code 4, is opened without an interstitial
            // ad.
            3 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                ProActivity::class.java
                            )
                        )
                    }
                    else -> {}
                }
            }
            4 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                PrivacyPolicyActivity::class.java
                            )
                        )
                    }
                    else -> {}
                }
            }
            5 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                SettingActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            6 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                SpeedDialActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            7 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                AnnouncerSettingActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            8 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                BlockerActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            9 -> {
                // The `== true` comparison treats a null result, for example when activity is
                // null, the same as "not the default caller ID", so the role request proceeds.
                // When the app already holds the role, the click does nothing.
                when (FunctionHelper.isDefaultCallerId(fragment.activity) == true) {
                    false -> {
                        // The safe cast leaves roleManager null when there is no activity or when
                        // the service is not a RoleManager.
                        val roleManager =
                            fragment.activity?.getSystemService(Context.ROLE_SERVICE) as RoleManager?

                        val intent = roleManager?.let {
                            // The role request intent is built only when a RoleManager exists.
                            // Otherwise intent stays null and the explanatory dialog is shown
                            // instead.
                            RoleIntentHelper.createRoleIntent(it)
                        }
                        // ActivityNotFoundException from startActivityForResult lands in the catch
                        // below, which shows the same dialog as the null-intent case.
                        try {
                            when (intent) {
                                // With no role intent available, the user is told the feature is
                                // unsupported. Pressing OK opens the system voice input settings.
                                null -> {
                                    val builder =
                                        fragment.activity?.let {
                                            AlertDialogBuilder(
                                                it,
                                                R.style.CustomMaterialAlertDialog
                                            )
                                        }
                                    builder?.setTitle(fragment.getString(R.string.attention))
                                    builder?.setMessage(fragment.getString(R.string.txt_unsupported_feature))
                                    builder?.setPositiveButton(fragment.getString(R.string.ok)) { _, _ ->
                                        val sendIntent = Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)
                                        fragment.startActivity(sendIntent)
                                    }
                                    // The dialog is built in any case but only shown while the
                                    // fragment is attached.
                                    when (fragment.isAdded) {
                                        true -> {
                                            builder?.show()
                                        }
                                        else -> {}
                                    }

                                }
                                else -> {
                                    // The outcome is delivered to the fragment's onActivityResult
                                    // under fragment.callerIdRequestCode, and that request code is
                                    // how the fragment tells this result apart.
                                    fragment.startActivityForResult(
                                        intent,
                                        fragment.callerIdRequestCode
                                    )
                                }
                            }
                        } catch (e: ActivityNotFoundException) {
                            // This fallback repeats the null-intent dialog for the case where no
                            // activity can handle the role request.
                            val builder =
                                fragment.activity?.let {
                                    AlertDialogBuilder(
                                        it,
                                        R.style.CustomMaterialAlertDialog
                                    )
                                }
                            builder?.setTitle(fragment.getString(R.string.attention))
                            builder?.setMessage(fragment.getString(R.string.txt_unsupported_feature))
                            builder?.setPositiveButton(fragment.getString(R.string.ok)) { _, _ ->
                                val sendIntent = Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)
                                fragment.startActivity(sendIntent)
                            }
                            when (fragment.isAdded) {
                                true -> {
                                    builder?.show()
                                }
                                else -> {}
                            }

                        }


                    }
                    else -> {}
                }

            }
            // Rating opens the store page first, then the web page. Unlike other branches, a total
            // failure is only printed and nothing is shown to the user.
            10 -> {
                if (fragment.isAdded) {
                    try {
                        // The market: scheme needs an installed store app. Without one this throws
                        // ActivityNotFoundException and falls through to the http URL.
                        fragment.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + fragment.activity?.packageName)
                            )
                        )
                    } catch (anfe: ActivityNotFoundException) {
                        // The second attempt uses an http store URL, which any browser can handle.
                        try {
                            fragment.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + fragment.activity?.packageName)
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            anfe.printStackTrace()
                        }
                    }
                }
            }
            11 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                ChangeModeActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            12 -> {
                when (fragment.isAdded) {
                    true -> {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                QuickMessageActivity::class.java
                            )
                        )
                        fragment.activity?.let { fragment.showInterstitialAd(it) }
                    }
                    else -> {}
                }
            }
            // The call settings screen is opened through an action string, and any exception shows
            // a long toast instead.
            13 -> {
                when (fragment.isAdded) {
                    true -> {
                        try {
                            val intent = Intent("android.telecom.action.SHOW_CALL_SETTINGS")
                            // This flag starts the call settings screen in a new task rather than
                            // the current one.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            fragment.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(fragment.activity, fragment.getString(R.string.call_setting_not_supported), Toast.LENGTH_LONG).show()
                        }
                    }
                    else -> {}
                }

            }
            // Sound settings use the standard Settings action, and a failure shows a short toast.
            14 -> {
                when (fragment.isAdded) {
                    true -> {
                        try {
                            fragment.startActivity(Intent(Settings.ACTION_SOUND_SETTINGS))
                        } catch (e: Exception) {
                            Toast.makeText(fragment.activity, fragment.getString(R.string.sound_setting_not_supported), Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                // Every code outside 0 to 14 ends up here and tries to open voicemail
                // configuration.
                when (fragment.isAdded) {
                    true -> {
                        try {
                            // The voicemail configuration action is given as a literal string. If
                            // no activity handles it, the exception is caught and shown as a
                            // toast.
                            val intent = Intent("android.telephony.action.CONFIGURE_VOICEMAIL")
                            fragment.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(fragment.activity, fragment.getString(R.string.voice_mail_not_supported), Toast.LENGTH_SHORT).show()
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
