/*
 * Forwards analytics events to an AppMeasurementSdk, but only when AnalyticsConfig accepts the
 * origin, the parameters and the event. It also stores at most one event bridge per origin in a
 * concurrent map. logEvent and registerListener share the injected SDK. registerListener wraps
 * that SDK and the caller's EventChannel in a FilteredEventBridge for origin "fiam" or an
 * AllEventBridge for "clx".
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.analytics.AllEventBridge;
import bridge.AnalyticsConfig;
import app.analytics.FilteredEventBridge;

import java.util.concurrent.ConcurrentHashMap;

import holder.ProductDetailsHolder;

public final class AnalyticsEventLogger implements AnalyticsConnector {
    public static volatile AnalyticsEventLogger instance;
    public final AppMeasurementSdk appMeasurement;
    /**
     * Keyed by origin string; registerListener writes a key only when no non-null bridge is
     * already stored for it.
     */
    public final ConcurrentHashMap wrappers;

    public AnalyticsEventLogger(AppMeasurementSdk appMeasurementSdk) {
        Preconditions.checkNotNull(appMeasurementSdk);
        this.appMeasurement = appMeasurementSdk;
        this.wrappers = new ConcurrentHashMap();
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        // A null bundle becomes an empty one, so the checks and the SDK call below never see null
        // and the "_r" entry can be added.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (AnalyticsConfig.isAllowedOrigin(origin) && AnalyticsConfig.isAllowedParams(bundle, name)
                && AnalyticsConfig.isAllowedEvent(origin, name, bundle)) {
            // Only the "clx" origin with the "_ae" event gets the extra long "_r" = 1, and it goes
            // into the caller's own bundle.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                bundle.putLong("_r", 1L);
            }
            this.appMeasurement.logEvent(origin, name, bundle);
        }
    }

    @Override
    public final ProductDetailsHolder registerListener(String origin, EventChannel eventChannel) {
        Object bridge;
        Preconditions.checkNotNull(eventChannel);
        if (AnalyticsConfig.isAllowedOrigin(origin) && !origin.isEmpty()) {
            ConcurrentHashMap concurrentHashMap = this.wrappers;
            // A second call for the same origin skips this block and returns null, so the first
            // registered channel is kept.
            if (!concurrentHashMap.containsKey(origin) || concurrentHashMap.get(origin) == null) {
                bridge = null;
                if ("fiam".equals(origin)) {
                    bridge = new FilteredEventBridge(this.appMeasurement, eventChannel);
                } else if ("clx".equals(origin)) {
                    bridge = new AllEventBridge(this.appMeasurement, eventChannel);
                }
                // Allowed origins other than "fiam" and "clx" get no bridge, and nothing is stored
                // for them.
                if (bridge == null) {
                    return null;
                }
                concurrentHashMap.put(origin, bridge);
                return new ProductDetailsHolder(27);
            }
        }
        return null;
    }
}
