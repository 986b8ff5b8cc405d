/*
 * Collects the app's fixed values in one singleton: stored and remote keys, directory and file
 * names, notification channel names and ids, intent actions and extras, cursor column positions,
 * request codes, loader and token numbers, and a few lists for pickers, languages and images. Most
 * are compile-time const vals, which Kotlin inlines at each use, so changing one means recompiling
 * every module that reads it. The lists are ordinary properties holding mutable ArrayLists shared
 * by the whole process, and two of them are var. Several numbers repeat across groups (111, 222
 * and 333; 1 to 7), so a value only has meaning together with the key or group it was read under.
 */
package com.torteren.call.dialer.contacts.helper

import com.torteren.call.dialer.contacts.R

object Constants {

    //Ads
    const val ALLOW_OVERRIDE_VERSION: Boolean = false
    /**
     * Differs from AD_ID_KEY only by its suffix, so the two name separate stored entries, and data
     * saved under one is not found under the other.
     */
    const val AD_ID_KEY_V1 = "ad_ids_v1"


    const val OVERLAY_AD_ENABLE: String = "overlay_ad_enable"
    const val SPLASH_AD_ENABLE: String = "splash_ad_enable"
    const val APP_ON_BOARD: String = "on_board"
    const val INTRO_KEY: String = "INTRO_KEY"
    /**
     * This and AD_SHOWN_SECOND are both Long with the value 1, so they can be compared with Long
     * values directly, without conversion.
     */
    const val APP_LAUNCH_COUNT: Long = 1
    const val AD_SHOWN_SECOND: Long = 1
    const val INTERSTITIAL_CAP: String = "interstitial_cap"

    const val AD_ID_KEY: String = "ad_ids"

    const val BACKGROUND_DIR_NAME = "background"
    /**
     * Holds the same string as FAKE_CALL_AUDIO_DIR, so both resolve to one folder; renaming only
     * one of them would split the files across two folders.
     */
    const val FAKE_CALL_AUDIO_DIR_NAME = "fake_call_audio"
    const val FAKE_CALL_RINGTONE_DIR_NAME = "fake_call_ringtone"

    const val VIDEO_DIR_NAME = "videos"
    /**
     * Negative sentinel, so it cannot collide with a real row id.
     */
    const val NO_CONTACT_FOUND = -1L
    const val DATE_COLUMN_INDEX = 8

    const val INCOMING_CALL_NOTIFICATION_ID = "Incoming calls"
    const val INCOMING_CALL_NOTIFICATION_ID_FAKE = "Incoming fake call"
    const val NOTIFICATION_CHANNEL_ID = "notification_channel_id"
    const val PAYLOAD = "payload"
    const val REMOTE_NOTIFICATION_ID = "Notification"
    const val MISS_CALL_NOTIFICATION_ID = "Missed calls"

    const val REMIND_CALL_NOTIFICATION_ID = "Remind calls"

    const val CALL_INFO_CHANNEL_NOTIFICATION_ID = "Call Info"
    const val CALLER_ID_DISABLED_CHANNEL_NOTIFICATION_ID = "Caller ID"
    /**
     * The five integer notification ids in this object (1023, 1002, 1, 1008, 1009) are all
     * distinct; Android's NotificationManager replaces a posted notification when the same id and
     * tag are used again.
     */
    const val CALLER_ID_DISABLED_NOTIFICATION_ID = 1023

    const val CALL_REMINDER_NOTIFICATION_ID = 1002
    const val MISSED_CALL_NOTIFICATION_ID = 1
    const val NOTIFICATION_ACTION_SMS = "SMS"
    const val NOTIFICATION_ACTION_CALL_BACK = "CALL_BACK"
    const val NOTIFICATION_ACTION_DECLINE = "Decline"
    const val ACCEPT_DECLINE_NOTIFICATION_ID = 1008
    const val NOTIFICATION_ACTION_ACCEPT = "Accept"
    const val EXTRA_PHONE_NUMBER_DATA_ID = "phone_number_data_id"
    const val FAKE_ACCEPT_DECLINE_NOTIFICATION_ID = 1009
    const val NOTIFICATION_ACTION_FAKE_DECLINE = "FakeDecline"
    const val NOTIFICATION_ACTION_FAKE_ACCEPT = "FakeAccept"
    const val NOTIFICATION_CHANNEL_DEFAULT_ID = "FAKE_CALL_1234567891011121"


    /**
     * With COUNTRY_ISO_COLUMN_INDEX (7) and DATE_COLUMN_INDEX (8), these indexes cover 0 to 8 with
     * no gaps or repeats, so a projection read through them must list its columns in exactly that
     * order.
     */
    const val ID_COLUMN_INDEX = 0
    const val NUMBER_COLUMN_INDEX = 1
    const val VOICEMAIL_URI_COLUMN_INDEX = 2
    const val NUMBER_PRESENTATION_COLUMN_INDEX = 3
    const val PHONE_ACCOUNT_COMPONENT_NAME_COLUMN_INDEX = 4
    const val PHONE_ACCOUNT_ID_COLUMN_INDEX = 5
    const val TRANSCRIPTION_COLUMN_INDEX = 6

    const val INCOMING_CALL_NOTIFICATION_ID_HIGH = "Incoming call"

    const val ACTIVE_CALL_NOTIFICATION_ID = "Active calls"


    /**
     * This string must equal the platform's telecom action exactly, because intents are matched by
     * string equality.
     */
    const val ACTION_SHOW_MISSED_CALLS_NOTIFICATION =
        "android.telecom.action.SHOW_MISSED_CALLS_NOTIFICATION"

    const val ACTION_MARK_NEW_MISSED_CALLS_AS_OLD =
        "com.torteren.call.dialer.contacts.services.ACTION_MARK_NEW_MISSED_CALLS_AS_OLD"


    const val CALL_LOG_DISPLAY_LIMIT: Int = 120

    const val ACTION_UPDATE_MISSED_CALL_NOTIFICATIONS =
        "com.torteren.call.dialer.contacts.services.UPDATE_MISSED_CALL_NOTIFICATIONS"

    /**
     * Both strings are the platform's own telecom extra names; the two EXTRA_MISSED_CALL_* keys
     * below are the app's own and are unrelated to them.
     */
    const val EXTRA_NOTIFICATION_COUNT = "android.telecom.extra.NOTIFICATION_COUNT"
    const val EXTRA_NOTIFICATION_PHONE_NUMBER = "android.telecom.extra.NOTIFICATION_PHONE_NUMBER"
    const val EXTRA_MISSED_CALL_COUNT = "MISSED_CALL_COUNT"
    const val EXTRA_MISSED_CALL_NUMBER = "MISSED_CALL_NUMBER"
    const val COUNTRY_ISO_COLUMN_INDEX = 7

    /**
     * A count can never be negative, so -1 marks a count that is not known.
     */
    const val UNKNOWN_MISSED_CALL_COUNT = -1


    const val TELECOM_MANAGER_CLASS = "android.telecom.TelecomManager"
    const val REQUEST_CODE_PICK_CONTACT = 12345
    /**
     * Equals the platform's Intent.ACTION_CALL, which places a call directly and needs the
     * CALL_PHONE permission.
     */
    const val CALL_ACTION = "android.intent.action.CALL"
    const val SMS_URI_PREFIX = "sms:"

    /**
     * These are Char rather than String, so they work with Kotlin's Char overloads such as
     * lastIndexOf.
     */
    const val DIRECTORY_SEPARATOR = '/'
    const val EXTENSION_SEPARATOR = '.'
    const val FAKE_CALLER_NAME = "Demo Fake Call"
    const val FAKE_CALLER_NUMBER = "09999999999"
    const val MAIN_PREFS = "preference"
    const val MAIN_DIR_NAME = "contacts"
    const val PHOTO_DIR_NAME = "photo"
    const val BACKGROUND_TYPE = "background_type"
    const val CALL_BUTTON_TYPE = "call_button_type"
    const val CALL_BUTTON_ID = "call_button_id"
    const val CALL_BUTTON_ANIM_TYPE = "call_button_anim_type"
    const val TEMP_BG_FILE_NAME = "tempbg"

    const val BACKGROUND_FILE_NAME = "background_file_name"

    const val RINGTONE_DIR_NAME = "ringtones"

    const val CALL_BUTTON_DIR_NAME = "call_button"
    const val FAKE_CALL_DIR = "fake_call"
    const val FAKE_CALL_AUDIO_DIR = "fake_call_audio"
    const val FAKE_CALL_IMAGE_NAME = "fake_call_image.png"
    const val FAKE_CALL_RINGTONE_NAME = "fake_ringtone.mp3"
    const val FAKE_CALL_SCHEDULE_REQUEST_CODE = 434
    const val LOOKUP_KEY = "lookupkey"
    const val TOUCH_POINT = "touchPoint"

    const val UPDATE_CALL_STATE = "update_call_state"
    const val UPDATE_CALL_TO_CONFERENCE = "update_call_to_conference"

    const val UPDATE_CALL_LIST = "update_call_list"


    /**
     * These loader ids reuse 111, 222 and 333, the same numbers as the MODE_TYPE values, so the
     * number alone does not tell the two groups apart.
     */
    const val LOADER_CONTACT_NUMBER_ID = 111
    const val LOADER_CONTACT_EMAIL_ID = 222
    const val LOADER_CONTACT_SOURCE_ID = 333
    const val TOKEN_CALL_CONTACT = 2
    const val TOKEN_SHOW_CONTACT_FOR_NUMBER = 3
    const val TOKEN_SHOW_CONTACT_SOURCE = 4
    const val TOKEN_SHOW_FUNCTIONS_CONTACT_FOR_NUMBER = 30

    const val CALLER_NAME_COUNT_PICK_REQUEST_CODE = 123
    const val CALLER_NAME_LANGUAGE_PICK_REQUEST_CODE = 321
    const val CALLER_NAME_DURATION_PICK_REQUEST_CODE = 456

    const val NOTIFICATION_TYPE_GENERAL: String = "general"


    // slot
    const val SPEED_DIAL_SLOT: String = "speed_dial"


    const val MODE_TYPE_DARK = 111
    const val MODE_TYPE_LIGHT = 222
    const val MODE_TYPE_SYSTEM_DEFAULT = 333

    /**
     * Consecutive values 1 to 7, meant to be stored under the SUCCESS_TYPE key below.
     */
    const val SUCCESS_TYPE_BACKGROUND = 1
    const val SUCCESS_TYPE_RINGTONE = 2
    const val SUCCESS_TYPE_CALLER_INFO = 3
    const val SUCCESS_TYPE_SET_FAKE_CALL = 4
    const val SUCCESS_TYPE_CALLER_NAME = 5
    const val SUCCESS_TYPE_FLASH_ON_CALL = 6
    const val SUCCESS_TYPE_SPEED_DIAL = 7


    const val SUCCESS_TYPE: String = "success_type"


    /**
     * Values 1 to 15 in ascending order; because this is a shared ArrayList, a change to it is
     * seen by every reader.
     */
    val callerAnnouncerNumber = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
    val callerAnnouncerDuration = arrayListOf(1, 2, 3, 4, 5)

    // Fake call delays in milliseconds
    val fakeCallScheduleTiming = arrayListOf(10000L, 30000L, 60000L, 300000L, 900000L, 1800000L)


    /**
     * Declared var, so the whole list can be swapped at runtime as well as edited in place.
     */
    var premiumFeatureIcons = arrayListOf(
        R.drawable.i_ads_free,
        R.drawable.i_recording_calls,
        R.drawable.i_audio_files,
        R.drawable.i_video_files,
        R.drawable.i_hd_support,
    )


    /**
     * Holds 14 entries, the same count as languageCode, so an index that is valid in one list is
     * valid in the other.
     */
    val languageIcon = arrayListOf(
        "\uD83C\uDDFA\uD83C\uDDF8",
        "\uD83C\uDDEA\uD83C\uDDF8",
        "\uD83C\uDDEB\uD83C\uDDF7",
        "\uD83C\uDDEE\uD83C\uDDF3",

        "\uD83C\uDDE8\uD83C\uDDF3",
        "\uD83C\uDDE9\uD83C\uDDFF",
        "\uD83C\uDDF7\uD83C\uDDFA",
        "\uD83C\uDDF5\uD83C\uDDF9",

        "\uD83C\uDDEE\uD83C\uDDF9",
        "\uD83C\uDDE9\uD83C\uDDEA",
        "\uD83C\uDDEF\uD83C\uDDF5",
        "\uD83C\uDDF5\uD83C\uDDF0",

        "\uD83C\uDDFF\uD83C\uDDE6",
        "\uD83C\uDDEA\uD83C\uDDF9"
    )

    val languageCode = arrayListOf(
        "en", "es", "fr", "hi",
        "zh", "ar", "ru", "pt",
        "it", "de", "ja", "ur",
        "af", "am"
    )

    /**
     * The resource names do not run in numeric order; the list order given here is the order in
     * which the entries are read.
     */
    var introIcons = arrayListOf(
        R.drawable.i_intro_1,
        R.drawable.i_intro_4,
        R.drawable.i_intro_3,
        R.drawable.i_intro_2
    )

    /**
     * The values 1 to 6 are distinct and are stored under this key or under
     * DIALER_SETTING_LAST_OPEN_KEY.
     */
    const val DIALER_SETTING_KEY = "dialer_setting"
    const val DIALER_SETTING_FAVOURITES = 1
    const val DIALER_SETTING_RECENTS = 2
    const val DIALER_SETTING_CONTACTS = 3
    const val DIALER_SETTING_KEYPAD = 4
    const val DIALER_SETTING_LAST_OPEN_KEY = "dialer_setting_last_open"
    const val DIALER_SETTING_LAST_OPEN = 5
    const val DIALER_SETTING_SETTING = 6
    const val NOTIFICATION_TYPE_RINGTONE: String = "ringtone"
    const val NOTIFICATION_TYPE_BACKGROUND: String = "background"
    const val NOTIFICATION_TYPE_CALL_BUTTON: String = "call_button"
    const val NOTIFICATION_TYPE_UPDATE: String = "update"
    const val NOTIFICATION_CURRENT_VERSION: String = "current_version"
    const val NOTIFICATION_CURRENT_MESSAGE: String = "message"
    const val NOTIFICATION_CURRENT_TITLE: String = "title"
    const val NOTIFICATION_PACKAGE_NAME: String = "package_name"
    const val API_URL_KEY = "api_url"
    /**
     * Only an initial size; a growable collection built with it still grows beyond 256 entries.
     */
    const val IMAGE_CACHE_INITIAL_CAPACITY = 256
    const val APP_UPDATE_REQUEST_CODE = 1991
    const val SUBSCRIPTION_ID_MONTHLY = "pro_1_month"
    const val SUBSCRIPTION_ID_6_MONTHLY = "pro_6_month"
    const val SUBSCRIPTION_ID_YEARLY = "pro_1_year"
    /**
     * A single JSON object held as a string, mapping each key name to an ad unit id string; a key
     * that is added or renamed here must match the name used when the object is looked up.
     */
    const val AD_IDS = "{\"b_call_back\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"b_dialer\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"b_intro\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_setting\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_background\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_fake_call\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_view_background\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_announcer\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_call_button\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_splash\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"i_overlay\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_contact_pick\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_call_blocker\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_flashlight\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_help\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_general_setting\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_quick_response\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_change_mode\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_fake_call\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_recent\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_announcer\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_speed_dial\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_setting\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_download\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_contact_detail\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_language\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_success\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_call_button\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_photo_background\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_video_background\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"n_ringtone\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"reward\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\",\"app_open\":\"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX\"}"
    const val DIALER_BOTTOM_AD_DISPLAY = "is_dialer_bottom_ad"
    const val RATE_DIALOG_SHOW_COUNT = 5

    const val OPEN_APP_DISPLAY = "is_open_app_ad"


    const val CALL_BACK_NATIVE_DISPLAY = "is_call_back_native"

    const val PREMIUM_SCREEN_OPEN_COUNT = "pro_screen_open_count"
    /**
     * Typed Long, unlike the Int RATE_DIALOG_SHOW_COUNT that also holds 5, so it is compared with
     * Long counts without conversion.
     */
    const val DEFAULT_PREMIUM_OPEN_COUNT = 5L

    const val FAKE_CALL_ACCEPTED = "fake_call_accepted"
    const val FAKE_CALL_DECLINED = "fake_call_decline"

    /**
     * Equals the first entry of languageCode.
     */
    const val DEFAULT_APP_LANGUAGE_CODE: String = "en"

    /** Interstitial unit of the intro's last page when none is stored in Preferences. */
    const val Inter_Profile_AppOpen_Admob_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

}
