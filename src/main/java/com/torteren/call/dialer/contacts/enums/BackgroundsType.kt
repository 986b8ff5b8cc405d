package com.torteren.call.dialer.contacts.enums

/**
 * Where the call screen background comes from: the bundled picture, the phone's wallpaper, the
 * cropped gallery picture ("tempbg"), a downloaded photo or a downloaded video. Preferences stores
 * the constant name ("background_type") and reads it back with valueOf, so the names must not change.
 */
enum class BackgroundsType {
    RESOURCE,
    SYSTEM,
    GALLERY,
    PHOTO,
    VIDEO
}
