/*
 * Callback pair for giving an implementer an InCallService and later clearing it.
 */
package com.torteren.call.dialer.contacts.interfaces;

import android.telecom.InCallService;

public interface InCallServiceListener {
    void setInCallService(InCallService inCallService);
    void clearInCallService();
}
