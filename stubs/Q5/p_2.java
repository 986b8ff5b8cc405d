// Stand-in for the shortened name Q5.p_2: kotlin.jvm.functions.Function2.
package Q5;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
}
