/*
 * Callable that reads a value from FirebaseAnalytics' inner field a: mode 0 returns zzG(), and any
 * other mode returns zzH().
 */
package app.executor;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.Callable;

public final class AnalyticsCallable implements Callable {
    public final int mode;
    public final FirebaseAnalytics analytics;

    public AnalyticsCallable(FirebaseAnalytics analytics, int mode) {
        this.mode = mode;
        this.analytics = analytics;
    }

    @Override
    public final Object call() {
        // Only 0 has its own branch; every nonzero mode takes the default branch.
        switch (this.mode) {
            case 0:
                return this.analytics.a.zzG();
            default:
                return this.analytics.a.zzH();
        }
    }
}
