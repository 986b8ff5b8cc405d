// Stand-in for Firebase Analytics (firebase-analytics is not served): FirebaseAnalytics keeps the events
// it is given in memory, in order; nothing is sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    /** The logged events, oldest first: name and a copy of its parameters. */
    val events: MutableList<Pair<String, Bundle>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) {
            events.add(name to Bundle(params ?: Bundle()))
        }
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}

/** Builder of the parameters of one event, as the `logEvent(name) { param(...) }` extension uses it. */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)

    fun param(key: String, value: Long) = bundle.putLong(key, value)
}

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
