/*
 * A single no-argument callback, onWatchVideoClick, for implementers to act on.
 */
package com.torteren.call.dialer.contacts.interfaces;

public interface OnWatchVideoAdClickListener {
    void onWatchVideoClick();
}
