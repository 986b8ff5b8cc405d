/*
 * Handles the settings rows by starting an activity for each: in-app screens by class, and the
 * store, a share chooser or a mail app through implicit intents. Store and mail intents go through
 * open, which catches ActivityNotFoundException. The share chooser and in-app screens are started
 * directly.
 */
package com.torteren.call.dialer.contacts.setting

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.torteren.call.dialer.contacts.R
import com.torteren.call.dialer.contacts.language_select.LanguageSelectActivity
import com.torteren.call.dialer.contacts.privacy.PrivacyPolicyActivity

/**
 * The "more" rows of the settings screen: language, store pages, sharing, terms, feedback, privacy.
 */
object MoreUtils {
    fun openLanguage(activity: Activity) {
        activity.startActivity(
            Intent(activity, LanguageSelectActivity::class.java).putExtra("isFromSetting", true)
        )
    }

    fun openMoreApps(activity: Activity) {
        // Searches the store by publisher, using the app_name string as the publisher name.
        open(activity, "market://search?q=pub:" + activity.getString(R.string.app_name))
    }

    fun rateApp(activity: Activity) {
        open(activity, "market://details?id=" + activity.packageName)
    }

    fun shareApp(activity: Activity) {
        // Only the store link for this package is shared, as plain text.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + activity.packageName
        )
        // The chooser is a system activity, so this call is not routed through open.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)))
    }

    /**
     * Terms and privacy both open PrivacyPolicyActivity with no extras, so they show the same
     * screen.
     */
    fun openTerms(activity: Activity) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }

    fun sendFeedback(activity: Activity) {
        // mailto: with no address leaves the recipient empty; only apps that handle mailto SENDTO
        // receive this intent.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
        open(activity, intent)
    }

    fun openPrivacyPolicy(activity: Activity) {
        activity.startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
    }

    private fun open(activity: Activity, uri: String) {
        open(activity, Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    // A phone without a store or mail app has no handler; the row then does nothing.
    private fun open(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
