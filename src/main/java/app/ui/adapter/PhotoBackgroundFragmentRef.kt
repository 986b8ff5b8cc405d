package app.ui.adapter

/**
 * The photo backgrounds page as its list sees it.
 */
interface PhotoBackgroundFragmentRef
