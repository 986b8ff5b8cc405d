/*
 * Supplier that calls its delegate at most once and returns the cached result afterwards; it keeps
 * the delegate so toString can describe it before the first call.
 */
package supplier;

import java.io.Serializable;

public final class MemoizedSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Written after value, so a thread that reads true through this volatile also sees the cached
     * value; both fields are transient, so a deserialized copy calls the delegate again.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizedSupplier(Supplier supplier) {
        delegate = supplier;
    }

    @Override
    public final Object get() {
        // Double-checked locking: the delegate is asked only once
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // A null result is cached like any other value, while an exception leaves
                    // initialized false, so the next call asks the delegate again.
                    Object t = delegate.get();
                    value = t;
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object description;
        if (initialized) {
            String valueOf = String.valueOf(value);
            description = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        } else {
            description = delegate;
        }
        String valueOf2 = String.valueOf(description);
        return new StringBuilder(valueOf2.length() + 19).append("Suppliers.memoize(").append(valueOf2).append(")").toString();
    }
}
