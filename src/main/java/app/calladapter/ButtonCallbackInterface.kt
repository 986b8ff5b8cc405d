package app.calladapter

import com.torteren.call.dialer.contacts.models.CallButtonEntity

/**
 * The call-button screen as its styles list sees it: told when the list has put the default style
 * back in place, so that it redraws, and when a style's row is tapped (the row's data may be null).
 */
interface ButtonCallbackInterface {
    fun onDefaultCallButtonSet()
    fun onDefaultToneClickedListener(data: CallButtonEntity.Data?)
}
