/*
 * Memoizing supplier like MemoizedSupplier, but delegate is a public field assigned from outside
 * and cleared after the first call so it can be garbage collected.
 */
package supplier;

import java.util.Objects;

public final class SynchronizedMemoizedSupplier implements Supplier {
    public volatile boolean initialized;
    public Object value;
    public volatile Supplier delegate;

    @Override
    public final Object get() {
        // Double-checked locking; the delegate is released once the value is cached
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // requireNonNull throws if get runs before delegate is assigned; the lock is
                    // then released and a later call tries again.
                    Object t = Objects.requireNonNull(delegate).get();
                    value = t;
                    initialized = true;
                    delegate = null;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        Object obj = delegate;
        // A null delegate is read as the cached state, so calling toString before delegate is
        // assigned prints the value branch with null.
        if (obj == null) {
            String valueOf = String.valueOf(value);
            obj = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        }
        String valueOf2 = String.valueOf(obj);
        return new StringBuilder(valueOf2.length() + 19).append("Suppliers.memoize(").append(valueOf2).append(")").toString();
    }
}
