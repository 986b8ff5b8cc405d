/*
 * Keeps the app's settings, counters and ad switches in one private SharedPreferences file named
 * "preference", with a read function and a write function for each string key. Most readers take a
 * nullable Context and fall back to a fixed default, or return null, when the context is null or
 * the key is absent. Every writer opens an editor and ends with an asynchronous apply(), so a
 * later read in the same process already sees the new value. Enum settings are stored by name and
 * parsed back with a fallback, the speech locale is stored as Gson JSON, and ad unit ids are
 * stored as a JSON string that is parsed into AdIDsV1 on each read. A few keys have two writers
 * that store the same value.
 */
package com.torteren.call.dialer.contacts.helper

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.torteren.call.dialer.contacts.enums.BackgroundsType
import com.torteren.call.dialer.contacts.enums.CallButtonsType
import com.torteren.call.dialer.contacts.models.AdIDsV1
import java.util.Locale

/**
 * Each editor below is finished by Editor.apply() inside a Kotlin apply block, which the lint
 * check for uncommitted editors may not follow, so the warning is silenced for the whole object.
 */
@SuppressLint("CommitPrefEdits")
object Preferences {

    /**
     * An absent key and a null context both give false, so the open ad stays off until something
     * stores true.
     */
    fun isOpenAdDisplay(context: Context?) =
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("OpenAdDisplay", false) ?: false

    fun setOpenAdDisplay(context: Context, value: Boolean) {
        // The outer apply is Kotlin's scope function and returns the editor; the inner apply() is
        // Editor.apply, which updates the in-memory map at once and writes to disk in the
        // background without reporting failure.
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("OpenAdDisplay", value)
            apply()
        }
    }

    /**
     * Unlike the other ad flags, this one defaults to true, both when the key is absent and when
     * the context is null.
     */
    fun isDialerBottomAdDisplay(context: Context?): Boolean {
        return if (context != null) {
            context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
                .getBoolean("DialerBottomAdDisplay", true)
        } else {
            true
        }
    }

    fun setDialerBottomAdDisplay(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("DialerBottomAdDisplay", value)
            apply()
        }
    }

    /**
     * Defaults to false, and a null context also gives false.
     */
    fun isNativeCallBackAdDisplay(context: Context?) =
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("NativeCallBackAdDisplay", false) ?: false

    fun setNativeCallBackAdDisplay(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("NativeCallBackAdDisplay", value)
            apply()
        }
    }


    /**
     * The nullable result is null only when the context is null; with a context and no stored
     * value it is 1.
     */
    fun getRateDialogCount(context: Context?): Int? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("RateDialogCount", 1)
    }

    fun setRateDialogCount(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                // A null value writes nothing, so the stored count is kept and the empty edit is
                // still applied.
                value?.let { putInt("RateDialogCount", it) }
                apply()
            }
    }

    /**
     * Same contract as getRateDialogCount: 1 when nothing is stored, null only for a null context.
     */
    fun getCallBackCount(context: Context?): Int? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("CallBackCount", 1)
    }

    fun setCallBackCount(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                // A null count leaves the earlier value in place.
                value?.let { putInt("CallBackCount", it) }
                apply()
            }
    }

    /**
     * Defaults to true; callers get null instead of a default when the context is null.
     */
    fun isCallSettingBanner(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("CallSettingBanner", true)
    }

    fun setCallSettingBanner(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("CallSettingBanner", value)
                apply()
            }
    }

    /**
     * False until setLanguageSelected stores true, and false for a null context.
     */
    fun isLanguageSelected(context: Context?): Boolean {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("languageSelected", false) ?: false
    }
    fun setLanguageSelected(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("languageSelected", value)
                apply()
            }
    }

    /**
     * Needs a non-null Context; the "on_board" flag reads false until something stores true under
     * that key.
     */
    fun getIntro(context: Context) = context.getSharedPreferences("preference",AppCompatActivity.MODE_PRIVATE).getBoolean("on_board", false)
    /**
     * Reads the enum by its stored name; the result is null only when the context is null.
     */
    fun getBackgroundsType(context: Context?): BackgroundsType? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.let {
                // BackgroundsType.valueOf throws on a name that matches no constant, which the
                // catch turns into RESOURCE. For example, a stored "null" fails there and yields
                // RESOURCE.
                try {
                    it.getString("background_type", BackgroundsType.RESOURCE.toString())?.let { type ->
                        BackgroundsType.valueOf(
                            type
                        )
                    }
                } catch (e: Exception) {
                    BackgroundsType.RESOURCE
                }
            }
    }

    /**
     * The enum is written as its name; a null type is written as the text "null", which
     * getBackgroundsType later maps back to RESOURCE.
     */
    fun setBackgroundsType(context: Context?, type: BackgroundsType?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("background_type", type.toString())
                apply()
            }
    }


    /**
     * Passing null removes the key, so getCurrentSetFileName then returns its null default.
     */
    fun setCurrentSetFileName(context: Context, filename: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("background_file_name", filename)
            apply()
        }
    }

    /**
     * Null both when nothing is stored and when the context is null.
     */
    fun getCurrentSetFileName(context: Context?): String? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("background_file_name", null)
    }
    /**
     * Same pattern as getBackgroundsType, with SLIDE as both the absent-key default and the
     * fallback for an unknown name.
     */
    fun getCallButtonType(context: Context?): CallButtonsType? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.let {
                // An unknown or "null" stored name makes valueOf throw, and the catch returns
                // SLIDE.
                try {
                    it.getString("call_button_type", CallButtonsType.SLIDE.toString())
                        ?.let { type -> CallButtonsType.valueOf(type) }
                } catch (e: Exception) {
                    CallButtonsType.SLIDE
                }

            }
    }

    /**
     * A null type is stored as "null", which reads back as SLIDE.
     */
    fun setCallButtonType(context: Context?, type: CallButtonsType?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("call_button_type", type.toString())
                apply()
            }
    }

    /**
     * No default: null until a type is stored, and also null for a null context.
     */
    fun getCallButtonAnimationType(context: Context?): String? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("call_button_anim_type", null)
    }

    /**
     * Storing null clears the key, so the getter is back to null.
     */
    fun setCallButtonAnimationType(context: Context?, type: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("call_button_anim_type", type)
                apply()
            }
    }

    /**
     * Stored under its own key, apart from the animation type, and read back by getCallButtonId.
     */
    fun setCallButtonId(context: Context?, type: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("call_button_id", type)
                apply()
            }
    }
    /**
     * Null until setCallButtonId stores a value.
     */
    fun getCallButtonId(context: Context?): String? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("call_button_id", null)
    }

    /**
     * Falls back to "Demo Fake Call" when no name is stored, but a null context gives null, not
     * that text.
     */
    fun getFakeCallerName(context: Context?): String? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("FakeCallerName", "Demo Fake Call")
    }

    /**
     * A null name removes the key, so the next read is the default name again.
     */
    fun setFakeCallerName(context: Context, name: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("FakeCallerName", name)
            apply()
        }
    }

    /**
     * The default number applies only when a context is given; a null context yields null.
     */
    fun getFakeCallerNumber(context: Context?): String? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("FakeCallerNumber", "09999999999")
    }

    /**
     * A null number clears the key and restores the default on the next read.
     */
    fun setFakeCallerNumber(context: Context, number: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("FakeCallerNumber", number)
            apply()
        }
    }

    /**
     * Requires a non-null Context, unlike the setter, and gives null until a file name is stored.
     */
    fun getFakeCallAudioFileName(context: Context): String? {
        return context.getSharedPreferences(
            "preference",
            AppCompatActivity.MODE_PRIVATE
        ).getString("FakeCallAudioFileName", null)
    }

    /**
     * A null context makes the whole call do nothing.
     */
    fun setFakeCallAudioFileName(context: Context?, name: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("FakeCallAudioFileName", name)
                apply()
            }
    }

    /**
     * Defaults to true, so the default ringtone counts as chosen until false is stored.
     */
    fun isFakeCallDefaultRingtoneSelect(context: Context?): Boolean? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("FakeCallDefaultRingtoneSelect", true)
    }

    /**
     * Null context means nothing is written.
     */
    fun setFakeCallDefaultRingtoneSelect(context: Context?, select: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("FakeCallDefaultRingtoneSelect", select)
                apply()
            }
    }

    /**
     * Defaults to true; this key is written by both setCallBackScreenEnable and setCallBackScreen.
     */
    fun isCallBackScreenEnable(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("CallBackScreenEnable", true)
    }

    /**
     * Shares "CallBackScreenEnable" with setCallBackScreen, so the two overwrite each other and
     * the last call wins.
     */
    fun setCallBackScreenEnable(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("CallBackScreenEnable", value)
            apply()
        }
    }

    /**
     * The settings switch's name for setCallBackScreenEnable: the same key, read by
     * isCallBackScreenEnable.
     */
    fun setCallBackScreen(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("CallBackScreenEnable", value)
            apply()
        }
    }

    /**
     * Read back by isCallerIdEnable, which defaults to false.
     */
    fun setCallerIdEnable(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("CallerIdEnable", value)
            apply()
        }
    }

    /**
     * Defaults to false; null only for a null context.
     */
    fun getSpeakName(context: Context?): Boolean? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("SpeakName", false)
    }

    /**
     * Does nothing when the context is null.
     */
    fun setSpeakName(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("SpeakName", value)
                apply()
            }
    }

    /**
     * Defaults to false, the same as getSpeakName.
     */
    fun getSpeakNumber(context: Context?): Boolean? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("SpeakNumber", false)
    }

    /**
     * Null context means no write.
     */
    fun setSpeakNumber(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("SpeakNumber", value)
                apply()
            }
    }

    /**
     * With no stored value the on time is 500f; null is returned only for a null context.
     */
    fun getFlashOnTime(context: Context?): Float? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getFloat("FlashOnTime", 500f)
    }

    /**
     * Stores the raw float with no range check, so callers must pass a value they can use.
     */
    fun setFlashOnTime(context: Context?, value: Float) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putFloat("FlashOnTime", value)
                apply()
            }
    }

    /**
     * Defaults to 500f, the same as the on time.
     */
    fun getFlashOffTime(context: Context?): Float? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getFloat("FlashOffTime", 500f)
    }

    /**
     * No range check is made on the stored float.
     */
    fun setFlashOffTime(context: Context?, value: Float) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putFloat("FlashOffTime", value)
                apply()
            }
    }

    /**
     * Defaults to false.
     */
    fun getSpeakEnableSilent(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("SpeakEnableSilent", false)
    }

    /**
     * No write when the context is null.
     */
    fun setSpeakEnableSilent(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("SpeakEnableSilent", value)
                apply()
            }
    }

    /**
     * Defaults to false.
     */
    fun getSpeakEnableVibrate(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("SpeakEnableVibrate", false)
    }

    /**
     * No write when the context is null.
     */
    fun setSpeakEnableVibrate(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("SpeakEnableVibrate", value)
                apply()
            }
    }

    /**
     * A neutral rate of 1.0f is used until another rate is stored.
     */
    fun getSpeakSpeechRate(context: Context?): Float? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getFloat("SpeakSpeechRate", 1.0f)
    }

    /**
     * Stored as given, with no clamping.
     */
    fun setSpeakSpeechRate(context: Context?, value: Float) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putFloat("SpeakSpeechRate", value)
                apply()
            }
    }

    /**
     * Defaults to 1.0f, like the speech rate.
     */
    fun getSpeakPitch(context: Context?): Float? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getFloat("SpeakPitch", 1.0f)
    }

    /**
     * Stored as given, with no clamping.
     */
    fun setSpeakPitch(context: Context?, value: Float) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putFloat("SpeakPitch", value)
                apply()
            }
    }

    /**
     * All three fallbacks, for an empty string, a parse error and a null context, give the default
     * locale passed through Gson serialise and parse, so the result is always built the same way
     * as a parsed stored value.
     */
    fun getSpeakLanguage(context: Context?): Locale {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("SpeakLanguage", "")
            ?.let {
                // The "" default marks that no language was ever saved.
                if (it.isEmpty()) {
                    Gson().fromJson(Gson().toJson(Locale.getDefault()), Locale::class.java)
                } else {
                    // A stored string that is not valid Locale JSON throws here, and the catch
                    // falls back to the device locale.
                    try {
                        Gson().fromJson(it, Locale::class.java)
                    } catch (e: Exception) {
                        Gson().fromJson(Gson().toJson(Locale.getDefault()), Locale::class.java)
                    }
                }
            } ?: Gson().fromJson(Gson().toJson(Locale.getDefault()), Locale::class.java)
    }

    /**
     * The locale is saved as Gson JSON, which getSpeakLanguage parses back; if serialising throws,
     * the device default locale is stored instead.
     */
    fun setSpeakLanguage(context: Context?, locale: Locale?) {
        val jsonString = try {
            Gson().toJson(locale)
        } catch (e: Exception) {
            Gson().toJson(Locale.getDefault())
        }
        // The JSON is built before the context is checked, so with a null context it is simply
        // discarded.
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("SpeakLanguage", jsonString)
                apply()
            }
    }

    /**
     * Defaults to 4 when nothing is stored; null only for a null context.
     */
    fun getDialerSetting(context: Context?): Int? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("dialer_setting", 4)
    }

    /**
     * A null value stores 4, so after this call the key always holds a number.
     */
    fun setDialerSetting(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putInt("dialer_setting", value ?: 4)
                apply()
            }
    }

    /**
     * Same default of 4 as dialer_setting, but under its own key.
     */
    fun getDialerSettingLastOpen(context: Context?): Int? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("dialer_setting_last_open", 4)
    }

    /**
     * Null is stored as 4.
     */
    fun setDialerSettingLastOpen(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putInt("dialer_setting_last_open", value ?: 4)
                apply()
            }
    }

    /**
     * Defaults to 1.
     */
    fun getSpeakDuration(context: Context?): Int? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("SpeakDuration", 1)
    }

    /**
     * A null value writes 1 rather than clearing the key.
     */
    fun setSpeakDuration(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putInt("SpeakDuration", value ?: 1)
                apply()
            }
    }

    /**
     * Defaults to 1.
     */
    fun getSpeakCountPosition(context: Context?): Int? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("SpeakCountPosition", 1)
    }

    /**
     * Null is stored as 1.
     */
    fun setSpeakCountPosition(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putInt("SpeakCountPosition", value ?: 1)
                apply()
            }
    }

    /**
     * Defaults to an empty string.
     */
    fun getSpeakBefore(context: Context?): String? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("SpeakBefore", "")
    }

    /**
     * A null value clears the key, so the next read gives "" again.
     */
    fun setSpeakBefore(context: Context?, value: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("SpeakBefore", value)
                apply()
            }
    }

    /**
     * Defaults to "is calling" until another text is stored.
     */
    fun getSpeakAfter(context: Context?): String? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("SpeakAfter", "is calling")
    }

    /**
     * Passing null brings back the "is calling" default by removing the key.
     */
    fun setSpeakAfter(context: Context?, value: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putString("SpeakAfter", value)
                apply()
            }
    }

    /**
     * False for an absent key and for a null context.
     */
    fun getEnableFlashOnCall(context: Context?): Boolean {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("EnableFlashOnCall", false) ?: false
    }

    /**
     * The flash screen's name for setEnableFlashOnCall: the same key, read by getEnableFlashOnCall.
     */
    fun saveEnableFlashOnCall(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("EnableFlashOnCall", value)
                apply()
            }
    }

    /**
     * Writes the same key as saveEnableFlashOnCall.
     */
    fun setEnableFlashOnCall(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("EnableFlashOnCall", value)
                apply()
            }
    }


    /**
     * Writes the "AdmobAdJson" key, which is separate from the "AdmobAdJsonV1" key that
     * getAdmobAdJsonV1 parses.
     */
    fun setAdmobAdJson(context: Context, value: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("AdmobAdJson", value)
            apply()
        }
    }

    /**
     * Parses the stored ad unit IDs, starting from the built-in defaults;
     * read or parse errors keep the previous value.
     */
    fun getAdmobAdJsonV1(context: Context?): AdIDsV1 {
        // Built-in JSON giving every ad slot key the same default id string; it is parsed first,
        // so adIds holds defaults before any stored value is tried.
        val defaultJson =
            "{\"b_call_back\":\"YOUR_AD_UNIT_ID\",\"b_dialer\":\"YOUR_AD_UNIT_ID\",\"b_intro\":\"YOUR_AD_UNIT_ID\",\"i_setting\":\"YOUR_AD_UNIT_ID\",\"i_background\":\"YOUR_AD_UNIT_ID\",\"i_fake_call\":\"YOUR_AD_UNIT_ID\",\"i_view_background\":\"YOUR_AD_UNIT_ID\",\"i_announcer\":\"YOUR_AD_UNIT_ID\",\"i_call_button\":\"YOUR_AD_UNIT_ID\",\"i_splash\":\"YOUR_AD_UNIT_ID\",\"i_overlay\":\"YOUR_AD_UNIT_ID\",\"n_contact_pick\":\"YOUR_AD_UNIT_ID\",\"n_call_blocker\":\"YOUR_AD_UNIT_ID\",\"n_flashlight\":\"YOUR_AD_UNIT_ID\",\"n_help\":\"YOUR_AD_UNIT_ID\",\"n_general_setting\":\"YOUR_AD_UNIT_ID\",\"n_quick_response\":\"YOUR_AD_UNIT_ID\",\"n_change_mode\":\"YOUR_AD_UNIT_ID\",\"n_fake_call\":\"YOUR_AD_UNIT_ID\",\"n_recent\":\"YOUR_AD_UNIT_ID\",\"n_announcer\":\"YOUR_AD_UNIT_ID\",\"n_speed_dial\":\"YOUR_AD_UNIT_ID\",\"n_setting\":\"YOUR_AD_UNIT_ID\",\"n_download\":\"YOUR_AD_UNIT_ID\",\"n_contact_detail\":\"YOUR_AD_UNIT_ID\",\"n_language\":\"YOUR_AD_UNIT_ID\",\"n_success\":\"YOUR_AD_UNIT_ID\",\"n_call_button\":\"YOUR_AD_UNIT_ID\",\"n_photo_background\":\"YOUR_AD_UNIT_ID\",\"n_video_background\":\"YOUR_AD_UNIT_ID\",\"n_ringtone\":\"YOUR_AD_UNIT_ID\",\"reward\":\"YOUR_AD_UNIT_ID\",\"app_open\":\"YOUR_AD_UNIT_ID\"}"
        // Null when there is no context, and that sends the code into the else branch below.
        val sharedPreferences =
            context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
        var adIds = Gson().fromJson(defaultJson, AdIDsV1::class.java)
        var jsonString: String? = defaultJson
        if (sharedPreferences != null) {
            try {
                // getString throws if the key holds a value of another type; the empty catch then
                // keeps defaultJson in jsonString.
                jsonString = sharedPreferences.getString("AdmobAdJsonV1", defaultJson)
            } catch (e: Exception) {
            }
        } else {
            // With no context there is nothing to read, so parsing is skipped and the defaults are
            // returned.
            jsonString = null
        }
        if (jsonString != null) {
            try {
                // Stored JSON that Gson cannot parse throws here, and adIds keeps the default
                // object built above.
                adIds = Gson().fromJson(jsonString, AdIDsV1::class.java)
            } catch (e: Exception) {
            }
        }
        return adIds
    }

    /**
     * The string is stored without any check; it is parsed only when getAdmobAdJsonV1 reads it,
     * and null removes the key so the defaults come back.
     */
    fun setAdmobAdJsonV1(context: Context, value: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("AdmobAdJsonV1", value)
            apply()
        }
    }
    /**
     * Defaults to false, and a null context also gives false.
     */
    fun getDialerOpenFirstTime(context: Context?): Boolean {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("DialerOpenFirstTime", false)
            ?: false
    }

    fun setDialerOpenFirstTime(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("DialerOpenFirstTime", value)
            apply()
        }
    }

    /**
     * No default: null until setAPIUrl stores an address.
     */
    fun getAPIUrl(context: Context?): String? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("api_url", null)
    }

    /**
     * Stored as given; null clears the key.
     */
    fun setAPIUrl(context: Context, api: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("api_url", api)
            apply()
        }
    }
    /**
     * False for an absent key and for a null context.
     */
    fun isFakeCallImageSelected(context: Context?): Boolean {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("FakeCallImageSelected", false)
            ?: false
    }

    fun setFakeCallImageSelected(context: Context, value: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("FakeCallImageSelected", value)
            apply()
        }
    }


    /**
     * @param context
     * @return app launch count, 1 when nothing is stored
     */

    fun getAppLaunchCount(context: Context?): Long {
        // A null context also gives 1L, so callers always get a number.
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getLong("AppLaunchCount", 1)
            ?: 1L
    }

    /**
     * A null value stores 1L, the same as the read default.
     */
    fun setAppLaunchCount(context: Context?, value: Long?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putLong("AppLaunchCount", value ?: 1L)
                apply()
            }
    }

    /**
     * 5L when nothing is stored and also when the context is null.
     */
    fun getPremiumScreenOpenCount(context: Context?): Long {
        return if (context != null) {
            val sharedPreferences =
                context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            sharedPreferences.getLong("PremiumScreenOpenCount", 5L)
        } else {
            5L
        }
    }

    /**
     * @param context
     * @return open ad count
     */
    fun getOpenAdCount(context: Context?): Int? {
        // Null only for a null context.
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt("OpenAdCount", 1)
    }

    /**
     * Stores the count exactly as given, with no bounds.
     */
    fun setPremiumScreenOpenCount(context: Context, value: Long) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putLong("PremiumScreenOpenCount", value)
            apply()
        }
    }

    /**
     * A null value leaves the stored count as it was.
     */
    fun setOpenAdCount(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                value?.let { putInt("OpenAdCount", it) }
                apply()
            }
    }

    /**
     * Defaults to false; written by setCallerIdEnable.
     */
    fun isCallerIdEnable(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("CallerIdEnable", false)
    }

    /**
     * Defaults to false.
     */
    fun isDTMFEnable(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("DTMFEnable", false)
    }

    /**
     * No write when the context is null.
     */
    fun setDTMFEnable(context: Context?, value: Boolean) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putBoolean("DTMFEnable", value)
                apply()
            }
    }

    /**
     * The default depends on the running API level: on Android Q (API 29) or later an empty key
     * gives 333, and on earlier versions it gives 222, for example 222 on API 28.
     */
    fun getThemeType(context: Context?): Int? {
        return context
            ?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getInt(
                "ThemeType", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    333
                } else {
                    222
                }
            )
    }

    /**
     * A null value stores the same API-dependent default that getThemeType would return, so the
     * key is always set after this call.
     */
    fun setThemeType(context: Context?, value: Int?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putInt(
                    "ThemeType", value ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        333
                    } else {
                        222
                    }
                )
                apply()
            }
    }

    /**
     * Defaults to true, so contact photos are on until false is stored.
     */
    fun isContactPhotoEnable(context: Context?): Boolean? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("ContactPhotoEnable", true)
    }

    fun setContactPhotoEnable(context: Context, b: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("ContactPhotoEnable", b)
            apply()
        }
    }

    /**
     * "en" for both an absent key and a null context.
     */
    fun getAppLanguageCode(context: Context?): String {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("AppLanguageCode", "en")
            ?: "en"
    }

    /**
     * Null is stored as "en", which matches the read default.
     */
    fun setAppLanguageCode(context: Context?, api: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()
            ?.apply {
                putString("AppLanguageCode", api ?: "en")
                apply()
            }
    }

    /**
     * 0 when nothing has been stored or the context is null.
     */
    fun getLastAdShownTime(context: Context?): Long {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getLong("LastAdShownTime", 0)
            ?: 0
    }

    /**
     * Stores the value as given; the reader returns it unchanged.
     */
    fun setLastAdShownTime(context: Context?, value: Long) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()?.apply {
                putLong("LastAdShownTime", value)
                apply()
            }
    }

    /**
     * Defaults to false.
     */
    fun isBlurEnable(context: Context?): Boolean {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getBoolean("BlurEnable", false) ?: false
    }

    /**
     * Requires a non-null Context.
     */
    fun setBlurEnable(context: Context, b: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("BlurEnable", b)
            apply()
        }
    }

    /**
     * A null id removes the key, and getCurrentNotificationChannelIDName then falls back to its
     * built-in id.
     */
    fun setCurrentNotificationChannelIDName(context: Context, s: String?) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putString("notification_channel_id", s)
            apply()
        }
    }

    /**
     * The same built-in id is used for an absent key and for a null context, so the result is
     * never null.
     */
    fun getCurrentNotificationChannelIDName(context: Context?): String {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("notification_channel_id", "FAKE_CALL_1234567891011121")
            ?: "FAKE_CALL_1234567891011121"
    }

    /**
     * Null until a payload is stored.
     */
    fun getPayload(context: Context?): String? {
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("payload", null)
    }

    /**
     * Storing null clears the payload.
     */
    fun setPayload(context: Context?, api: String?) {
        context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.edit()
            ?.apply {
                putString("payload", api)
                apply()
            }
    }

    /**
     * Off by default, and off for a null context.
     */
    fun getOverlayAdEnable(context: Context?) = context?.getSharedPreferences(
        "preference",
        AppCompatActivity.MODE_PRIVATE
    )?.getBoolean("OverlayAdEnable", false) ?: false

    /**
     * Read back by getOverlayAdEnable.
     */
    fun setOverlayAdEnable(context: Context, enable: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("OverlayAdEnable", enable)
            apply()
        }
    }

    /**
     * Defaults to true, so the splash ad is on unless false is stored, and also for a null
     * context.
     */
    fun getSplashAdEnable(context: Context?) = context?.getSharedPreferences(
        "preference",
        AppCompatActivity.MODE_PRIVATE
    )?.getBoolean("SplashAdEnable", true) ?: true

    /**
     * Unit id of the interstitial shown at the end of the intro. Null until one is stored, and the
     * caller then uses its built-in id.
     */
    fun getIAdImportSplash(context: Context?): String? {
        // Null also for a null context.
        return context?.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE)
            ?.getString("IAdImportSplash", null)
    }

    /**
     * Whether that interstitial is loaded at all. Defaults to true, like SplashAdEnable.
     */
    fun getSwitchInterAdImportSplash(context: Context?) = context?.getSharedPreferences(
        "preference",
        AppCompatActivity.MODE_PRIVATE
    )?.getBoolean("SwitchInterAdImportSplash", true) ?: true

    /**
     * Read back by getSplashAdEnable.
     */
    fun setSplashAdEnable(context: Context, enable: Boolean) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putBoolean("SplashAdEnable", enable)
            apply()
        }
    }

    /**
     * 1L when nothing is stored and when the context is null.
     */
    fun getADLoadCapSeconds(context: Context?) = context?.getSharedPreferences(
        "preference",
        AppCompatActivity.MODE_PRIVATE
    )?.getLong("ADLoadCapSeconds", 1L)
        ?: 1L

    /**
     * Stored as given; the reader applies no lower or upper bound.
     */
    fun setADLoadCapSeconds(context: Context, seconds: Long) {
        context.getSharedPreferences("preference", AppCompatActivity.MODE_PRIVATE).edit().apply {
            putLong("ADLoadCapSeconds", seconds)
            apply()
        }
    }
}
