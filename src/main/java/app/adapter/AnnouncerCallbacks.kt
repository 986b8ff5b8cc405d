package app.adapter

/**
 * The screen a language list reports its pick to (AnnouncerLanguageActivity); the row click hands
 * the chosen Locale back to it.
 */
interface AnnouncerCallbacks
