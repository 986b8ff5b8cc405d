/*
 * Binds one registered result callback to a lifecycle. On start it puts the callback into the
 * registry's callbacks map under its key and delivers any result that arrived while it was away.
 * On stop it removes the callback, and on destroy it unregisters the key. Each stored result is
 * removed before delivery, so it reaches the callback only once.
 */
package app.activityresult

import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.activityresult.contract.ActivityResultContract
import com.bumptech.glide.c_2

class ActivityResultObserver<I, O>(
    private val registry: ActivityResultRegistry,
    private val key: String,
    private val callback: ActivityResultCallback<O>,
    private val contract: ActivityResultContract<I, O>,
) : LifecycleEventObserver {

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        val callbacks = registry.callbacks
        val pendingResults = registry.pendingResults
        val savedState = registry.savedState
        if (Lifecycle.Event.ON_START == event) {
            callbacks[key] = PendingActivityResult(contract, callback)
            // A parsed result from pendingResults is delivered before any ActivityResult found in
            // savedState through c_2.s, so both can fire on one start.
            if (pendingResults.containsKey(key)) {
                @Suppress("UNCHECKED_CAST")
                val pendingResult = pendingResults[key] as O
                pendingResults.remove(key)
                callback.onActivityResult(pendingResult)
            }
            val activityResult =
                c_2.s(savedState, key, ActivityResult::class.java) as ActivityResult?
            if (activityResult != null) {
                savedState.remove(key)
                callback.onActivityResult(
                    contract.parseResult(
                        activityResult.resultCode,
                        activityResult.data
                    )
                )
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            callbacks.remove(key)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            registry.unregister(key)
        }
    }
}
