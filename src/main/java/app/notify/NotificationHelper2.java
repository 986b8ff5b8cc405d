/*
 * Static shortcuts over platform and java.time APIs: building a notification channel, formatting
 * and converting dates, tagging a notification builder with a channel, and creating a symbolic
 * link.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class NotificationHelper2 {
    public static NotificationChannel createChannel(String id, String name) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
        return new NotificationChannel(id, name, 3);
    }

    public static String formatIsoDate(LocalDateTime dt) {
        return dt.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcOffset(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void setChannelId(Notification.Builder builder, String channelId) {
        builder.setChannelId(channelId);
    }

    public static void createSymbolicLink(Path link, Path target, FileAttribute<?>[] attrs) {
        try {
            Files.createSymbolicLink(link, target, attrs);
        } catch (Throwable t) {
            // rethrowUnchecked never returns; the throw keyword only satisfies the compiler's flow
            // check.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Because T is erased, the cast does nothing at run time, so any Throwable, checked ones such
     * as IOException included, propagates out of createSymbolicLink unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
