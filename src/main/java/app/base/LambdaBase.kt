package app.base

import Q5.r_2
import kotlin.jvm.internal.i_2

/**
 * Abstract base that passes fixed constructor arguments to [i_2].
 */
abstract class LambdaBase protected constructor() : i_2(0, null, null, null, 0), r_2 {
    companion object {
        const val DEFAULT_ARITY: Int = 0
    }
}
