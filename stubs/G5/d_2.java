// Stand-in for the shortened name G5.d_2: kotlin.coroutines.Continuation, as the decompiled Java
// suspend lambdas (I5.i_2 subclasses) name it.
package G5;

import kotlin.coroutines.Continuation;

public interface d_2 extends Continuation<Object> {
}
