/*
 * Singleton wrapper whose getId hands each call on to IdSource.secondId().
 */
package app.ids;

import app.platform.IdSource;

public final class SecondIdProvider {
    public static final SecondIdProvider INSTANCE = new SecondIdProvider();

    public final int getId() {
        return IdSource.secondId();
    }
}
