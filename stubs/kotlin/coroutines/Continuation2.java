// Stand-in for the name kotlin.coroutines.Continuation2: kotlin.coroutines.Continuation, as the decompiled
// Java suspend lambdas that extend coroutines.internal.UnaryLambda name it (create takes and returns it).
package kotlin.coroutines;

public interface Continuation2 extends Continuation<Object> {
}
