/*
 * Passes measurement events to the bridge's channel as message code 3, skipping events with no
 * origin or whose name is in AnalyticsConfig.excludedEventNames.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AllEventForwarder
implements AppMeasurementSdk.OnEventListener {
    public final AllEventBridge bridge;

    public AllEventForwarder(AllEventBridge allEventBridge) {
        this.bridge = allEventBridge;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        AllEventBridge allEventBridge = this.bridge;
        if (origin == null || AnalyticsConfig.excludedEventNames.contains(name)) {
            return;
        }
        // The message carries the event name, its timestamp and the params bundle as received,
        // under fixed keys.
        Bundle message = new Bundle();
        message.putString("name", name);
        message.putLong("timestampInMillis", timestampInMillis);
        message.putBundle("params", params);
        allEventBridge.channel.onMessageTriggered(3, message);
    }
}
