/*
 * Observes a lifecycle, with type choosing the job. Type 0 removes a DispatcherTask from its
 * MainDispatcherHolder on destroy. Any other type sets up back handling on create.
 */
package lifecycle.observers

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.backpress.BackDispatcherHolder
import app.compat.CompatApi

class LifecycleEventHandler(val type: Int, val first: Any? , val second:Any? ) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Wrong argument types surface as a ClassCastException only when the matching event fires.
        when (type) {
            0 -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (first as  MainDispatcherHolder).remove(second as  DispatcherTask)
                }
            }
            else -> {
                // The activity's back dispatcher is stored on the holder before the holder's own
                // callback is registered.
                if (event == Lifecycle.Event.ON_CREATE) {
                    (first as  BackDispatcherHolder).backDispatcher = CompatApi.getBackDispatcher(second as  ComponentActivity)
                    first.register(first.callback)
                }
            }
        } }
}
