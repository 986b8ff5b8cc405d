// Result.Failure and ContinuationImpl are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.helpers

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewParent
import android.view.Window
import android.webkit.WebView
import app.compat.PorterDuffCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigValues
import androidx.activity.SystemBarStyle
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException

/**
 * base whose subclasses supply edge-to-edge setup, raw writes and failure callbacks.
 */
abstract class AppUtils {

    /**
     * Does nothing by default, so subclasses override it only when they need window setup.
     */
    open fun setUpWindow(window: Window) {}

    abstract fun applyEdgeToEdge(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarDark: Boolean,
        navigationBarDark: Boolean
    );

    @Throws(IOException::class)
    abstract fun write(index: Int, data: ByteArray, length: Int)

    abstract fun onFailure(error: Throwable)

    companion object{

        // Returns the intercepted continuation when the argument is a standard library
        // ContinuationImpl, and the argument itself otherwise.
        fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
            @Suppress("UNCHECKED_CAST")
            return ((continuation as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: continuation
        }

        // The lower bound is checked first, so when min is greater than max, a value below min
        // returns min: clampFloat(5f, 10f, 0f) gives 10f, and clampFloat(2.5f, 0f, 1f) gives 1f.
        // NaN passes through unchanged because both comparisons are false.
        fun clampFloat(value: Float, min: Float, max: Float): Float {
            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }
        // Same rules as clampFloat, for Int: clampInt(7, 0, 3) gives 3, and clampInt(-2, 0, 3)
        // gives 0.
        fun clampInt(value: Int, min: Int, max: Int): Int {
            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }

        // only 1 picks CutCornerTreatment; every other id, negative ones included, gets
        // RoundedCornerTreatment.
        fun createForType(typeId: Int): CornerTreatment {
            return when (typeId) {
                0 ->{
                    RoundedCornerTreatment()
                }
                1 -> {
                    CutCornerTreatment()
                }

                else -> {
                   RoundedCornerTreatment()
                }
            }
        }

        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        // Finds the class loader of the WebView provider. From Android P it uses the public
        // getWebViewClassLoader; before that, it takes the class loader of the object returned by
        // WebView's hidden static getFactory, reached through reflection. Reflection failures in
        // that branch are rethrown wrapped in RuntimeException.
        fun getProviderFactory(): InvocationHandler {
            val classLoader = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                    WebView.getWebViewClassLoader()
                }
                else -> {
                    try {
                        val method = WebView::class.java.getDeclaredMethod("getFactory").apply {
                            isAccessible = true
                        }
                        // invoke(null) calls the static method, and the !! throws if that method
                        // returns null.
                        method.invoke(null)!!.javaClass.classLoader
                    } catch (e: NoSuchMethodException) {
                        throw RuntimeException(e)
                    } catch (e: InvocationTargetException) {
                        throw RuntimeException(e)
                    } catch (e: IllegalAccessException) {
                        throw RuntimeException(e)
                    }
                }
            }

            // Loads the class from that loader without running its static initializer, then calls
            // its static createWebViewProviderFactory. If the result is not an InvocationHandler,
            // the cast throws; the lookup and call may throw the exceptions listed in @Throws.
            return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader)
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        // Returns the Remote Config instance of the default FirebaseApp.
        fun getFirebaseInstance(): RemoteConfigValues {
            return RemoteConfigValues.getInstance()
        }

        // An Int count in SECONDS or a smaller unit always fits within MAX_NANOS once converted to
        // nanoseconds, so it is encoded directly. Larger units go through the Long overload, which
        // checks the range. For example, 3 SECONDS becomes 3000000000 ns, and the raw value is
        // 6000000000.
        fun toDuration(value: Int, unit: DurationUnit): Long {
            if (unit <= DurationUnit.SECONDS) {
                return toRawDurationNanos(PorterDuffCompat.convertDurationUnit(value.toLong(), unit, DurationUnit.NANOSECONDS))
            } else {
                return toDuration(value.toLong(), unit)
            }
        }

        // maxNsInUnit is MAX_NANOS expressed in the given unit. Values within plus or minus that
        // bound are stored in nanosecond form; anything outside it is converted to milliseconds
        // with TimeUnit.convert, clamped and stored in millisecond form.
        fun toDuration(value: Long, unit: DurationUnit): Long {
            val maxNsInUnit = PorterDuffCompat.convertDurationUnit(MAX_NANOS, DurationUnit.NANOSECONDS, unit)
            if (value in -maxNsInUnit..maxNsInUnit) {
                return toRawDurationNanos(PorterDuffCompat.convertDurationUnit(value, unit, DurationUnit.NANOSECONDS))
            } else {
                // TimeUnit.convert saturates at the Long bounds. The clamp then keeps millis small
                // enough that doubling it and adding one in toDurationRaw stays within Long.
                val millis = DurationUnit.MILLISECONDS.toTimeUnit().convert(value, unit.toTimeUnit()).coerceIn(-4611686018427387903L, 4611686018427387903L)
                return toDurationRaw(millis)
            }
        }

        // Millisecond form: the value is doubled and its lowest bit set, so 5 ms becomes 11.
        // toRawDurationNanos leaves that bit clear, which tells the two forms apart.
        fun toDurationRaw(valueMillis: Long): Long = (valueMillis.shl(1)) + 1

        // Nanosecond form: the value is doubled with the lowest bit clear, so 7 ns becomes 14.
        fun toRawDurationNanos(valueNanos: Long): Long = valueNanos.shl(1)

        // Upper bound, in nanoseconds, for values that toDuration keeps in nanosecond form.
        private val MAX_NANOS: Long = 4611686018426999999L


        // Clears the calling thread's interrupted status before blocking, so a pending interrupt
        // does not end the wait at once. The block then runs in an event loop on this thread with
        // an empty context, and the call returns its result or rethrows its exception.
        fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
            Thread.interrupted()
            return kotlinx.coroutines.runBlocking(EmptyCoroutineContext) { block() }
        }




        // Identical strings match at once. Otherwise firstSignature must be a single parenthesized
        // group: it must start with '(', its parentheses must balance, and the first ')' that
        // brings depth back to zero must be its last character. Only then is the trimmed inside
        // compared with secondSignature. For example, "( ab )" matches "ab", "(a)(b)" fails at the
        // first ')', "((a)" fails with depth 1 at the end, and a null secondSignature never
        // matches.
        fun matchesSignature(firstSignature: String, secondSignature: String?): Boolean {
            if (firstSignature == secondSignature) {
                return true
            }
            if (firstSignature.isEmpty()) {
                return false
            }
            var m = 0
            var depth = 0
            var i = 0
            while (i < firstSignature.length) {
                val c: Char = firstSignature[i]
                // m counts the characters read so far, so it is 0 only on the first pass and
                // equals i + 1 after the increment. The ')' check uses this to test whether the
                // closing parenthesis is the last character.
                if (m++ == 0 && c != '(') {
                    return false
                }
                if (c == '(') {
                    depth++
                } else if (c == ')' && --depth == 0 && m != firstSignature.length) {
                    return false
                }
                i++
            }
            return if (depth == 0) firstSignature.substring(1, firstSignature.length - 1).trim().toString() == secondSignature else false
        }

        // Runs the block on the current thread up to its first suspension, with no dispatcher. It
        // returns either the block's result or COROUTINE_SUSPENDED; in the second case, completion
        // receives the result later.
        fun <R, T> startCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Any? {
            return block.startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        // Creates the coroutine without starting or intercepting it; nothing runs until the
        // returned continuation is resumed with Unit.
        fun <R, T> createCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): Continuation<Unit> {
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        // Builds the message for a failed position check and does not test validity itself. A
        // negative index is reported first; next, a negative size throws IllegalArgumentException;
        // otherwise the index is reported as above size. For example, index 7, size 5 and desc
        // "end index" give "end index (7) must not be greater than size (5)".
        inline fun badElementIndex(index: Int, size: Int, desc: String?): String {
            return if (index < 0) {
                PorterDuffCompat.lenientFormat("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            } else {
                PorterDuffCompat.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        // Valid element indexes run from 0 to size - 1, so an index equal to size fails: index 3
        // with size 3 gives "index (3) must be less than size (3)". A negative size throws
        // IllegalArgumentException only when the index is not negative.
        fun checkElementIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) {
                return
            }
            val message = if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                PorterDuffCompat.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                PorterDuffCompat.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        // Unlike element indexes, positions may equal size: index 3 with size 3 passes, while
        // index 4 fails with the message from badElementIndex.
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badElementIndex(index, size, "index"))
            }
        }

        // Accepts 0 <= start <= end <= size. The message names the first bad value: a start
        // outside 0..size, then an end outside it, and otherwise an end below start. For example,
        // start 2, end 1 and size 5 give "end index (1) must not be less than start index (2)".
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) {
                            PorterDuffCompat.lenientFormat(
                                "end index (%s) must not be less than start index (%s)",
                                end,
                                start
                            )
                        } else {
                            badElementIndex(end, size, "end index")
                        }
                    } else {
                        badElementIndex(start, size, "start index")
                    }
                )
            }
        }

        fun setDrawableTint(target: Drawable, color: Int) {
            target.setTint(color)
        }

        @JvmStatic
        fun throwOnFailure(result: Any?) {
            if (result is Result.Failure) throw result.exception
        }

        @JvmStatic
        fun failure(exception: Throwable): Any {
            return Result.Failure(exception)
        }

    }
}
