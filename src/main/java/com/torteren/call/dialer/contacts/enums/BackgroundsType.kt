package com.torteren.call.dialer.contacts.enums

/**
 * Where the call screen background comes from. Preferences stores the constant name
 * ("background_type") and reads it back with valueOf, so the names must not change.
 */
enum class BackgroundsType {
    RESOURCE,
    SYSTEM,
    GALLERY,
    WALLPAPER,
    CUSTOM,
    PHOTO,
    VIDEO,
    NONE,
    CROP,
    STOCK,
    CURRENT,
    DEFAULT,
    BLUR_PHOTO,
    BLUR_WALLPAPER,
    BLUR_CUSTOM
}
