package app.loader

import android.database.Cursor
import androidx.loader.content.Loader

/** The loader of a tab's cursor, as the Favourites tab names it. */
typealias CursorLoader = Loader<Cursor>
