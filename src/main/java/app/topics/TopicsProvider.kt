/*
 * Picks an ad services topics backend for the running device and exposes its getTopics call as a
 * future. forContext compares the SDK level and the values of two id providers to decide which
 * adapter or factory to build, or returns null when none fits. fetchTopics then runs the suspend
 * call in a coroutine on the main dispatcher and hands the Deferred to FutureAdapter.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import android.util.Log
import app.helpers.FutureAdapter
import app.helpers.ResultFuture
import app.ids.FirstIdProvider
import app.ids.SecondIdProvider
import app.measurement.ManagerFactory
import app.topics.api.TopicsManagerAdapter
import app.topics.api.TopicsRequest
import app.topics.api.TopicsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Wrapper around a topics service chosen by the available ad services version,
 * exposing topic requests as futures.
 */
class TopicsProvider(private val service: TopicsService) {

    fun fetchTopics(request: TopicsRequest): ResultFuture<Any?> {
        // A new scope is created on each call and nothing here cancels it, so the request runs
        // until the service returns.
        val scope = CoroutineScope(Dispatchers.Main)
        val deferred = scope.async {
            service.getTopics(request)
        }
        return FutureAdapter.toFuture(deferred)
    }

    companion object {
        @JvmStatic
        fun forContext(context: Context): TopicsProvider? {
            // Branch order matters here. On Tiramisu and later the largest id threshold is tested
            // first, so id 12 gets adapter argument 2, id 7 gets 4 and id 4 gets 3. An id below 4
            // on those levels matches nothing, because the next branch tests for exactly API 31 or
            // 32, so the result is null.
            val delegate: TopicsService? = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    SecondIdProvider.getId() >= 11 -> {
                    val s = context.getSystemService(TopicsManager::class.java) as TopicsManager
                    TopicsManagerAdapter(s, 2)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    SecondIdProvider.getId() >= 5 -> {
                    val s = context.getSystemService(TopicsManager::class.java) as TopicsManager
                    TopicsManagerAdapter(s, 4)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    SecondIdProvider.getId() == 4 -> {
                    val s = context.getSystemService(TopicsManager::class.java) as TopicsManager
                    TopicsManagerAdapter(s, 3)
                }
                // On API 31 or 32 the first id provider decides instead. An id of 11 or more uses
                // factory argument 1, 9 or 10 uses argument 2, and anything lower gives null.
                Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2 -> {
                    when {
                        FirstIdProvider.getId() >= 11 -> {
                            val factory = ManagerFactory(context, 1)
                            // A NoClassDefFoundError, thrown when the adservices classes are
                            // absent at runtime, is logged and turned into null instead of
                            // propagating.
                            val created = try {
                                factory.invoke(context)
                            } catch (e: NoClassDefFoundError) {
                                Log.d(
                                    "TopicsManager",
                                    "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                                        (if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                                            Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                                        ) FirstIdProvider.getId() else 0)
                                )
                                null
                            }
                            created as TopicsService?
                        }
                        FirstIdProvider.getId() >= 9 -> {
                            val factory = ManagerFactory(context, 2)
                            val created = try {
                                factory.invoke(context)
                            } catch (e: NoClassDefFoundError) {
                                Log.d(
                                    "TopicsManager",
                                    "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
                                        (if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S ||
                                            Build.VERSION.SDK_INT == Build.VERSION_CODES.S_V2
                                        ) FirstIdProvider.getId() else 0)
                                )
                                null
                            }
                            created as TopicsService?
                        }
                        else -> null
                    }
                }
                else -> null
            }
            // With no delegate the method returns null, so callers must handle a missing provider.
            return delegate?.let { TopicsProvider(it) }
        }
    }
}
