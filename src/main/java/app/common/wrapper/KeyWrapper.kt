/*
 * Wraps a ValueKey so two wrappers are equal exactly when their keys are equal, and each wrapper
 * hashes as its key.
 */
package app.common.wrapper

import keys.ValueKey

class KeyWrapper(val key: ValueKey) : ValueWrapper() {
    override fun equals(other: Any?): Boolean {
        return other is KeyWrapper && other.key == this.key
    }

    override fun hashCode(): Int {
        return this.key.hashCode()
    }
}
