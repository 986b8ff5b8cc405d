/*
 * Immutable row of call-log display data: a date and a duration as strings plus an Integer call
 * type, all fixed in the constructor with no setters.
 */
package com.torteren.call.dialer.contacts.models;

public final class RecentCallLogModel {
    private final String callDuration;
    private final Integer callType;
    private final String date;

    /**
     * Takes date, callType, callDuration in that order, unlike the field order, and swapping the
     * two strings still compiles.
     */
    public RecentCallLogModel(String date, Integer callType, String callDuration) {
        this.date = date;
        this.callType = callType;
        this.callDuration = callDuration;
    }

    public final String getCallDuration() {
        return this.callDuration;
    }

    public final Integer getCallType() {
        return this.callType;
    }

    public final String getDate() {
        return this.date;
    }
}
