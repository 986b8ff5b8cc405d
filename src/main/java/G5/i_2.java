/*
 * An interface with fold, get, minusKey and plus operations keyed by h_2.
 */
package G5;

import functions.SuspendFunction2;

public interface i_2 {
    Object fold(Object initial, SuspendFunction2 operation);

    g_2 get(h_2 key);

    i_2 minusKey(h_2 key);

    i_2 plus(i_2 context);
}
