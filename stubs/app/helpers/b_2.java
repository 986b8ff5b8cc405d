// Stand-in for the shortened name app.helpers.b_2: kotlin.ResultKt (E = throwOnFailure).
package app.helpers;

import kotlin.ResultKt;

public final class b_2 {
    private b_2() {
    }

    public static void E(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
