package app.errors

import java.lang.reflect.Method

internal object SuppressionMethods {
    /**
     * Throwable.addSuppressed(Throwable), looked up by reflection; null when the runtime has no such method.
     */
    @JvmField
    val addSuppressedMethod: Method?

    init {
        // Only the one-argument overload whose parameter is exactly Throwable is accepted; the
        // loop stops at the first match.
        val methods = Throwable::class.java.methods
        var m: Method? = null
        for (me in methods) {
            if ("addSuppressed" == me.name) {
                val ts = me.parameterTypes
                if (ts.size == 1 && ts[0] == Throwable::class.java) {
                    m = me
                    break
                }
            }
        }
        // Stays null when no method matched.
        addSuppressedMethod = m
        // getSuppressed is searched for as well, but the result is not kept
        for (me in methods) {
            if ("getSuppressed" == me.name) {
                break
            }
        }
    }
}
