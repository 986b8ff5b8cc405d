// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AudienceNetworkAds:
// initialization completes at once with success (reported on the main looper).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static final class InitSettingsBuilder {
        private InitListener initListener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        public void initialize() {
            // Here the flag turns true at once, before any listener runs and even with no
            // listener; in the Audience Network SDK it turns true only after initialization
            // succeeds.
            initialized = true;
            InitListener listener = initListener;
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult() {
                @Override
                public boolean isSuccess() {
                    return true;
                }

                @Override
                public String getMessage() {
                    return "Initialized";
                }
            }));
        }
    }
}
