/*
 * Initializes the app's ad and networking SDKs at startup inside one try block, so an exception is
 * logged and the remaining steps are skipped. Stored ad preferences are read first and passed to
 * initMobileAds, which runs on the main dispatcher and suspends until the SDK reports that it is
 * ready. Only after that are the test device ids applied.
 */
package app.ads.appopen

import android.app.Application
import android.os.Build
import android.util.Log
import android.webkit.WebView
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.torteren.call.dialer.contacts.ContactApplication
import com.torteren.call.dialer.contacts.helper.AudienceNetworkInitializeHelper
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.Preferences
import com.androidnetworking.AndroidNetworking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ContactApplication.setUpSdks() {
    try {
        AudienceNetworkInitializeHelper.initialize(applicationContext)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            // Only a secondary process gets a suffix. From API 28, WebView data cannot be shared
            // between processes, so each process needs its own directory.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        val openAdDisplay = Preferences.isOpenAdDisplay(applicationContext)
        val payload = Preferences.getPayload(applicationContext)
        val adsId = Preferences.getAdmobAdJsonV1(applicationContext)
        val appOpenId = adsId?.appOpen
        AndroidNetworking.initialize(applicationContext)

        // Suspends here. The request configuration below is set only after initialization
        // completes, back on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            initMobileAds(
                application = this@setUpSdks,
                openAdDisplay = openAdDisplay,
                payload = payload,
                appOpenId = appOpenId,
            )
        }
        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(FunctionHelper.getAdmobTestDeviceIds())
            .build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        AdSettings.addTestDevices(FunctionHelper.getFacebookTestDeviceIds())
    } catch (e: Exception) {
        Log.e("MyApplication", "setUpSdks() error", e)
    }
}
