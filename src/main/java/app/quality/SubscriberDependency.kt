/*
 * Pairs a coroutine mutex with an optional Crashlytics sessions subscriber that can be assigned
 * later; toString prints both.
 */
package app.quality

import kotlinx.coroutines.sync.Mutex
import com.google.firebase.crashlytics.internal.common.CrashlyticsAppQualitySessionsSubscriber

data class SubscriberDependency(
    val mutex: Mutex,
    var subscriber: CrashlyticsAppQualitySessionsSubscriber? = null
) {
    override fun toString(): String = "Dependency(mutex=$mutex, subscriber=$subscriber)"
}
