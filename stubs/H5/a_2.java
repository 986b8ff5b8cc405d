// Stand-in for the shortened name H5.a_2: kotlin.coroutines.intrinsics.CoroutineSingletons. The decompiled
// suspend lambdas only read COROUTINE_SUSPENDED into a local and never return it.
package H5;

public enum a_2 {
    COROUTINE_SUSPENDED
}
