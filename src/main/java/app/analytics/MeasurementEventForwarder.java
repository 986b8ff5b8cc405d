/*
 * Forwards only events whose name is in the bridge's name set, as message code 2 carrying the
 * event name, with the origin and params left out.
 */
package app.analytics;

import analyticsbase.AnalyticsHandle;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzjl;

public final class MeasurementEventForwarder
implements AppMeasurementSdk.OnEventListener {
    public final FilteredEventBridge filter;

    public MeasurementEventForwarder(FilteredEventBridge filteredEventBridge) {
        this.filter = filteredEventBridge;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampInMillis) {
        FilteredEventBridge filteredEventBridge = this.filter;
        // The set starts empty, so nothing is forwarded until names are added to it.
        if (!filteredEventBridge.eventNames.contains(name)) {
            return;
        }
        Bundle message = new Bundle();
        AnalyticsHandle analyticsHandle = AnalyticsConfig.excludedEventNames;
        String eventName = zzjl.zza(name);
        // When zzjl.zza returns null, the raw event name is sent instead.
        if (eventName == null) {
            eventName = name;
        }
        message.putString("events", eventName);
        filteredEventBridge.channel.onMessageTriggered(2, message);
    }
}
