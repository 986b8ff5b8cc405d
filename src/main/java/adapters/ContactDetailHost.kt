package adapters

/**
 * The contact detail screen as the host of its phone and e-mail rows. The rows reach the screen
 * through their click dispatchers, so no member is called through this type.
 */
interface ContactDetailHost
