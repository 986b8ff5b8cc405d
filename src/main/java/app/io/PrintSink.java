/*
 * Adapts a print target to the SupportUtils callback, so cancelWorkByName prints its message as a
 * single line on that target.
 */
package app.io;

import java.io.PrintStream;
import java.io.PrintWriter;

import app.support.util.SupportUtils;

public final class PrintSink extends SupportUtils {
    public final int kind;
    public final Object target;

    public PrintSink(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // app.support.util.SupportUtils
    public final void cancelWorkByName(String message) {
        // Kind 0 casts the target to PrintStream and any other kind to PrintWriter, so a
        // mismatched pair fails with ClassCastException.
        switch (this.kind) {
            case 0:
                ((PrintStream) this.target).println((Object) message);
                return;
            default:
                ((PrintWriter) this.target).println((Object) message);
                return;
        }
    }
}
