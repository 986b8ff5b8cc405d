/*
 * Static wrappers that forward to the typed Bundle getters, the activity's back-invoked dispatcher
 * and two AccessibilityNodeInfo properties, with @JvmStatic so Java code can call them without the
 * object instance. Each method makes one call and keeps no state. The back-callback pair takes Any
 * and casts it, so the register and unregister calls should get the same callback object.
 */
package app.compat

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import java.io.Serializable
import java.util.ArrayList

object CompatApi {
    /**
     * Returns whatever the typed Bundle getter returns, which is null when the key is absent or
     * the stored value does not match clazz.
     */
    @JvmStatic
    fun <T> getParcelableCompat(bundle: Bundle, key: String?, clazz: Class<T>): T? {
        return bundle.getParcelable(key, clazz)
    }

    @JvmStatic
    fun <T> getParcelableArrayCompat(
        bundle: Bundle,
        key: String?,
        clazz: Class<T>
    ): Array<T>? {
        return bundle.getParcelableArray(key, clazz)
    }

    @JvmStatic
    fun <T> getParcelableArrayListCompat(
        bundle: Bundle,
        key: String?,
        clazz: Class<T>
    ): ArrayList<T>? {
        return bundle.getParcelableArrayList(key, clazz)
    }

    @JvmStatic
    fun <T> getSparseParcelableArrayCompat(
        bundle: Bundle, key: String?, clazz: Class<T>
    ): SparseArray<T>? {
        return bundle.getSparseParcelableArray(key, clazz)
    }

    @JvmStatic
    fun <T : Serializable> getSerializableCompat(bundle: Bundle, key: String?, clazz: Class<T>): T? {
        return bundle.getSerializable(key, clazz)
    }

    @JvmStatic
    fun getBackDispatcher(activity: Activity): OnBackInvokedDispatcher {
        return activity.onBackInvokedDispatcher
    }

    /**
     * Both casts throw ClassCastException if the arguments are not an OnBackInvokedDispatcher and
     * an OnBackInvokedCallback. The callback is added at PRIORITY_DEFAULT.
     */
    @JvmStatic
    fun registerBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback as OnBackInvokedCallback
        )
    }

    /**
     * Pass the same callback instance that was given to registerBackCallback, because the casts
     * here fail the same way on wrong types.
     */
    @JvmStatic
    fun unregisterBackCallback(dispatcher: Any, callback: Any) {
        (dispatcher as OnBackInvokedDispatcher).unregisterOnBackInvokedCallback(callback as OnBackInvokedCallback)
    }

    @JvmStatic
    fun isTextSelectable(nodeInfo: AccessibilityNodeInfo): Boolean {
        return nodeInfo.isTextSelectable
    }

    @JvmStatic
    fun getUniqueId(nodeInfo: AccessibilityNodeInfo): String? {
        return nodeInfo.uniqueId
    }
}
