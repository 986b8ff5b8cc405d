/*
 * A single no-argument callback, onDialogClose, for implementers to act on.
 */
package com.torteren.call.dialer.contacts.listeners;

public interface OnDialogCloseListener {
    void onDialogClose();
}
