package app.call.info

import android.content.AsyncQueryHandler
import android.content.Context

/**
 * Background queries and updates of the Favourites tab on the contacts provider.
 */
class CallInfoQueryHandler(val fragment: FavoritesFragment, context: Context?) :
    AsyncQueryHandler(context?.contentResolver)
