/*
 * Holds up to five untyped values whose meaning depends on kind, and builds instances from three
 * sources: a queue of strings saved in SharedPreferences, a layout inflated here, and an existing
 * view hierarchy. For the queue, restoreQueue reads the saved string into an ArrayDeque.
 * TaskRunnable kind 0 later writes that deque back under the same key, and both sides hold the
 * deque's lock while they work. The two view factories look up each required child by resource ID
 * in a fixed order and throw an error naming the first one that is absent. Callers must cast each
 * field back to the type that its kind implies.
 */
package app.ads

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import androidx.viewbinding.ViewBindings as Helpers
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import javax.inject.Provider

/**
 * A holder whose five fields mean different things per kind. Kind 0 is the persisted topic queue.
 * Kinds 6 and 9 are view bindings, and kind 5 holds serializer maps.
 */
public class ProviderFactory {
    /**
     * Selects which meaning the other five fields carry; whichever constructor ran sets it once.
     */
    val kind: Int
    /**
     * Kind 0: the ArrayDeque<String> of pending entries, which is also the lock object. Kind 5:
     * polyBase2NamedSerializers. Kind 9: the third Group. Kind 6: the ShimmerFrameLayout.
     */
    val queue: Any
    /**
     * Kind 0: the SharedPreferences that hold the saved queue. Kinds 6 and 9: the ConstraintLayout
     * root. Kind 5: class2ContextualFactory.
     */
    val preferences: Any
    /**
     * Kind 0: the preference key, fixed to topic_operation_queue. Kind 6: the LinearLayout child.
     * Kind 9: the first Group. Kind 5: polyBase2Serializers.
     */
    val queueKey: Any
    /**
     * Kind 0: the string written after every entry on save and used to split the text on restore.
     * Kind 6: the first plain View. Kind 9: the second Group.
     */
    val separator: Any
    /**
     * Kind 0: the ScheduledThreadPoolExecutor given to restoreQueue. Kind 6: the second plain
     * View. Kind 9: the fourth Group. Kind 5: polyBase2DefaultDeserializerProvider.
     */
    val executor: Any

    /**
     * Maps first to preferences and the four views, in argument order, to queueKey, separator,
     * queue and executor, with the caller choosing kind.
     */
    constructor(group: ViewGroup, first: Any, view: View, view1: View, view2: View, view3: TextView, kind: Int) {
        this.kind = kind
        preferences = first
        queueKey = view
        separator = view1
        queue = view2
        executor = view3
    }

    /**
     * Used by inflate and bind. The root goes to preferences, then the children in argument order
     * go to queueKey, separator, queue and executor, so code that reads a view back must know that
     * order for its kind.
     */
    constructor(first: Any, second: Any, third: Any, fourth: Any, fifth: Any, kind: Int) {
        this.kind = kind
        preferences = first
        queueKey = second
        separator = third
        queue = fourth
        executor = fifth
    }

    constructor(
        class2ContextualFactory: Map<*, *>,
        polyBase2Serializers: Map<*, *>,
        polyBase2DefaultSerializerProvider: Map<*, *>,
        polyBase2NamedSerializers: Map<*, *>,
        polyBase2DefaultDeserializerProvider: Map<*, *>,
        hasPolymorphism: Boolean
    ) {
        // Always kind 5. The maps fill the fields in parameter order, starting at preferences.
        kind = 5
        preferences = class2ContextualFactory
        queueKey = polyBase2Serializers
        separator = polyBase2DefaultSerializerProvider
        queue = polyBase2NamedSerializers
        executor = polyBase2DefaultDeserializerProvider
    }

    /**
     * Queue kind only. The deque starts empty, so entries appear only once restoreQueue fills it
     * or other code adds them.
     */
    constructor(preferences: SharedPreferences, executor: ScheduledThreadPoolExecutor) {
        kind = 0
        queue = ArrayDeque<String>()
        this.preferences = preferences
        queueKey = "topic_operation_queue"
        separator = ","
        this.executor = executor
    }

    companion object {
        /**
         * Builds a kind-0 holder and fills its deque from the saved text. Example: a saved value
         * of a,b, splits into a, b and an empty trailing part; the empty part is skipped, which
         * leaves the deque as [a, b].
         */
        @JvmStatic
        fun restoreQueue(
            sharedPreferences: SharedPreferences,
            scheduledThreadPoolExecutor: ScheduledThreadPoolExecutor
        ): ProviderFactory {
            val factory = ProviderFactory(sharedPreferences, scheduledThreadPoolExecutor)
            // Takes the same lock that TaskRunnable kind 0 holds while it iterates this deque to
            // save it.
            synchronized(factory.queue) {
                (factory.queue as ArrayDeque<String>).clear()
                // A missing key gives the default empty string, which the next check treats as an
                // empty queue.
                val string = (factory.preferences as SharedPreferences).getString(factory.queueKey as String, "")
                // Returns with an empty queue when nothing is stored or the text has no separator.
                // Every entry saved by TaskRunnable kind 0 ends with the separator, so any
                // non-empty saved queue passes this check.
                if (TextUtils.isEmpty(string) || !string!!.contains(factory.separator as String)) {
                    return factory
                }
                val parts = string.split(factory.separator as String).toTypedArray()
                if (parts.isEmpty()) {
                    Log.e(
                        "FirebaseMessaging",
                        "Corrupted queue. Please check the queue contents and item separator provided"
                    )
                }
                // Drops empty parts, such as the one after the final separator or the one between
                // two adjacent separators.
                for (s in parts) {
                    if (!TextUtils.isEmpty(s)) {
                        (factory.queue as ArrayDeque<String>).add(s)
                    }
                }
            }
            return factory
        }

        /**
         * Inflates the layout, then requires twenty children by ID in a fixed order. The variable
         * i always holds the ID under check, so the exception names the first missing child. Only
         * the four Group views are kept; the other lookups only confirm that the view exists.
         */
        @JvmStatic
        fun inflate(layoutInflater: LayoutInflater): ProviderFactory {
            // With a null root and attachToRoot false, the call returns the layout's own root,
            // detached from any parent, so the XML layout_ parameters of that root are not applied
            // here.
            val view = layoutInflater.inflate(2131558509, null as ViewGroup?, false)
            var i = 2131361894
            if (Helpers.findChildViewById<MaterialTextView>(view, 2131361894) != null) {
                i = 2131361995
                if (Helpers.findChildViewById<MaterialCardView>(view, 2131361995) != null) {
                    i = 2131362177
                    val group = Helpers.findChildViewById<Group>(view, 2131362177)
                    if (group != null) {
                        i = 2131362178
                        val group1 = Helpers.findChildViewById<Group>(view, 2131362178)
                        if (group1 != null) {
                            i = 2131362184
                            val group2 = Helpers.findChildViewById<Group>(view, 2131362184)
                            if (group2 != null) {
                                i = 2131362185
                                val group3 = Helpers.findChildViewById<Group>(view, 2131362185)
                                if (group3 != null) {
                                    i = 2131362592
                                    if (Helpers.findChildViewById<MaterialTextView>(view, 2131362592) != null) {
                                        i = 2131362593
                                        if (Helpers.findChildViewById<MaterialTextView>(view, 2131362593) != null) {
                                            i = 2131362594
                                            if (Helpers.findChildViewById<MaterialTextView>(view, 2131362594) != null) {
                                                i = 2131362595
                                                if (Helpers.findChildViewById<MaterialTextView>(view, 2131362595) != null) {
                                                    i = 2131362596
                                                    if (Helpers.findChildViewById<AppCompatImageView>(
                                                            view,
                                                            2131362596
                                                        ) != null
                                                    ) {
                                                        i = 2131362597
                                                        if (Helpers.findChildViewById<AppCompatImageView>(
                                                                view,
                                                                2131362597
                                                            ) != null
                                                        ) {
                                                            i = 2131362598
                                                            if (Helpers.findChildViewById<AppCompatImageView>(
                                                                    view,
                                                                    2131362598
                                                                ) != null
                                                            ) {
                                                                i = 2131362599
                                                                if (Helpers.findChildViewById<AppCompatImageView>(
                                                                        view,
                                                                        2131362599
                                                                    ) != null
                                                                ) {
                                                                    i = 2131362600
                                                                    if (Helpers.findChildViewById<MaterialTextView>(
                                                                            view,
                                                                            2131362600
                                                                        ) != null
                                                                    ) {
                                                                        i = 2131362601
                                                                        if (Helpers.findChildViewById<MaterialTextView>(
                                                                                view,
                                                                                2131362601
                                                                            ) != null
                                                                        ) {
                                                                            i = 2131362602
                                                                            if (Helpers.findChildViewById<MaterialTextView>(
                                                                                    view,
                                                                                    2131362602
                                                                                ) != null
                                                                            ) {
                                                                                i = 2131362603
                                                                                if (Helpers.findChildViewById<MaterialTextView>(
                                                                                        view,
                                                                                        2131362603
                                                                                    ) != null
                                                                                ) {
                                                                                    i = 2131362666
                                                                                    if (Helpers.findChildViewById<ScrollView>(
                                                                                            view,
                                                                                            2131362666
                                                                                        ) != null
                                                                                    ) {
                                                                                        i = 2131362933
                                                                                        if (Helpers.findChildViewById<MaterialTextView>(
                                                                                                view,
                                                                                                2131362933
                                                                                            ) != null
                                                                                        ) {
                                                                                            // Reached only when all twenty lookups succeed. The
                                                                                            // root must be a ConstraintLayout or this cast
                                                                                            // throws ClassCastException instead of the
                                                                                            // missing-view error.
                                                                                            return ProviderFactory(
                                                                                                view as ConstraintLayout,
                                                                                                group,
                                                                                                group1,
                                                                                                group2,
                                                                                                group3,
                                                                                                9
                                                                                            )
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Turns the ID left in i into its full resource name, in package:type/entry form, for
            // the error message.
            val resourceName = view.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * Wraps an existing view rather than inflating one. Four children are checked in order and
         * all of them are stored with kind 6, and i tracks the ID under check for the error
         * message, as in inflate.
         */
        @JvmStatic
        fun bind(view: View): ProviderFactory {
            var i = 2131361921
            val layout = Helpers.findChildViewById<LinearLayout>(view, 2131361921)
            if (layout != null) {
                i = 2131361932
                val view1 = Helpers.findChildViewById<View>(view, 2131361932)
                if (view1 != null) {
                    i = 2131362691
                    val layout1 =
                        Helpers.findChildViewById<ShimmerFrameLayout>(view, 2131362691)
                    if (layout1 != null) {
                        i = 2131362943
                        val view2 = Helpers.findChildViewById<View>(view, 2131362943)
                        if (view2 != null) {
                            // The root must be a ConstraintLayout, otherwise this cast throws
                            // ClassCastException instead of the missing-view error.
                            return ProviderFactory(
                                view as ConstraintLayout,
                                layout,
                                view1,
                                layout1,
                                view2,
                                6
                            )
                        }
                    }
                }
            }
            // Reached only when one of the four lookups returned null, and i still holds that
            // lookup's ID.
            val resourceName = view.resources.getResourceName(i)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }
}
