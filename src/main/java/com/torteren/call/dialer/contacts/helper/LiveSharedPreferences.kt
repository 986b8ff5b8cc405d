/*
 * Turns SharedPreferences change callbacks into an Rx stream of changed keys and hands out
 * LivePreference objects that share that stream. The listener pushes each non-null key into a
 * PublishSubject. The change listener is registered whenever a subscriber arrives and unregistered
 * once the last one leaves.
 */
package com.torteren.call.dialer.contacts.helper

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class LiveSharedPreferences(val preferences: SharedPreferences) {

    private val publisher = PublishSubject.create<String>()

    /**
     * Kept in a field so the same instance is registered and unregistered. Null keys are dropped,
     * so a callback with a null key produces no update.
     */
    private val listener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            key?.let {
                publisher.onNext(it)
            }
        }

    /**
     * doOnSubscribe runs for every subscriber, so each one registers the listener again. doFinally
     * checks hasObservers after a subscriber is disposed, so with two active LivePreferences,
     * disposing one leaves the listener in place.
     */
    private val updates: Observable<String> = publisher
        .doOnSubscribe { preferences.registerOnSharedPreferenceChangeListener(listener) }
        .doFinally {
            if (!publisher.hasObservers()) {
                preferences
                    .unregisterOnSharedPreferenceChangeListener(listener)
            }
        }

    /**
     * Each getter returns a new LivePreference over the shared updates. Nothing subscribes until
     * that LivePreference gets an active observer.
     */
    fun getBoolean(key: String, default: Boolean): LivePreference<Boolean> {
        return LivePreference(updates, preferences, key, default)
    }


    fun getString(key: String, default: String): LivePreference<String> {
        return LivePreference(updates, preferences, key, default)
    }

    fun getStringSet(key: String, default: Set<String>): LivePreference<Set<String>> {
        return LivePreference(updates, preferences, key, default)
    }

    fun getInt(key: String, default: Int): LivePreference<Int> {
        return LivePreference(updates, preferences, key, default)
    }

    fun getFloat(key: String, default: Float): LivePreference<Float> {
        return LivePreference(updates, preferences, key, default)
    }

    fun getLong(key: String, default: Long): LivePreference<Long> {
        return LivePreference(updates, preferences, key, default)
    }

    companion object {
        /** The subscribe step of the updates: registers the change listener with the preferences. */
        @JvmStatic
        fun subscribeListener(preferences: LiveSharedPreferences, disposable: io.reactivex.disposables.Disposable) {
            preferences.preferences.registerOnSharedPreferenceChangeListener(preferences.listener)
        }
    }
}
