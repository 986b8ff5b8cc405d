/*
 * Runs the whole SDK setup on the IO dispatcher and returns once it finishes.
 */
package app.ads.appopen

import com.torteren.call.dialer.contacts.ContactApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ContactApplication.startupAds() {
    withContext(Dispatchers.IO) {
        setUpSdks()
    }
}
