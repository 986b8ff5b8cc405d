package util;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * Settings of a notification channel that only exist from API 26 (O) on, so callers check the SDK
 * version first. They take effect only before the channel is created.
 */
public final class NotificationChannelUtils {
    private NotificationChannelUtils() {
    }

    /** The call's notification shows in full on the lock screen. */
    public static void configureChannel(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
