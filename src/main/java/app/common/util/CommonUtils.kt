/*
 * Collects small stateless helpers used across the app: several build strings by appending ints,
 * strings or objects onto a StringBuilder in argument order, a few fill or copy maps, and one
 * releases a resource according to its runtime type. Each helper reads only its arguments, so they
 * can be called in any order. The only mutations outside a helper are to arguments it is given: a
 * map, a StringBuilder, a text view, or the resource being closed.
 */
package app.common.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.fragment.app.Fragment as I_2
import com.google.android.gms.internal.play_billing.zzep
import com.google.android.material.textview.MaterialTextView
import java.lang.Object as ValueFactory
import kotlin.jvm.internal.Intrinsics
import java.lang.Object as ClosableResource
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object CommonUtils {
    /**
     * Appends the int between base and suffix; for example 5, "id=", ";" gives "id=5;".
     */
    fun concatIntStrings(number: Int, base: String, suffix: String): String =
        StringBuilder(base).append(number).append(suffix).toString()

    fun concatFour(a: String, b: String, c: String, d: String): String =
        StringBuilder(a).append(b).append(c).append(d).toString()

    /**
     * Adds b and c to whatever zzep.zzC returns for a; Int addition wraps silently on overflow.
     */
    fun sumWithLibC(a: Int, b: Int, c: Int): Int = zzep.zzC(a) + b + c

    fun openPrefsEditor(
        context: Context?,
        label: String,
        name: String,
        mode: Int
    ): SharedPreferences.Editor {
        // label names the parameter in the null-check message
        Intrinsics.checkNotNullParameter(context, label)
        // The !! cannot fail here because the check above has already thrown for null. The editor
        // is returned uncommitted, so nothing is stored until the caller applies or commits it.
        return context!!.getSharedPreferences(name, mode).edit()
    }

    fun castFailure(value: Any): ClassCastException {
        // Reads the runtime class of value and then returns a new exception with no message;
        // throwing it is up to the caller.
        value.javaClass
        return ClassCastException()
    }

    fun iteratorCastFailure(iterator: Iterator<Any>): ClassCastException {
        // Consumes one element from the iterator, so its position moves forward by one; an empty
        // iterator throws NoSuchElementException here.
        iterator.next().javaClass
        return ClassCastException()
    }

    fun putPair(value1: Int, map: HashMap<Any, Any>, key1: String, value2: Int, key2: String) {
        // key2 is written second, so when both keys are equal the map ends up holding value2.
        map.put(key1, value1)
        map.put(key2, value2)
    }

    fun hashMix(first: Int, second: Int, text: String): Int =
        (text.hashCode() + first) * second

    fun singletonMap(type: Class<*>, factory: ValueFactory): HashMap<Class<*>, ValueFactory> {
        // Returns a mutable HashMap holding one entry, so callers may add more.
        val map = HashMap<Class<*>, ValueFactory>()
        map.put(type, factory)
        return map
    }

    fun logDebug(count: Int, prefix: String, tag: String) {
        // The message is prefix followed by count; for example "size=" and 4 log "size=4".
        Log.d(tag, StringBuilder(prefix).append(count).toString())
    }

    fun concatFragment(base: String, fragment: I_2, suffix: String): String =
        StringBuilder(base).append(fragment).append(suffix).toString()

    fun requireNull(value: Any?) {
        // Returns normally only for null; any other value throws.
        if (value != null) {
            throw ClassCastException()
        }
    }

    fun formatIntoText(args: Array<Any?>, count: Int, format: String, view: MaterialTextView) {
        // Arrays.copyOf truncates args to count, or pads them with nulls when count is larger. A
        // negative count throws. Formatting uses the default locale.
        view.setText(String.format(format, *Arrays.copyOf(args, count)))
    }

    fun unmodifiableCopy(map: HashMap<Any?, Any?>): Map<Any?, Any?> =
        Collections.unmodifiableMap(HashMap(map))

    fun closeQuietly(resource: ClosableResource) {
        // AutoCloseable is tested first, so any resource that also implements it is closed through
        // close() and never reaches a later branch.
        when (resource) {
            is AutoCloseable -> resource.close()
            is ExecutorService -> {
                var shouldInterupt = false
                // The common ForkJoinPool and executors that have already terminated are left
                // untouched.
                if (resource !== ForkJoinPool.commonPool() && !resource.isTerminated) {
                    resource.shutdown()

                    var terminated = false
                    // Waits in one-day slices until termination. On the first interrupt,
                    // shutdownNow cancels running work; later interrupts only keep the loop
                    // waiting.
                    while (!terminated) {
                        try {
                            terminated = resource.awaitTermination(1, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!shouldInterupt) {
                                resource.shutdownNow()
                                shouldInterupt = true
                            }
                        }
                    }

                    if (shouldInterupt) {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again here to let the caller see the interrupt.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            is TypedArray -> resource.recycle()
            is MediaMetadataRetriever -> resource.release()
            else -> {
                // Any type not matched above, other than MediaDrm, is rejected with
                // IllegalArgumentException.
                if ((resource as Any) !is MediaDrm) {
                    throw IllegalArgumentException()
                }
                (resource as Any as MediaDrm).release()
            }
        }
    }

    fun concatThree(first: String, second: String, third: String): String =
        StringBuilder(first).append(second).append(third).toString()

    /**
     * The suffix sits between the two ints; for example 3, 4, "(", "," gives "(3,4".
     */
    fun concatWithInts(first: Int, second: Int, base: String, suffix: String): String =
        StringBuilder(base).append(first).append(suffix).append(second).toString()

    fun concatFive(
        first: String,
        second: String,
        third: String,
        fourth: String,
        fifth: String
    ): String =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

    fun prependBuilder(builder: StringBuilder, base: String): String =
        StringBuilder(base).append(builder as Any).toString()

    fun buildMixed(first: Int, second: Int, base: String, middle: String, suffix: String): StringBuilder =
        StringBuilder(base).append(first).append(middle).append(second).append(suffix)

    fun appendAllTo(builder: StringBuilder, first: String, second: String, third: String): String {
        // Mutates the caller's builder, so its earlier contents come first in the result.
        builder.append(first)
        builder.append(second)
        builder.append(third)
        return builder.toString()
    }

    fun buildWithInt(number: Int, base: String, suffix: String): StringBuilder =
        StringBuilder(base).append(number).append(suffix)

    fun buildFiveStrings(
        base: String,
        second: String,
        third: String,
        fourth: String,
        fifth: String
    ): StringBuilder =
        StringBuilder(base).append(second).append(third).append(fourth).append(fifth)

    fun concatPlain4(first: String, second: String, third: String, fourth: String): String =
        first + second + third + fourth
}
