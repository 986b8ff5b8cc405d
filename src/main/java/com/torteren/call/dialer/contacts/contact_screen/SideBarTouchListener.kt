package com.torteren.call.dialer.contacts.contact_screen

import app.contacts.LetterIndexer
import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar

/**
 * Moves the contacts screen's list to the first contact whose name starts with the touched
 * letter. A letter without contacts leaves the list where it is.
 */
class SideBarTouchListener(val activity: ContactActivity, val indexer: LetterIndexer) :
    SideBar.OnTouchingLetterChangedListener {
    override fun onTouchingLetterChanged(letter: String) {
        val position = activity.adapter?.positionForLetter(letter) ?: -1
        if (position != -1) {
            indexer.targetPosition = position
            activity.binding.contactList.layoutManager?.startSmoothScroll(indexer)
        }
    }
}
