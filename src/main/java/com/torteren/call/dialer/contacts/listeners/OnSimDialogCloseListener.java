/*
 * A single callback, onClose, that passes one boolean result to the implementer.
 */
package com.torteren.call.dialer.contacts.listeners;

public interface OnSimDialogCloseListener {
    void onClose(boolean result);
}
