package app.ads

import android.util.Patterns
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.photos.BackgroundFragment
import app.photos.PhotoGridRefreshCallback
import app.photos.ShimmerAdCallbackAlt
import app.photos.VideoRewardFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.torteren.call.dialer.contacts.api.APIService
import com.torteren.call.dialer.contacts.api.ApiClient
import com.torteren.call.dialer.contacts.helper.Preferences

/**
 * Carries on a background list load once Remote Config has been fetched. kind 14 is the photo
 * page (BackgroundFragment), any other kind the video page (VideoRewardFragment). A failed fetch
 * does nothing.
 */
class ConfigCompleteListener(
    val activity: FragmentActivity,
    val config: FirebaseRemoteConfig,
    val fragment: Fragment,
    val kind: Int
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            return
        }
        // The remote value is stored first and then read back, as the ringtone screen does.
        Preferences.setAPIUrl(activity.applicationContext, config.getString("api_url"))
        val url = Preferences.getAPIUrl(activity.applicationContext)
        // A URL that fails the WEB_URL pattern means no request is made.
        val valid = url != null && Patterns.WEB_URL.matcher(url).matches()
        when (kind) {
            14 -> {
                val page = fragment as BackgroundFragment
                page.apiUrl = url
                if (valid) {
                    ApiClient.getRetrofit(url!!).create(APIService::class.java)
                        .getPhotoBackgrounds(page.page)
                        .enqueue(PhotoGridRefreshCallback(page))
                }
            }
            else -> {
                val page = fragment as VideoRewardFragment
                page.apiUrl = url
                if (valid) {
                    ApiClient.getRetrofit(url!!).create(APIService::class.java)
                        .getVideoBackgrounds(page.page)
                        .enqueue(ShimmerAdCallbackAlt(page))
                }
            }
        }
    }
}
