/*
 * Value record linking a contact data row id to its account type, label and MIME type.
 */
package com.torteren.call.dialer.contacts.models

data class ContactSource(val accountTypeDataSet: String?, val label: String?, val mimeType: String?, val contactDataID: Long)
