/*
 * Holds a flat set of string values that Gson fills from a JSON object, one field for each key
 * named in an @SerializedName, and returns them through plain getters and setters. Nothing is
 * checked or derived. A key that is missing from the JSON, or sent as JSON null, leaves its field
 * null, and a setter stores whatever it is given, including null. Gson's reflective mapping skips
 * JSON keys that no field names, so one document can feed both this class and AdIDsV1, and each
 * picks up only its own keys. Every field is a String, so Java serialization of an instance writes
 * all of them.
 */
package com.torteren.call.dialer.contacts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class implements Serializable without declaring a serialVersionUID, so the JVM computes one
 * from the class shape. Adding, removing or renaming a field changes that value, and an instance
 * serialized before such a change then fails to read back with InvalidClassException.
 */
public final class AdIDs implements Serializable {
    @SerializedName("app_open")
    @Expose
    private String appOpen;
    /**
     * The keys from here through b_speed_dial share the b_ prefix, and the whole file lists its
     * keys in alphabetical order: app_open, then the b_, i_ and n_ keys, then reward. The prefix
     * is only part of the key string and drives no logic in this class.
     */
    @SerializedName("b_announcer")
    @Expose
    private String bAnnouncer;
    @SerializedName("b_call_blocker")
    @Expose
    private String bCallBlocker;
    @SerializedName("b_change_mode")
    @Expose
    private String bChangeMode;
    @SerializedName("b_contact_pick")
    @Expose
    private String bContactPick;
    /**
     * b_dialer_1 to b_dialer_5 are five separate JSON keys, not an array. For example,
     * {"b_dialer_1":"x","b_dialer_3":"y"} gives getBDialer1() "x", getBDialer2() null and
     * getBDialer3() "y". A JSON array under "b_dialer" would match no field here and be skipped.
     */
    @SerializedName("b_dialer_1")
    @Expose
    private String bDialer1;
    @SerializedName("b_dialer_2")
    @Expose
    private String bDialer2;
    @SerializedName("b_dialer_3")
    @Expose
    private String bDialer3;
    @SerializedName("b_dialer_4")
    @Expose
    private String bDialer4;
    @SerializedName("b_dialer_5")
    @Expose
    private String bDialer5;
    @SerializedName("b_download")
    @Expose
    private String bDownload;
    @SerializedName("b_fake_call")
    @Expose
    private String bFakeCall;
    @SerializedName("b_flashlight")
    @Expose
    private String bFlashlight;
    @SerializedName("b_general_setting")
    @Expose
    private String bGeneralSetting;
    @SerializedName("b_help")
    @Expose
    private String bHelp;
    @SerializedName("b_quick_response")
    @Expose
    private String bQuickResponse;
    /**
     * The key is b_recent_calls, while the n_ field for recent further down uses the shorter key
     * n_recent. Each field matches only its own exact key, so the two suffixes cannot be swapped.
     */
    @SerializedName("b_recent_calls")
    @Expose
    private String bRecentCalls;
    @SerializedName("b_ringtone")
    @Expose
    private String bRingtone;
    @SerializedName("b_speed_dial")
    @Expose
    private String bSpeedDial;
    /**
     * The i_ keys run through i_view_background. i_announcer, i_call_button and i_fake_call share
     * their endings with b_ or n_ keys but are distinct JSON keys with their own fields, so a
     * value sent under one key never appears under another.
     */
    @SerializedName("i_announcer")
    @Expose
    private String iAnnouncer;
    @SerializedName("i_background")
    @Expose
    private String iBackground;
    @SerializedName("i_call_button")
    @Expose
    private String iCallButton;
    @SerializedName("i_fake_call")
    @Expose
    private String iFakeCall;
    /**
     * These are five separate keys that follow the same rule as b_dialer_1 to b_dialer_5. A
     * missing number leaves only that slot null, and a sixth value would need its own field, key
     * and accessors.
     */
    @SerializedName("i_on_board_1")
    @Expose
    private String iOnBoard1;
    @SerializedName("i_on_board_2")
    @Expose
    private String iOnBoard2;
    @SerializedName("i_on_board_3")
    @Expose
    private String iOnBoard3;
    @SerializedName("i_on_board_4")
    @Expose
    private String iOnBoard4;
    @SerializedName("i_on_board_5")
    @Expose
    private String iOnBoard5;
    @SerializedName("i_setting")
    @Expose
    private String iSetting;
    @SerializedName("i_view_background")
    @Expose
    private String iViewBackground;
    /**
     * The n_ keys run from here through n_video_background, the largest of the prefixed groups.
     */
    @SerializedName("n_announcer")
    @Expose
    private String nAnnouncer;
    /**
     * n_call_back_1 to n_call_back_5 are separate keys, so each is filled or left null on its own.
     * AdIDsV1 has none of them and a single b_call_back key instead.
     */
    @SerializedName("n_call_back_1")
    @Expose
    private String nCallBack1;
    @SerializedName("n_call_back_2")
    @Expose
    private String nCallBack2;
    @SerializedName("n_call_back_3")
    @Expose
    private String nCallBack3;
    @SerializedName("n_call_back_4")
    @Expose
    private String nCallBack4;
    @SerializedName("n_call_back_5")
    @Expose
    private String nCallBack5;
    @SerializedName("n_call_blocker")
    @Expose
    private String nCallBlocker;
    @SerializedName("n_call_button")
    @Expose
    private String nCallButton;
    @SerializedName("n_change_mode")
    @Expose
    private String nChangeMode;
    @SerializedName("n_contact_detail")
    @Expose
    private String nContactDetail;
    @SerializedName("n_contact_pick")
    @Expose
    private String nContactPick;
    @SerializedName("n_download")
    @Expose
    private String nDownload;
    @SerializedName("n_fake_call")
    @Expose
    private String nFakeCall;
    @SerializedName("n_flashlight")
    @Expose
    private String nFlashlight;
    @SerializedName("n_general_setting")
    @Expose
    private String nGeneralSetting;
    @SerializedName("n_help")
    @Expose
    private String nHelp;
    @SerializedName("n_photo_background")
    @Expose
    private String nPhotoBackground;
    @SerializedName("n_quick_response")
    @Expose
    private String nQuickResponse;
    @SerializedName("n_recent")
    @Expose
    private String nRecent;
    @SerializedName("n_ringtone")
    @Expose
    private String nRingtone;
    @SerializedName("n_setting")
    @Expose
    private String nSetting;
    @SerializedName("n_speed_dial")
    @Expose
    private String nSpeedDial;
    @SerializedName("n_success")
    @Expose
    private String nSuccess;
    @SerializedName("n_video_background")
    @Expose
    private String nVideoBackground;
    /**
     * reward and app_open are the only keys without a b_, i_ or n_ prefix. Like every field,
     * reward stays null when the JSON lacks the key, so callers must handle null before using it.
     */
    @SerializedName("reward")
    @Expose
    private String reward;

    /**
     * The getters and setters below only read and write the field, with no copying, trimming or
     * validation. Gson fills the fields directly by reflection and does not call these setters, so
     * logic added to a setter would not run while JSON is parsed.
     */
    public final String getAppOpen() {
        return appOpen;
    }

    public final void setAppOpen(String str) {
        appOpen = str;
    }

    public final String getBAnnouncer() {
        return bAnnouncer;
    }

    public final void setBAnnouncer(String str) {
        bAnnouncer = str;
    }

    public final String getBCallBlocker() {
        return bCallBlocker;
    }

    public final void setBCallBlocker(String str) {
        bCallBlocker = str;
    }

    public final String getBChangeMode() {
        return bChangeMode;
    }

    public final void setBChangeMode(String str) {
        bChangeMode = str;
    }

    public final String getBContactPick() {
        return bContactPick;
    }

    public final void setBContactPick(String str) {
        bContactPick = str;
    }

    /**
     * No method takes an index, so a caller that picks one of the five numbered dialer values must
     * call the matching getter by name.
     */
    public final String getBDialer1() {
        return bDialer1;
    }

    public final void setBDialer1(String str) {
        bDialer1 = str;
    }

    public final String getBDialer2() {
        return bDialer2;
    }

    public final void setBDialer2(String str) {
        bDialer2 = str;
    }

    public final String getBDialer3() {
        return bDialer3;
    }

    public final void setBDialer3(String str) {
        bDialer3 = str;
    }

    public final String getBDialer4() {
        return bDialer4;
    }

    public final void setBDialer4(String str) {
        bDialer4 = str;
    }

    public final String getBDialer5() {
        return bDialer5;
    }

    public final void setBDialer5(String str) {
        bDialer5 = str;
    }

    public final String getBDownload() {
        return bDownload;
    }

    public final void setBDownload(String str) {
        bDownload = str;
    }

    public final String getBFakeCall() {
        return bFakeCall;
    }

    public final void setBFakeCall(String str) {
        bFakeCall = str;
    }

    public final String getBFlashlight() {
        return bFlashlight;
    }

    public final void setBFlashlight(String str) {
        bFlashlight = str;
    }

    public final String getBGeneralSetting() {
        return bGeneralSetting;
    }

    public final void setBGeneralSetting(String str) {
        bGeneralSetting = str;
    }

    public final String getBHelp() {
        return bHelp;
    }

    public final void setBHelp(String str) {
        bHelp = str;
    }

    public final String getBQuickResponse() {
        return bQuickResponse;
    }

    public final void setBQuickResponse(String str) {
        bQuickResponse = str;
    }

    public final String getBRecentCalls() {
        return bRecentCalls;
    }

    public final void setBRecentCalls(String str) {
        bRecentCalls = str;
    }

    public final String getBRingtone() {
        return bRingtone;
    }

    public final void setBRingtone(String str) {
        bRingtone = str;
    }

    public final String getBSpeedDial() {
        return bSpeedDial;
    }

    public final void setBSpeedDial(String str) {
        bSpeedDial = str;
    }

    public final String getIAnnouncer() {
        return iAnnouncer;
    }

    public final void setIAnnouncer(String str) {
        iAnnouncer = str;
    }

    public final String getIBackground() {
        return iBackground;
    }

    public final void setIBackground(String str) {
        iBackground = str;
    }

    public final String getICallButton() {
        return iCallButton;
    }

    public final void setICallButton(String str) {
        iCallButton = str;
    }

    public final String getIFakeCall() {
        return iFakeCall;
    }

    public final void setIFakeCall(String str) {
        iFakeCall = str;
    }

    public final String getIOnBoard1() {
        return iOnBoard1;
    }

    public final void setIOnBoard1(String str) {
        iOnBoard1 = str;
    }

    public final String getIOnBoard2() {
        return iOnBoard2;
    }

    public final void setIOnBoard2(String str) {
        iOnBoard2 = str;
    }

    public final String getIOnBoard3() {
        return iOnBoard3;
    }

    public final void setIOnBoard3(String str) {
        iOnBoard3 = str;
    }

    public final String getIOnBoard4() {
        return iOnBoard4;
    }

    public final void setIOnBoard4(String str) {
        iOnBoard4 = str;
    }

    public final String getIOnBoard5() {
        return iOnBoard5;
    }

    public final void setIOnBoard5(String str) {
        iOnBoard5 = str;
    }

    public final String getISetting() {
        return iSetting;
    }

    public final void setISetting(String str) {
        iSetting = str;
    }

    public final String getIViewBackground() {
        return iViewBackground;
    }

    public final void setIViewBackground(String str) {
        iViewBackground = str;
    }

    public final String getNAnnouncer() {
        return nAnnouncer;
    }

    public final void setNAnnouncer(String str) {
        nAnnouncer = str;
    }

    /**
     * Like the other numbered getters, this one returns null when its key was absent, even if
     * neighbouring numbers were present.
     */
    public final String getNCallBack1() {
        return nCallBack1;
    }

    public final void setNCallBack1(String str) {
        nCallBack1 = str;
    }

    public final String getNCallBack2() {
        return nCallBack2;
    }

    public final void setNCallBack2(String str) {
        nCallBack2 = str;
    }

    public final String getNCallBack3() {
        return nCallBack3;
    }

    public final void setNCallBack3(String str) {
        nCallBack3 = str;
    }

    public final String getNCallBack4() {
        return nCallBack4;
    }

    public final void setNCallBack4(String str) {
        nCallBack4 = str;
    }

    public final String getNCallBack5() {
        return nCallBack5;
    }

    public final void setNCallBack5(String str) {
        nCallBack5 = str;
    }

    public final String getNCallBlocker() {
        return nCallBlocker;
    }

    public final void setNCallBlocker(String str) {
        nCallBlocker = str;
    }

    public final String getNCallButton() {
        return nCallButton;
    }

    public final void setNCallButton(String str) {
        nCallButton = str;
    }

    public final String getNChangeMode() {
        return nChangeMode;
    }

    public final void setNChangeMode(String str) {
        nChangeMode = str;
    }

    public final String getNContactDetail() {
        return nContactDetail;
    }

    public final void setNContactDetail(String str) {
        nContactDetail = str;
    }

    public final String getNContactPick() {
        return nContactPick;
    }

    public final void setNContactPick(String str) {
        nContactPick = str;
    }

    public final String getNDownload() {
        return nDownload;
    }

    public final void setNDownload(String str) {
        nDownload = str;
    }

    public final String getNFakeCall() {
        return nFakeCall;
    }

    public final void setNFakeCall(String str) {
        nFakeCall = str;
    }

    public final String getNFlashlight() {
        return nFlashlight;
    }

    public final void setNFlashlight(String str) {
        nFlashlight = str;
    }

    public final String getNGeneralSetting() {
        return nGeneralSetting;
    }

    public final void setNGeneralSetting(String str) {
        nGeneralSetting = str;
    }

    public final String getNHelp() {
        return nHelp;
    }

    public final void setNHelp(String str) {
        nHelp = str;
    }

    public final String getNPhotoBackground() {
        return nPhotoBackground;
    }

    public final void setNPhotoBackground(String str) {
        nPhotoBackground = str;
    }

    public final String getNQuickResponse() {
        return nQuickResponse;
    }

    public final void setNQuickResponse(String str) {
        nQuickResponse = str;
    }

    public final String getNRecent() {
        return nRecent;
    }

    public final void setNRecent(String str) {
        nRecent = str;
    }

    public final String getNRingtone() {
        return nRingtone;
    }

    public final void setNRingtone(String str) {
        nRingtone = str;
    }

    public final String getNSetting() {
        return nSetting;
    }

    public final void setNSetting(String str) {
        nSetting = str;
    }

    public final String getNSpeedDial() {
        return nSpeedDial;
    }

    public final void setNSpeedDial(String str) {
        nSpeedDial = str;
    }

    public final String getNSuccess() {
        return nSuccess;
    }

    public final void setNSuccess(String str) {
        nSuccess = str;
    }

    public final String getNVideoBackground() {
        return nVideoBackground;
    }

    public final void setNVideoBackground(String str) {
        nVideoBackground = str;
    }

    public final String getReward() {
        return reward;
    }

    /**
     * A field set to null makes Gson leave its key out when this object is written back to JSON,
     * unless the Gson instance was built with serializeNulls.
     */
    public final void setReward(String str) {
        reward = str;
    }
}
