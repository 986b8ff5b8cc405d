package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import analytics.EventChannel;

import java.util.HashSet;

/**
 * Registers its listener on construction, so events can arrive as soon as the constructor runs.
 */
public final class FilteredEventBridge {
    public final EventChannel channel;
    public final HashSet eventNames;

    public FilteredEventBridge(AppMeasurementSdk appMeasurementSdk, EventChannel eventChannel) {
        this.channel = eventChannel;
        appMeasurementSdk.registerOnMeasurementEventListener(new MeasurementEventForwarder(this));
        this.eventNames = new HashSet<>();
    }
}
