/*
 * Pairs an email or phone value with its type code and main type, and treats two instances as
 * equal only when all three match.
 */
package com.torteren.call.dialer.contacts.models

class EmailPhoneModel(val value: String?, val type: Int?, val mainType: MainType) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a base instance, even
        // with identical fields.
        if (other?.javaClass != javaClass)
            return false

        val that = other as EmailPhoneModel
        if (value != that.value)
            return false
        if (type != that.type)
            return false

        return mainType == that.mainType
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        // A null type hashes as 0, just as a null value does, so equal objects always get equal
        // hashes.
        result = 31 * result + (type ?: 0)
        result = 31 * result + mainType.hashCode()
        return result
    }
}
