// Stand-in for the shortened name a6.v_2: kotlinx.coroutines.CoroutineScope.
package a6;

import kotlinx.coroutines.CoroutineScope;

public interface v_2 extends CoroutineScope {
}
