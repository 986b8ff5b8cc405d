package app.contacts

import com.torteren.call.dialer.contacts.custom_view.side_bar.SideBar

/**
 * Moves the contact list to the first contact whose name starts with the touched letter. A letter
 * without contacts leaves the list where it is.
 */
class SideBarListener(val fragment: ContactListFragment, val indexer: LetterIndexer) :
    SideBar.OnTouchingLetterChangedListener {
    override fun onTouchingLetterChanged(letter: String) {
        val position = fragment.adapter?.positionForLetter(letter) ?: -1
        if (position != -1) {
            indexer.targetPosition = position
            fragment.binding.listView.layoutManager?.startSmoothScroll(indexer)
        }
    }
}
