/*
 * Two-value enum, PHONE and EMAIL, that also exposes its constants as a Kotlin EnumEntries list.
 */
package com.torteren.call.dialer.contacts.models;

import kotlin.enums.EnumEntriesKt;

public enum MainType {
    PHONE,
    EMAIL;

    /**
     * Built once from values() when the class loads, so getEntries hands back the same list on
     * each call.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
