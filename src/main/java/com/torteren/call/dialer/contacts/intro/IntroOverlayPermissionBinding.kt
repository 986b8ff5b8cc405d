package com.torteren.call.dialer.contacts.intro

import android.view.View

/** Views of activity_intro_overlay_permission the screen uses: root, Continue button, picture. */
class IntroOverlayPermissionBinding(
    val root: View,
    val btnContinue: View,
    val imageView: View,
    val main: View,
)
