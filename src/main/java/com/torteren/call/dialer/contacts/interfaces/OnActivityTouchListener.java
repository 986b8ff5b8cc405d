/*
 * A single callback that passes a MotionEvent to the implementer.
 */
package com.torteren.call.dialer.contacts.interfaces;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
