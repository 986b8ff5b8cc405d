/*
 * Base for screens that load a ContentResolver query through the androidx LoaderManager.
 * Subclasses supply the URI, projection, selection, arguments and sort order through abstract
 * hooks, and onCreateLoader turns them into a CursorLoader. Finished loads go to handleCursor and
 * then displayCursor, while reset loads go to resetLoader. Loader id 0 is used for both restart
 * and teardown.
 */
package com.torteren.call.dialer.contacts.base

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader as b_2

abstract class BaseActivity : AppCompatActivity(), LoaderManager.LoaderCallbacks<Cursor> {
    abstract fun displayCursor(cursor: Cursor?)
    abstract fun getContentUri(): Uri
    abstract fun getProjection(): Array<String>?
    abstract fun getSelection(): String?
    abstract fun getSelectionArgs(): Array<String>?
    abstract fun getSortOrder(): String?

    final override fun onCreateLoader(id: Int, args: Bundle?): b_2<Cursor> {
        // The hooks are read anew each time a loader is created, so restartLoader picks up their
        // current values.
        return CursorLoader(
            applicationContext, getContentUri(), getProjection(),
            getSelection(), getSelectionArgs(), getSortOrder()
        )
    }

    override fun onLoaderReset(loader: b_2<Cursor>) {
        resetLoader(loader)
    }

    override fun onLoadFinished(loader: b_2<Cursor>, data: Cursor?) {
        handleCursor(loader, data)
    }

    abstract fun resetLoader(loader: b_2<Cursor>)

    /**
     * Queries again with the subclass's current hooks, e.g. after a filter changed.
     */
    fun restartLoader() {
        LoaderManager.getInstance(this).restartLoader(0, null, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys id 0, the same id that restartLoader uses.
        LoaderManager.getInstance(this).destroyLoader(0)
    }

    /**
     * Open so a subclass can act on the cursor before or instead of the default pass-through to
     * displayCursor.
     */
    open fun handleCursor(loader: b_2<Cursor>, data: Cursor?) {
        displayCursor(data)
    }
}
