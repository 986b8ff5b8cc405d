package app.base

import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

/**
 * A tab that lists rows of a content provider through one CursorLoader. Subclasses name the query
 * (contentUri, projection, selection, selectionArgs, sortOrder) and show the cursor; the loader
 * runs once startLoader() or reloadContacts() is called, so a tab without permission queries
 * nothing.
 */
abstract class BaseContactFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

    abstract val contentUri: Uri
    abstract val projection: Array<String>?
    abstract val selection: String?
    abstract val selectionArgs: Array<String>?
    abstract val sortOrder: String?

    /**
     * Starts the query, or hands back the cursor of a loader that already ran.
     */
    fun startLoader() {
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this)
    }

    /**
     * Queries again with the current values, e.g. after the search text changed.
     */
    fun reloadContacts() {
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            requireContext(),
            contentUri,
            projection,
            selection,
            selectionArgs,
            sortOrder
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        showContacts(loader, data)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        resetCursor(loader)
    }

    open fun showContacts(loader: Loader<Cursor>, data: Cursor?) {
        swapAdapterCursor(data)
    }

    /**
     * Shows a cursor that came without a new load of this fragment's loader.
     */
    open fun refreshContacts(data: Cursor?) {
        swapAdapterCursor(data)
    }

    /**
     * The loader's cursor is about to be closed, so the list must let go of it.
     */
    open fun resetCursor(loader: Loader<Cursor>) {
        swapAdapterCursor(null)
    }

    open fun swapAdapterCursor(cursor: Cursor?) {}

    companion object {
        const val LOADER_ID = 0
    }
}
