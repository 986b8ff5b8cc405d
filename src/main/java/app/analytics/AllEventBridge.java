/*
 * Stores the event channel, then registers an AllEventForwarder on the measurement SDK so logged
 * events are passed on to that channel.
 */
package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import analytics.EventChannel;

public final class AllEventBridge {
    public final EventChannel channel;

    public AllEventBridge(AppMeasurementSdk appMeasurementSdk, EventChannel eventChannel) {
        this.channel = eventChannel;
        appMeasurementSdk.registerOnMeasurementEventListener(new AllEventForwarder(this));
    }
}
