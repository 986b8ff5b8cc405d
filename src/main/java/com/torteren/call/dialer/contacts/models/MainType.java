package com.torteren.call.dialer.contacts.models;

import a.a_2;

public enum MainType {
    PHONE,
    EMAIL;

    /**
     * Built once from values() when the enum is first loaded.
     */
    private static final J5.a_2 $ENTRIES = a_2.i(values());

    public static J5.a_2 getEntries() {
        return $ENTRIES;
    }
}
