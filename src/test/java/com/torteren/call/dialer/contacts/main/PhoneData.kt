/*
 * Prepares the Robolectric environment the main-screen tests share and seeds contacts and calls
 * into it. ready must run before MainActivity is built and before addContact or addCall, because
 * those write through the ContentResolver to the provider that ready registers. waitFor lets tests
 * block until loaders running off the main thread have delivered their results.
 */
package com.torteren.call.dialer.contacts.main

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.os.Looper
import android.provider.CallLog
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.torteren.call.dialer.contacts.helper.Preferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stubs.provider.PhoneDataProvider

/**
 * The phone the main-screen tests run on: the stand-in contacts and call-log provider, the
 * permissions granted, onboarding done, and a few contacts and calls made up for the tests.
 */
object PhoneData {

    fun ready() {
        // Registers PhoneDataProvider under its authority, so resolver calls for contacts and the
        // call log in later steps reach it.
        Robolectric.buildContentProvider(PhoneDataProvider::class.java)
            .create(ProviderInfo().apply { authority = PhoneDataProvider.AUTHORITIES })
        val app = RuntimeEnvironment.getApplication()
        // Grants every permission the main screen asks for; a test that needs one missing denies
        // it again afterwards.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.POST_NOTIFICATIONS
        )
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously, so the onboarding flag is set
        // before the activity reads it.
        app.getSharedPreferences("preference", 0).edit().putBoolean("on_board", true).commit()
        Preferences.setLanguageSelected(app, true)
        ShadowSettings.setCanDrawOverlays(true)
        // The main screen subscribes to its FCM topic, which needs the default Firebase app.
        if (FirebaseApp.getApps(app).isEmpty()) {
            // Default Firebase initialisation runs only when no app exists yet, since creating the
            // default app a second time in one process throws.
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("dialer-test").setApiKey("test").build())
        }
    }

    fun addContact(name: String, number: String, starred: Boolean = false) {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // The raw contact row comes first; its id links the name and phone data rows that follow.
        val raw = resolver.insert(RawContacts.CONTENT_URI, ContentValues().apply {
            put(RawContacts.STARRED, if (starred) 1 else 0)
        })!!
        val id = ContentUris.parseId(raw)
        resolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.RAW_CONTACT_ID, id)
            put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
            put(StructuredName.DISPLAY_NAME, name)
        })
        resolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.RAW_CONTACT_ID, id)
            put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
            put(Phone.NUMBER, number)
            // Each number is stored as a mobile number.
            put(Phone.TYPE, Phone.TYPE_MOBILE)
        })
    }

    fun addCall(number: String, type: Int, minutesAgo: Long) {
        RuntimeEnvironment.getApplication().contentResolver.insert(CallLog.Calls.CONTENT_URI, ContentValues().apply {
            put(CallLog.Calls.NUMBER, number)
            put(CallLog.Calls.TYPE, type)
            // The date is counted back from now in milliseconds, so minutesAgo 2 gives now minus
            // 120000, and smaller values sort as newer.
            put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60_000)
            // Each call gets the same fixed duration of 30 seconds.
            put(CallLog.Calls.DURATION, 30)
        })
    }

    /** Runs the main looper until the loaders' background queries have delivered. */
    fun waitFor(condition: () -> Boolean) {
        // Up to 100 rounds of idling the main looper, then checking, then a 20 ms sleep: about 2 s
        // of sleep before giving up, and it returns on the first round whose condition is true.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // A real sleep gives background query threads time to finish; idling the looper alone
            // does not advance them.
            Thread.sleep(20)
        }
        // After the last round the looper is idled once more, and waitFor returns without failing,
        // so the caller's own assertion reports the timeout; waitFor { false } therefore works as
        // a fixed pause.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
