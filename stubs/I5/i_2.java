// Stand-in for the shortened name I5.i_2: kotlin.coroutines.jvm.internal.SuspendLambda, as the decompiled
// Java suspend lambdas extend it (create takes and returns G5.d_2). The coroutine machinery calls
// create(value, Continuation); that call is handed on to the subclass's create(value, d_2).
package I5;

import G5.d_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class i_2 extends SuspendLambda implements d_2 {
    public i_2(int arity, d_2 completion) {
        super(arity, completion);
    }

    public abstract d_2 create(Object value, d_2 completion);

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        if (completion instanceof d_2) {
            return (Continuation<Unit>) (Object) create(value, (d_2) completion);
        }
        final Continuation<Object> outer = (Continuation<Object>) completion;
        return (Continuation<Unit>) (Object) create(value, new d_2() {
            @Override
            public CoroutineContext getContext() {
                return outer.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                outer.resumeWith(result);
            }
        });
    }
}
