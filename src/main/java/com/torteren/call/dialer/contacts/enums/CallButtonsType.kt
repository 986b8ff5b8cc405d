package com.torteren.call.dialer.contacts.enums

/**
 * Style of the answer and decline buttons on the call screen. Stored by constant name
 * ("call_button_type"); DOWNLOAD means the Lottie files in the call button's own folder.
 */
enum class CallButtonsType {
    DEFAULT,
    SLIDE,
    DOWNLOAD
}
