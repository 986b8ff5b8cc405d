/*
 * Static helpers with no shared state. One releases a resource according to its runtime type, one
 * sets a call state label on a text view, one applies a linear transform, and one pulls a binder
 * wrapper out of a Parcel. The rest join strings and numbers through StringBuilder, and several
 * put the prefix argument first in the output even though it comes last in the parameter list.
 */
package app.activityresult;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.material.textview.MaterialTextView;
import com.torteren.call.dialer.contacts.callscreen.CallscreenActivity;
import com.torteren.call.dialer.contacts.helper.FunctionHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import okio.Path;

public abstract class Utils {
    /**
     * Branches are tried in order and the first matching type wins; a null argument matches none
     * of them and ends in the IllegalArgumentException at the bottom.
     */
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
            return;
        }
        if (autoCloseable instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) autoCloseable;
            // The shared common pool is never shut down; it is left running and the method
            // returns.
            if (executorService != ForkJoinPool.commonPool()) {
                boolean isTerminated = executorService.isTerminated();
                boolean interrupted = false;
                if (!isTerminated) {
                    executorService.shutdown();
                    boolean shutdownNowCalled = false;
                    do {
                        try {
                            // Waits in one-day slices until the executor reports termination, so
                            // this call can block for as long as queued tasks keep running.
                            isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException unused) {
                            // The first interruption escalates to shutdownNow; later interruptions
                            // just loop back into waiting.
                            if (!shutdownNowCalled) {
                                executorService.shutdownNow();
                                shutdownNowCalled = true;
                            }
                        }
                    } while (!isTerminated);
                    interrupted = shutdownNowCalled;
                    // The interrupt swallowed by the catch is restored on the calling thread once
                    // termination is reached.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Each of these Android types is released with its own recycle or release call; any other
        // type is rejected with an IllegalArgumentException.
        if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void setStateName(CallscreenActivity callscreenActivity, FunctionHelper functionHelper, Integer state, MaterialTextView materialTextView) {
        // The label text comes from FunctionHelper.getStateName, called with the activity's
        // application context rather than the activity itself.
        materialTextView.setText(functionHelper.getStateName(callscreenActivity.getApplicationContext(), state));
    }

    public static float scaleAndOffset(float value, float origin, float scale, float offset) {
        // For value 5, origin 2, scale 3 and offset 1: (5 - 2) * 3 + 1 = 10.
        return ((value - origin) * scale) + offset;
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled here, so callers must not read from or reuse it after this
        // returns.
        parcel.recycle();
        return asInterface;
    }

    public static String appendInt(int i, String prefix) {
        // The prefix comes first in the result even though it is the second parameter:
        // appendInt(7, "id") gives "id7".
        return new StringBuilder(prefix).append(i).toString();
    }

    public static String appendLong(long j, String prefix) {
        return new StringBuilder(prefix).append(j).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder, so the returned string includes whatever the builder
     * already held.
     */
    public static String appendIntAndString(StringBuilder sb, int i, String suffix) {
        sb.append(i);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendObject(Path fileSystemPath, String prefix) {
        return new StringBuilder(prefix).append(fileSystemPath).toString();
    }

    public static StringBuilder newBuilderWith(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder buildLong(String prefix, String suffix, long j) {
        // Output order is prefix, number, suffix: buildLong("a", "b", 5) gives "a5b".
        return new StringBuilder(prefix).append(j).append(suffix);
    }

    public static StringBuilder buildTwo(String prefix, String first, String second) {
        return new StringBuilder(prefix).append(first).append(second);
    }

    public static void appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    public static String joinStrings(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }
}
