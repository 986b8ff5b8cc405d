package app.ui.adapter

/**
 * The video backgrounds page as its list sees it.
 */
interface AdapterListener
