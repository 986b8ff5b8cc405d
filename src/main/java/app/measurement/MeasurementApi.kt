/*
 * Wraps the platform MeasurementManager in suspend functions. Each open method forwards to a
 * companion function that takes the instance explicitly, so a subclass can override a method or
 * reuse the shared body. The working bodies turn the manager's executor-and-callback calls into
 * suspensions. They pass a ResultCallback built around the continuation, and the caller resumes
 * only when that callback completes it or the coroutine is cancelled. executeSuspending instead
 * runs ExecuteSuspendingBlock inside a coroutineScope.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import app.compat.ResultCallback
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Every call goes through this one manager instance, which the subclass's constructor supplies.
 */
abstract class MeasurementApi(
    val mMeasurementManager: MeasurementManager
) {

    open suspend fun deleteRegistrations(
        request: AnalyticsConfig
    ): Unit = deleteRegistrationsAsync(this, request)

    open suspend fun getApiStatus(): Int = getApiStatusAsync(this)

    open suspend fun registerSource(
        uri: Uri?,
        event: InputEvent?
    ): Unit = registerSourceAsync(this, uri, event)

    open suspend fun executeSuspending(block: InfoFragment): Unit =
        executeSuspendingAsync(this, block)

    open suspend fun registerTrigger(uri: Uri?): Unit = registerTriggerAsync(this, uri)

    open suspend fun registerWebSource(
        request: WebSourceRequest
    ): Unit = registerWebSourceAsync(this, request)

    open suspend fun registerWebTrigger(
        request: WebTriggerRequest
    ): Unit = registerWebTriggerAsync(this, request)

    companion object {
        // Always fails with a NullPointerException
        @JvmStatic
        suspend fun deleteRegistrationsAsync(
            this_: MeasurementApi,
            request: AnalyticsConfig
        ) {
            // The throw happens inside the suspend block, so it reaches the caller as an ordinary
            // exception and the coroutine never suspends.
            suspendCancellableCoroutine<Unit> {
                val manager = this_.mMeasurementManager
                throw NullPointerException()
            }
        }

        // The returned Int is whatever value the callback built around cont resumes it with, since
        // only that callback holds the continuation.
        @JvmStatic
        suspend fun getApiStatusAsync(
            this_: MeasurementApi
        ): Int = suspendCancellableCoroutine { cont ->
            this_.mMeasurementManager.getMeasurementApiStatus(
                androidx.arch.core.executor.a_2(2),
                ResultCallback(cont)
            )
        }

        @JvmStatic
        suspend fun registerSourceAsync(
            this_: MeasurementApi,
            uri: Uri?,
            event: InputEvent?
        ) {
            // Both uri and event go to the manager exactly as given, null included.
            suspendCancellableCoroutine { cont ->
                this_.mMeasurementManager.registerSource(
                    uri,
                    event,
                    androidx.arch.core.executor.a_2(2),
                    ResultCallback(cont)
                )
            }
        }

        @JvmStatic
        suspend fun executeSuspendingAsync(
            this_: MeasurementApi,
            block: InfoFragment
        ) {
            // coroutineScope returns only after ExecuteSuspendingBlock and any coroutines it
            // launches have finished, and a failure in any of them is rethrown here.
            coroutineScope(ExecuteSuspendingBlock(this_))
        }

        @JvmStatic
        suspend fun registerTriggerAsync(
            this_: MeasurementApi,
            uri: Uri?
        ) {
            suspendCancellableCoroutine { cont ->
                this_.mMeasurementManager.registerTrigger(
                    uri,
                    androidx.arch.core.executor.a_2(2),
                    ResultCallback(cont)
                )
            }
        }

        // Always fails with a NullPointerException
        @JvmStatic
        suspend fun registerWebSourceAsync(
            this_: MeasurementApi,
            request: WebSourceRequest
        ) {
            suspendCancellableCoroutine<Unit> {
                val manager = this_.mMeasurementManager
                throw NullPointerException()
            }
        }

        // Always fails with a NullPointerException
        @JvmStatic
        suspend fun registerWebTriggerAsync(
            this_: MeasurementApi,
            request: WebTriggerRequest
        ) {
            suspendCancellableCoroutine<Unit> {
                val manager = this_.mMeasurementManager
                throw NullPointerException()
            }
        }
    }
}
