package app.ringtone.adapter

/**
 * The ringtone screen as its list and snackbar see it: they open the Pro screen through it.
 */
interface RingtoneActivityRef {
    fun openProActivity()
}
