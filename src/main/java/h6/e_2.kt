/*
 * Wraps segment creation as a two-argument function object. invoke converts the numeric id to
 * Long, casts prev to a nullable h6.j, and builds a new h6.j with 0 as its third argument. The
 * shared instance u records arity 2 and the createSegment signature.
 */
package h6

import Q5.p_2

class e_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.i_2(arity, owner, name, signature, flags), p_2<Any?, Any?, Any?> {

    override fun invoke(id: Any?, prev: Any?): Any? {
        val longValue = (id as Number).toLong()
        val segment = prev as h6.j?
        return h6.j(longValue, segment, 0)
    }

    companion object {
        @JvmField
        val u = e_2(
            2, i_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
