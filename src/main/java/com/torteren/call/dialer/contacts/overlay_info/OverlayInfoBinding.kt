package com.torteren.call.dialer.contacts.overlay_info

import android.view.View

/** Views of activity_overlay_info the screen uses: the root and the footer that closes it. */
class OverlayInfoBinding(val root: View, val footer: View)
