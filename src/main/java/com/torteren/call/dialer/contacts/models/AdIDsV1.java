/*
 * Holds the string values that Gson reads from a JSON object for a second, smaller key set, mapped
 * and exposed the same way as AdIDs. Compared with AdIDs, it adds b_call_back, b_dialer, b_intro,
 * i_overlay, i_splash and n_language and has no numbered keys. Keys it shares with AdIDs, such as
 * app_open, i_announcer or reward, use the same JSON names, so one document can fill both classes,
 * and each class skips the keys it lacks. The two classes are unrelated types, so moving values
 * between them means copying each shared field by hand. Nothing here validates or derives a value,
 * and absent keys stay null.
 */
package com.torteren.call.dialer.contacts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The same serialization rule applies as in AdIDs. No serialVersionUID is declared, so changing
 * the field set changes the computed id and breaks reading back instances written earlier.
 */
public final class AdIDsV1 implements Serializable {
    @SerializedName("app_open")
    @Expose
    private String appOpen;
    /**
     * This key exists only here. Reading the same JSON into AdIDs drops it, because AdIDs maps
     * only n_call_back_1 to n_call_back_5.
     */
    @SerializedName("b_call_back")
    @Expose
    private String bCallBack;
    /**
     * b_dialer is a single unnumbered key. JSON that sends only b_dialer_1 to b_dialer_5 leaves
     * this field null, and AdIDs skips b_dialer itself.
     */
    @SerializedName("b_dialer")
    @Expose
    private String bDialer;
    /**
     * Only this class has the key b_intro, and AdIDs skips it.
     */
    @SerializedName("b_intro")
    @Expose
    private String bIntro;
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
     * The keys i_overlay and i_splash exist only in this class. The other i_ keys here also appear
     * in AdIDs with identical names.
     */
    @SerializedName("i_overlay")
    @Expose
    private String iOverlay;
    @SerializedName("i_setting")
    @Expose
    private String iSetting;
    @SerializedName("i_splash")
    @Expose
    private String iSplash;
    @SerializedName("i_view_background")
    @Expose
    private String iViewBackground;
    @SerializedName("n_announcer")
    @Expose
    private String nAnnouncer;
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
    /**
     * n_language is the one n_ key that AdIDs does not have.
     */
    @SerializedName("n_language")
    @Expose
    private String nLanguage;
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
     * Like every field here, reward is null until the JSON supplies the key or setReward is
     * called.
     */
    @SerializedName("reward")
    @Expose
    private String reward;

    /**
     * The accessors are plain reads and writes, just as in AdIDs. Gson sets the fields by
     * reflection, so it does not call these setters during parsing.
     */
    public final String getAppOpen() {
        return appOpen;
    }

    public final void setAppOpen(String str) {
        appOpen = str;
    }

    public final String getBCallBack() {
        return bCallBack;
    }

    public final void setBCallBack(String str) {
        bCallBack = str;
    }

    /**
     * This returns the one dialer value this class maps. Nothing falls back to AdIDs' numbered
     * dialer keys when it is null.
     */
    public final String getBDialer() {
        return bDialer;
    }

    public final void setBDialer(String str) {
        bDialer = str;
    }

    public final String getBIntro() {
        return bIntro;
    }

    public final void setBIntro(String str) {
        bIntro = str;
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

    public final String getIOverlay() {
        return iOverlay;
    }

    public final void setIOverlay(String str) {
        iOverlay = str;
    }

    public final String getISetting() {
        return iSetting;
    }

    public final void setISetting(String str) {
        iSetting = str;
    }

    public final String getISplash() {
        return iSplash;
    }

    public final void setISplash(String str) {
        iSplash = str;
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

    public final String getNLanguage() {
        return nLanguage;
    }

    public final void setNLanguage(String str) {
        nLanguage = str;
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
     * Storing null is allowed, and later reads then return null, not an empty string. Gson also
     * leaves the key out on serialization unless serializeNulls is enabled.
     */
    public final void setReward(String str) {
        reward = str;
    }
}
