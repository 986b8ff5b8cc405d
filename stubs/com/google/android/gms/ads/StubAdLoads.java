// Stand-in helper for the Google Mobile Ads SDK stand-ins (not an SDK class): delivers a load
// result on the main looper, as the SDK does. Setting the system property ads.stub.fail to "true"
// makes every load fail with a LoadAdError (no fill), so the apps' failure paths run.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class StubAdLoads {
    private StubAdLoads() {
    }

    public static void deliver(Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Boolean.getBoolean("ads.stub.fail")) {
                onFailed.accept(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN));
            } else {
                onLoaded.run();
            }
        });
    }

    /** Runs a full-screen ad's show on the main looper: shown, then (after onShown) dismissed. */
    public static void show(FullScreenContentCallback callback, Runnable onShown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (onShown != null) {
                onShown.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
