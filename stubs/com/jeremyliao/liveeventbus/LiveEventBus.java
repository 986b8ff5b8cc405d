// Stand-in for LiveEventBus (live-event-bus-x is not served): one channel per key, each handing on to a
// MutableLiveData. Like the library, an observer only receives what is posted after it subscribed.
package com.jeremyliao.liveeventbus;

import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Map<String, Observable<Object>> CHANNELS = new HashMap<>();

    private LiveEventBus() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<Object> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Observable<>();
            CHANNELS.put(key, channel);
        }
        return (Observable<T>) channel;
    }
}
