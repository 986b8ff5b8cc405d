package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import analytics.EventChannel;

import java.util.HashSet;

/**
 * Registers its listener on construction, so events can arrive as soon as the constructor runs;
 * the name set is made first.
 */
public final class FilteredEventBridge {
    public final EventChannel channel;
    public final HashSet eventNames;

    public FilteredEventBridge(AppMeasurementSdk appMeasurementSdk, EventChannel eventChannel) {
        this.channel = eventChannel;
        this.eventNames = new HashSet<>();
        appMeasurementSdk.registerOnMeasurementEventListener(new MeasurementEventForwarder(this));
    }
}
