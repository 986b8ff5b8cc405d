package com.torteren.call.dialer.contacts.contact_picker

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NativeAdLayoutBinding

/**
 * Views of the contact-picker screen: the root, the native ad slot, the fragment container and
 * the layout that takes the window insets (the root again).
 */
class ContactPickerBinding(
    val root: ConstraintLayout,
    val nativeAdLayout: NativeAdLayoutBinding,
    val container: FrameLayout,
    val mainLayout: ConstraintLayout
) {
    /** The ad slot under the name the ad callback reads. */
    val adLayout get() = nativeAdLayout
}
