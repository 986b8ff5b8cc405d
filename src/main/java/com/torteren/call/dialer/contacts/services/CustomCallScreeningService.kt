/*
 * Decides for each incoming call whether to let it ring or silently block it, by comparing the
 * caller's number against the system blocked-number list. The list can be read only while this app
 * is the default dialer; otherwise it stays empty and every call is allowed. Matching first tries
 * exact and last-nine-digit comparisons, then treats entries containing "*" as wildcard patterns.
 * getLastNineDigits builds the comparison key for both stored entries and the incoming number.
 */
package com.torteren.call.dialer.contacts.services

import android.database.Cursor
import android.provider.BlockedNumberContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telephony.PhoneNumberUtils
import com.torteren.call.dialer.contacts.helper.FunctionHelper
import com.torteren.call.dialer.contacts.helper.IncomingCallAlert
import com.torteren.call.dialer.contacts.models.BlockedNumber
import java.text.Normalizer
import java.util.regex.Pattern

class CustomCallScreeningService : CallScreeningService() {

    override fun onScreenCall(callDetails: Call.Details) {
        // A call with no handle, or no scheme-specific part, skips screening and is answered by
        // the allow response at the end.
        val schemeSpecificPart = callDetails.handle?.schemeSpecificPart
        schemeSpecificPart?.let { phoneNumber ->
            val normalizedNumber = PhoneNumberUtils.normalizeNumber(phoneNumber)
            val blockedNumbers = ArrayList<BlockedNumber>()
            // When not the default dialer the query is skipped, leaving blockedNumbers empty so
            // both matching passes find nothing.
            if (FunctionHelper.isDefaultDialer(this)) {
                val contentResolverC = BlockedNumberContract.BlockedNumbers.CONTENT_URI
                val strArr = arrayOf("_id", "original_number", "e164_number")
                try {
                    val contentResolver = contentResolver
                    contentResolver.query(contentResolverC, strArr, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getLong(cursor.getColumnIndex(strArr[0]))
                                var originalNumber = cursor.getStringByColumnName(strArr[1])
                                if (originalNumber == null) {
                                    originalNumber = ""
                                }
                                // When no E.164 form is stored, the original number stands in, so
                                // the nine-digit key is still derived from something.
                                var e164Number = cursor.getStringByColumnName(strArr[2])
                                if (e164Number == null) {
                                    e164Number = originalNumber
                                }
                                val numberToCompare = getLastNineDigits(e164Number)
                                blockedNumbers.add(BlockedNumber(id, originalNumber, e164Number, numberToCompare))
                            } while (cursor.moveToNext())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Null only if normalization yields null; a null key then never equals a stored key,
            // so only the later checks can match.
            val copyNormalized = normalizedNumber?.let { numberInCall -> getLastNineDigits(numberInCall) }
            var isBlocked = false
            if (blockedNumbers.isNotEmpty()) {
                for (i in blockedNumbers) {
                    // Three checks: last nine digits against the stored key, last nine digits
                    // against the entry's number, and the separator-free full number against the
                    // entry's number. The first hit ends the loop.
                    if (copyNormalized == i.numberToCompare || copyNormalized == i.number || PhoneNumberUtils.stripSeparators(normalizedNumber) == i.number) {
                        isBlocked = true
                        break
                    }
                }
            }
            if (!isBlocked) {
                try {
                    // Blocked numbers containing "*" are treated as wildcard patterns
                    for (i in blockedNumbers) {
                        val str = i.number
                        if (str.contains("*")) {
                            val normalizedNum = normalizedNumber
                            // "+" is escaped so it matches literally and "*" becomes ".*"; for
                            // example "+1555*" becomes the regex \+1555.* and matches
                            // "+15551234567".
                            var replace = str.replace("+", "\\+")
                            replace = replace.replace("*", ".*")
                            if (normalizedNum != null) {
                                // matches() needs the whole normalized number to fit the pattern,
                                // not only part of it.
                                if (Pattern.compile(replace).matcher(normalizedNum).matches()) {
                                    isBlocked = true
                                    break
                                }
                            }
                        }
                    }
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            if (!isBlocked) {
                // An allowed call is passed through with every flag false, so it rings, is logged
                // and shows its notification as usual.
                this.respondToCall(
                    callDetails,
                    CallScreeningService.CallResponse.Builder().setDisallowCall(false).setRejectCall(false).setSkipCallLog(false).setSkipNotification(false).build()
                )
            } else {
                // A blocked call is rejected and also kept out of the call log and notifications,
                // so the user sees no trace of it.
                this.respondToCall(
                    callDetails,
                    CallScreeningService.CallResponse.Builder().setDisallowCall(true).setRejectCall(true).setSkipCallLog(true).setSkipNotification(true).build()
                )
            }
        } ?: this.respondToCall(
            callDetails,
            CallScreeningService.CallResponse.Builder().setDisallowCall(false).setRejectCall(false).setSkipCallLog(false).setSkipNotification(false).build()
        )
    }

    companion object {
        @JvmStatic
        fun getLastNineDigits(str: String): String {
            var input = str
            if (Pattern.compile("^[0-9+\\-\\)\\( *#]+$").matcher(input).matches()) {
                input = Normalizer.normalize(input, Normalizer.Form.NFD)
                val compile = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
                input = compile.matcher(input).replaceAll("")
                val substring = input.substring(Math.max(0, input.length - 9))
                return substring
            }
            return input
        }

        @JvmStatic
        fun Cursor.getStringByColumnName(columnName: String): String? {
            return getString(getColumnIndex(columnName))
        }
    }
    //constructor
    init {
        IncomingCallAlert()
    }
}
