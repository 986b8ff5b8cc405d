package app.callui

import com.torteren.call.dialer.contacts.main.MainActivity
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's default view-model provider factory.
 */
class DefaultViewModelFactoryGetter(val activity: MainActivity) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * The factory is read on every call, not captured at construction.
     */
    override fun invoke(): Any? {
        return activity.defaultViewModelProviderFactory
    }
}
