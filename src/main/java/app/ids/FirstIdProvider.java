/*
 * Singleton wrapper whose getId hands each call on to IdSource.firstId().
 */
package app.ids;

import app.platform.IdSource;

public final class FirstIdProvider {
    public static final FirstIdProvider INSTANCE = new FirstIdProvider();

    public final int getId() {
        return IdSource.firstId();
    }
}
