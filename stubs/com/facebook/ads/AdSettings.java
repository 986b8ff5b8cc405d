// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdSettings.
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new HashSet<>();

    private AdSettings() {
    }

    public static void addTestDevices(Collection<String> deviceHashes) {
        TEST_DEVICES.addAll(deviceHashes);
    }
}
