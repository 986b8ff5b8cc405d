/*
 * Exposes one SharedPreferences key as LiveData. It reads the stored value when an observer
 * becomes active, then follows a stream of changed-key names and re-reads the key each time it
 * appears.
 */
package com.torteren.call.dialer.contacts.helper

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class LivePreference<T>(
    private val updates: Observable<String>,
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : MutableLiveData<T>() {

    private var disposable: Disposable ?=null

    @Suppress("UNCHECKED_CAST")
    override fun onActive() {
        super.onActive()

        // Set synchronously so observers see the current value at once. A missing key reads as
        // null and falls back to defaultValue. The cast is unchecked, so a stored value of another
        // type is not caught here.
        value = preferences.all[key] as T ?: defaultValue
        disposable = updates
            .filter {
                it == key
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {

                }

                // After the filter, t always equals key. The value is re-read from the preferences
                // instead of being taken from the event.
                override fun onNext(t: String) {
                    postValue(preferences.all[t] as T ?: defaultValue)
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    override fun onInactive() {
        super.onInactive()
        // Ends the subscription so the shared updates stream can drop this observer. onActive
        // subscribes again the next time an observer becomes active.
        disposable?.dispose()
    }

    companion object {
        /** The key filter of onActive: true when a changed key is this preference's key. */
        @JvmStatic
        fun isForKey(preference: LivePreference<*>, key: String): Boolean = key == preference.key
    }
}
