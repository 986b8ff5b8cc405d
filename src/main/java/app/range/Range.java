/*
 * Serializable pair of long bounds; no order between start and end is enforced.
 */
package app.range;

import java.io.Serializable;

public final class Range implements Serializable {
    public final long end;
    public final long start;

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
