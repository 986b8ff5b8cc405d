/*
 * Describes one recent-calls entry. The number, Long date, PhoneAccountHandle, SIM label and call
 * type are fixed at construction, while the ids list is the only field that can be replaced later.
 */
package com.torteren.call.dialer.contacts.models;

import android.telecom.PhoneAccountHandle;

import java.util.ArrayList;

public final class RecentModel {
    private final Integer callType;
    private final Long date;
    /**
     * Not final, unlike the other fields, so setIds can swap the whole list; getIds returns this
     * same object, so a caller that adds to it changes the model.
     */
    private ArrayList<String> ids;
    private final String number;
    private final PhoneAccountHandle phoneAccountHandle;
    private final String simType;

    /**
     * The last parameter becomes ids and is stored by reference, so later changes the caller makes
     * to that list show through here.
     */
    public RecentModel(String number, Long date, PhoneAccountHandle phoneAccountHandle, String simType, Integer callType, ArrayList<String> arrayList) {
        this.number = number;
        this.date = date;
        this.phoneAccountHandle = phoneAccountHandle;
        this.simType = simType;
        this.callType = callType;
        this.ids = arrayList;
    }

    public final Integer getCallType() {
        return this.callType;
    }

    public final Long getDate() {
        return this.date;
    }

    public final ArrayList<String> getIds() {
        return this.ids;
    }

    public final String getNumber() {
        return this.number;
    }

    public final PhoneAccountHandle getPhoneAccountHandle() {
        return this.phoneAccountHandle;
    }

    public final String getSimType() {
        return this.simType;
    }

    public final void setIds(ArrayList<String> arrayList) {
        this.ids = arrayList;
    }
}
