package adapters

/**
 * The contact detail screen as the listener of its rows' taps (block icon, number or address).
 * The taps reach the screen through their click dispatchers, so no member is called through this
 * type.
 */
interface ContactDetailListener
