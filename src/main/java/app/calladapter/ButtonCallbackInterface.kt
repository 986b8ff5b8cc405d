package app.calladapter

/**
 * The call-button screen as its styles list sees it: told when the list has put the default style
 * back in place, so that it redraws.
 */
interface ButtonCallbackInterface {
    fun onDefaultCallButtonSet()
}
