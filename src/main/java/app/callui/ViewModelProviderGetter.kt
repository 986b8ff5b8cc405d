package app.callui

import com.torteren.call.dialer.contacts.main.MainActivity
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's view-model store (kind 0) or its default creation
 * extras (any other kind).
 */
class ViewModelProviderGetter(val activity: MainActivity, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Any kind other than 0 yields the creation extras. The value is read on every call.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
