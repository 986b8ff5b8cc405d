/*
 * Holds a value that may not be set yet: callbacks registered while it is unset are chained onto
 * source, and callbacks registered once it is set are called with it right away.
 */
package deferred;

import app.ads.ProviderStub;

import app.ads2.AppCallbacks;

import ringtone.ui.NativeAdCallbackDispatcher;

import t3.a_2;
import t3.b_2;
import t3.c_2;

public final class DeferredValue implements c_2, b_2 {
    public static final AppCallbacks POOL = new AppCallbacks(5);
    public static final ProviderStub UNSET_MARKER = new ProviderStub(3);
    public a_2 source;
    public volatile c_2 value;

    public DeferredValue(AppCallbacks listener, c_2 value) {
        this.source = listener;
        this.value = value;
    }

    @Override
    public final void a(a_2 callback) {
        c_2 current = this.value;
        ProviderStub unset = UNSET_MARKER;
        if (current != unset) {
            callback.e(current);
            return;
        }
        c_2 latest;
        c_2 existing;
        // Rechecks under the lock, since the value may have been set after the volatile read.
        synchronized (this) {
            latest = this.value;
            if (latest != unset) {
                existing = latest;
            } else {
                a_2 previous = this.source;
                this.source = new NativeAdCallbackDispatcher(9, previous, callback);
                existing = null;
            }
        }
        // A non-null existing means the value appeared between the two reads; the callback then
        // runs outside the lock.
        if (existing != null) {
            callback.e(latest);
        }
    }

    @Override
    public final Object get() {
        return this.value.get();
    }

}
