package recent

/** The name the shared click dispatchers use for the Recents tab's adapter. */
typealias RecentCallsAdapter = app.adapters.RecentAdapter
