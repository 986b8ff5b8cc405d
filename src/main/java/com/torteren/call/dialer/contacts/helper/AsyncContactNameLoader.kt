package com.torteren.call.dialer.contacts.helper

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import java.lang.ref.SoftReference
import java.util.concurrent.CountDownLatch

/**
 * For loading contact names out of the Contacts Content provider
 * The Loader will look the name up on a background thread so the UI
 * thread won't be blocked.

 * It also has a cache to boost performance
 */

class AsyncContactNameLoader(
    private val mContext: Context?,
    private var mDefaultName: String?
) {
    /**
     * Desired interface for receiving call backs when a name is
     * loaded
     */
    interface ImageCallback {

        fun imageLoaded(displayName: String, userId: String?)
    }

    /**
     *
     * If the name was already loaded (it's in the cache)
     * the name will be returned.

     * Otherwise the method returns the current default name and begins loading it in a background
     * thread
     */
    fun loadDrawableForContact(userId: String?, imageCallback: ImageCallback): String? {
        // Check in cache first
        val drawableRef = mImageCache[userId]
        // The SoftReference may be cleared under memory pressure, and then the name is looked up
        // again.
        val drawable: String? = drawableRef?.get()
        if (drawable != null) {
            return drawable
        }
        // Not in cache we need to load it,
        // queue new task to load contact
        mBackgroundImageLoader.mHandler?.postAtFrontOfQueue {
            val displayString = getContactName(userId)
            // Post back to main handler (UI thread)
            mHandler.post {
                // Add loaded name to cache for future requests
                val dRef = SoftReference(displayString)

                // The cache is written only on the thread that built mHandler.
                mImageCache[userId] = dRef

                // Notify listener that the contact name has been loaded
                imageCallback.imageLoaded(displayString, userId)
            }
        }

        // Return default name for now
        return mDefaultName
    }


    private val mImageCache =
        HashMap<String?, SoftReference<String>>(256)
    /**
     * Binds to the looper of the thread that constructs this loader.
     */
    private val mHandler = Handler()
    /**
     * loal thread to manage work
     */
    private val mBackgroundImageLoader = BackgroundImageLoader()

    /**
     * mDefault is the number to look up. With no match the number itself becomes the name.
     */
    private fun getContactName(mDefault: String?): String {
        if (mContext != null) if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The cast needs mContext to be an Activity when permission is missing.
            ActivityCompat.requestPermissions(
                mContext as Activity,
                arrayOf(Manifest.permission.READ_CONTACTS),
                111
            )
        }
        var resolvedName: String? = mDefaultName
        try {
            val contactLookupUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(mDefault)
            )

            val cursor = try {
                mContext?.contentResolver?.query(
                    contactLookupUri,
                    arrayOf(ContactsContract.Data.DISPLAY_NAME),
                    null,
                    null,
                    null
                )
            } catch (_: Exception) {
                null
            }

            val name = if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
            } else {
                mDefault
            }

            if (name != null) {
                // The name found is the result of this lookup.
                resolvedName = name
            }

            cursor?.close()
        } catch (_: Exception) {
            resolvedName = mDefault
        }

        // Never returns null. When nothing resolves it returns an empty string.
        return resolvedName ?: ""

    }

    /**
     * Background thread with its own looper that runs the lookups
     */

    class BackgroundImageLoader : Thread() {
        var mHandler: Handler? = null
        val mReady = CountDownLatch(1)
        override fun run() {
            // Prepare must come before Handler() so the handler binds to this thread's looper.
            Looper.prepare()
            mHandler = Handler()
            mReady.countDown()


            Looper.loop()
        }
    }

    init {

        mBackgroundImageLoader.start()
        mBackgroundImageLoader.mReady.await()

    }

}
