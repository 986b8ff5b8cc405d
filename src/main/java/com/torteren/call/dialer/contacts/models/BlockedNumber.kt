/*
 * Holds one blocked phone number in raw, normalized and comparison forms, with an optional contact
 * name.
 */
package com.torteren.call.dialer.contacts.models

import androidx.annotation.Keep

@Keep
data class BlockedNumber(
    val id: Long,
    val number: String,
    val normalizedNumber: String,
    val numberToCompare: String,
    val contactName: String? = null
)
