/*
 * Gathers static helpers alongside one instance method that enqueues a work request. The helpers
 * form groups: argument and bounds checks that throw on bad input, and a null-first comparison.
 * There are three calculations over a layout manager, an orientation helper and two child views,
 * and a check that component providers and their dependencies contain no duplicates or cycles.
 * Others cover SQLite queries for changed rows and the last row id, a one-slot cache for a
 * database wrapper, and small EditText, URI, typeface and bundle helpers. The static helpers keep
 * no state of their own; o stores its result in the holder it is given.
 */
package i1

import I0.c_2
import T0.k
import U0.p_2
import U0.r_2
import V0.e_2
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.N_2
import androidx.recyclerview.widget.a0_2
import androidx.recyclerview.widget.y_2
import com.google.firebase.components.DependencyCycleException
import deferred.b_2
import deferred.g_2
import deferred.h_2
import deferred.i_2
import deferred.o_2
import java.util.Collections
import java.util.HashSet
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

abstract class a_2 {
    companion object {
        @JvmStatic
        fun a(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun b(deletes: Int) {
            if (deletes < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun c(key: Any?, value: Any?) {
            if (key == null) {
                val exception = NullPointerException("null key in entry: null=$value")
                throw exception
            }
            if (value == null) {
                val exception = NullPointerException("null value in entry: $key=null")
                throw exception
            }
        }

        @JvmStatic
        fun d(value: Int, name: String?) {
            require(value >= 0) { "$name cannot be negative but was: $value" }
        }

        @JvmStatic
        fun e(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun f(c1: Comparable<Any?>?, c2: Comparable<Any?>?): Int {
            if (c1 === c2) {
                return 0
            } else if (c1 == null) {
                return -1
            } else if (c2 == null) {
                return 1
            }
            return c1.compareTo(c2)
        }

        @JvmStatic
        fun g(
            state: a0_2,
            mOrientationHelper: y_2?,
            startChild: View?, endChild: View?,
            layoutManager: N_2,
            smoothScrollbarEnabled: Boolean,
        ): Int {
            if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
                return 0
            }
            if (!smoothScrollbarEnabled) {
                return abs(N_2.H(startChild) - N_2.H(endChild)) + 1
            }
            val itemsBetweenScrollbars: Int = mOrientationHelper!!.b(endChild) - mOrientationHelper.e(startChild)
            val totalSpace = mOrientationHelper.l()
            return min(totalSpace, itemsBetweenScrollbars)
        }

        @JvmStatic
        fun h(
            state: a0_2,
            mOrientationHelper: y_2,
            startChild: View?,
            endChild: View?,
            layoutManager: N_2,
            smoothScrollbarEnabled: Boolean,
            reverseLayout: Boolean,
        ): Int {
            if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
                return 0
            }
            val scrolledToward = min(N_2.H(startChild), N_2.H(endChild))
            val scrolledAwayFrom = max(N_2.H(startChild), N_2.H(endChild))
            val itemsBefore = if (reverseLayout)
                max(0, state.b() - scrolledAwayFrom - 1)
            else
                max(0, scrolledToward)
            if (!smoothScrollbarEnabled) {
                return itemsBefore
            }
            val laidOutArea = abs(mOrientationHelper.b(endChild) - mOrientationHelper.e(startChild))
            val itemRange = abs(N_2.H(startChild) - N_2.H(endChild)) + 1
            val avgSizePerRow = laidOutArea.toFloat() / itemRange

            return Math.round(itemsBefore * avgSizePerRow + (mOrientationHelper.k() - mOrientationHelper.e(startChild)))
        }

        @JvmStatic
        fun i(
            state: a0_2,
            mOrientationHelper: y_2,
            startChild: View?, endChild: View?,
            layoutManager: N_2,
            smoothScrollbarEnabled: Boolean,
        ): Int {
            if (layoutManager.v() == 0 || state.b() == 0 || startChild == null || endChild == null) {
                return 0
            }

            if (!smoothScrollbarEnabled) {
                return state.b()
            }

            val extend: Int = mOrientationHelper.b(endChild)
            val startIndex: Int = mOrientationHelper.e(startChild)

            val laidOutArea = extend - startIndex
            val itemRange = abs(N_2.H(startChild) - N_2.H(endChild)) + 1
            val avgSizePerRow = laidOutArea.toFloat() / itemRange

            return (avgSizePerRow * state.b()).toInt()
        }

        @JvmStatic
        fun j(toIndex: Int, size: Int) {
            if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }

        @JvmStatic
        fun k(unsortedComponents: ArrayList<b_2>) {

            val graph: MutableMap<h_2, MutableSet<g_2>> = HashMap(unsortedComponents.size)

            // Build a graph of component nodes, with an edge from each component to the components it depends on.
            for (component in unsortedComponents) {
                // One g_2 is created per component and shared by every key it is filed under, so
                // edges added through any key reach the same node.
                val node = g_2(component)
                for (anInterface in component.b as Set<o_2>) {
                    // A component with e == 0 must be the only provider under its key. A non-zero
                    // e files it under a separate key whose flag is true, where any number of
                    // providers may share the set.
                    val isSingle = component.e == 0
                    val key = h_2(anInterface, !isSingle)
                    if (!graph.containsKey(key)) {
                        graph[key] = HashSet()
                    }
                    val nodes = graph.getValue(key)
                    if (!nodes.isEmpty() && isSingle) {
                        throw IllegalArgumentException("Multiple components provide $anInterface.")
                    }
                    nodes.add(node)
                }
            }

            // Only dependencies whose c is 0 become edges, and the key's flag is true when
            // dependency.b is 2. A key that no component provides is skipped by the continue, so
            // it adds no edge and raises no error here.
            for (node in graph.values.flatten()) {
                for (dependency in node.a.c as Set<i_2>) {
                    if (dependency.c == 0) {
                        val key = h_2(
                            dependency.a,
                            dependency.b == 2,
                        )
                        val dependencyNodes = graph[key] ?: continue

                        // node.b records what node depends on, and dependencyNode.c records what
                        // depends on it; the sort below empties the c sets.
                        for (dependencyNode in dependencyNodes) {
                            node.b.add(dependencyNode)
                            dependencyNode.c.add(node)
                        }
                    }
                }
            }

            // Topological sort: repeatedly take out nodes that no remaining node depends on.
            val nodes = HashSet<g_2>()
            graph.values.forEach { nodes.addAll(it) }

            val roots = HashSet<g_2>()
            // For example, if A depends on B, then B.c holds A and A.c is empty, so A starts as
            // the only root. Taking A out empties B.c, B becomes a root, and visitedCount reaches
            // 2.
            nodes.filterTo(roots) { it.c.isEmpty() }

            var visitedCount = 0
            while (roots.isNotEmpty()) {
                val root = roots.iterator().next()
                roots.remove(root)

                visitedCount++
                for (child in root.b as Set<g_2>) {
                    child.c.remove(root)
                    if (child.c.isEmpty()) {
                        roots.add(child)
                    }
                }
            }

            // A visited count below the component count is reported as a cycle. The message lists
            // the components of nodes that still have both incoming and outgoing edges, such as A
            // and B when each depends on the other.
            if (visitedCount != unsortedComponents.size) {
                val componentsOnCycle = ArrayList<Any?>()
                nodes.filter {
                    it.c.isNotEmpty() && it.b.isNotEmpty()
                }.forEach { componentsOnCycle.add(it.a) }
                throw DependencyCycleException("Dependency cycle detected: ${componentsOnCycle.toTypedArray().contentToString()}")
            }
        }

        @JvmStatic
        fun m(db: G0.a_2): Long {
            // Returns -1 without a second query when the most recent statement changed no rows;
            // otherwise it returns column 0 of SELECT last_insert_rowid(). use closes each
            // statement after it is read.
            val newCount = n(db)

            return if (newCount == 0) -1
            else db.p0("SELECT last_insert_rowid()").use {
                it.j0()
                it.getLong(0)
            }
        }

        /**
         * Number of rows changed by the most recent statement.
         */
        @JvmStatic
        fun n(db: G0.a_2): Int =
            db.p0("SELECT changes()").use { statement ->
                statement.j0()
                // toInt keeps only the low 32 bits of the Long, so counts up to Int.MAX_VALUE pass
                // unchanged.
                statement.getLong(0).toInt()
            }

        @JvmStatic
        fun o(
            refHolder: k,
            database: SQLiteDatabase,
        ): c_2 {

            // refHolder.u caches one c_2 wrapper, which is reused when its u equals the given
            // database. Otherwise a new wrapper is built and replaces it, so alternating between
            // two databases rebuilds the wrapper on every switch.
            var sqLiteDatabase = refHolder.u as c_2?

            if (sqLiteDatabase != null && sqLiteDatabase.u == database)
                return sqLiteDatabase

            sqLiteDatabase = c_2(database)
            refHolder.u = sqLiteDatabase

            return sqLiteDatabase
        }

        @JvmStatic
        fun p(editText: EditText): Boolean =
            editText.inputType != InputType.TYPE_NULL

        /** Whether the uri is a media uri.  */
        @JvmStatic
        fun q(uri: Uri?): Boolean =
            uri != null && "content" == uri.scheme && MediaStore.AUTHORITY == uri.authority

        /**
         * Returns a type face with the same style of the original typeface, but the adjusted weight.
         */
        @JvmStatic
        fun r(
            configuration: Configuration,
            original: Typeface?,
        ): Typeface? {

            // Returns null, meaning no adjustment, below Android S, when fontWeightAdjustment is
            // Int.MAX_VALUE or 0, or when original is null.
            if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                configuration.fontWeightAdjustment != Int.MAX_VALUE &&
                configuration.fontWeightAdjustment != 0 &&
                original != null
            ) {

                val originalWeight = original.weight

                // The sum is clamped to 1..1000: weight 400 with +300 gives 700, while 900 with
                // +300 is clamped to 1000.
                val adjustedWeight = (
                        originalWeight + configuration.fontWeightAdjustment
                        ).coerceIn(
                        1,
                        1000,
                    )

                // Italic comes from original, and original itself serves as the family base for
                // the new weight.
                return Typeface.create(
                    original,
                    adjustedWeight,
                    original.isItalic,
                )
            }
            return null
        }

        @JvmStatic
        fun s(
            editorInfo: EditorInfo,
            connection: InputConnection?,
            view: TextView,
        ) {

            if ((connection != null) && (editorInfo.hintText == null)) {
                // Walk up the view hierarchy to the topmost parent.
                var lastMotherView: ViewParent? = view.parent
                while (lastMotherView is View) {
                    val curMotherView = lastMotherView as View
                    lastMotherView = curMotherView.parent
                }
            }
        }

        @JvmStatic
        fun u(
            bundle: Bundle,
            key: String, value: Bundle,
        ) {
            bundle.putBundle(key, value)
        }
    }

    abstract fun t(name: String)

    /**
     * Wraps request in a one-element list and casts this to V0.k, which throws ClassCastException
     * for any other subclass. When continuation.o is false, a new e1.d_2 for the continuation is
     * passed to continuation.j.d.s. When it is true, nothing is submitted, and a message with
     * continuation.m joined by ", " goes to p_2.c().f together with e_2.p.
     */
    fun l(request: r_2) {
        val workRequests: List<r_2> = Collections.singletonList(request)
        val workManager = this as V0.k
        if (workRequests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        }
        val continuation = e_2(
            workManager,
            workRequests,
        )
        if (!continuation.o) {
            val command = e1.d_2(
                continuation,
            )
            continuation.j.d.s(command)
        } else {
            p_2.c().f(e_2.p, p0.a_2.j("Already enqueued work ids (", TextUtils.join(", ", continuation.m), ")"))
        }
    }
}
