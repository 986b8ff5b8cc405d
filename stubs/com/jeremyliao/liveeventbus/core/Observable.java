// Stand-in for LiveEventBus's Observable (live-event-bus-x is not served): post hands the value on to a
// MutableLiveData on the main thread; observers skip the value that was there before they subscribed.
package com.jeremyliao.liveeventbus.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class Observable<T> {
    private final MutableLiveData<Event<T>> liveData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int sequence;

    public void post(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(new Event<>(++sequence, value));
        } else {
            mainHandler.post(() -> liveData.setValue(new Event<>(++sequence, value)));
        }
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        Event<T> current = liveData.getValue();
        final int since = current != null ? current.sequence : 0;
        liveData.observe(owner, event -> {
            if (event.sequence > since) {
                observer.onChanged(event.value);
            }
        });
    }

    private static final class Event<T> {
        final int sequence;
        final T value;

        Event(int sequence, T value) {
            this.sequence = sequence;
            this.value = value;
        }
    }
}
