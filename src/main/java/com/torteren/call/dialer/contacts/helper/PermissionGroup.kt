package com.torteren.call.dialer.contacts.helper

import android.Manifest
import android.os.Build

/** Runtime permissions asked for together on the intro's permission page. */
enum class PermissionGroup(val permissions: List<String>) {
    PHONE(
        // READ_PHONE_NUMBERS exists from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
        } else {
            listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
        }
    ),
    CALL_LOG(listOf(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG)),
}
