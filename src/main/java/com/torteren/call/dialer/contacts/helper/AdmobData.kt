package com.torteren.call.dialer.contacts.helper

/**
 * Ad unit ids handed over at run time. None is set by default, and callers then use the unit id
 * stored in Preferences or the one built in.
 */
object AdmobData {
    private var interProfileAppOpenV1: String? = null

    fun getInterProfileAppOpenV1(): String? = interProfileAppOpenV1
}
