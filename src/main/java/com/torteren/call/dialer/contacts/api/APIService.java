/*
 * Retrofit endpoint declarations for paged JSON catalogs of ringtones and of photo and video
 * backgrounds, plus one call-button style document. Each paged method puts its page number into
 * the file name, so getRingtones(3) requests ringtone-3.json relative to the Retrofit base URL.
 * Callers execute or enqueue the returned Call.
 */
package com.torteren.call.dialer.contacts.api;

import com.torteren.call.dialer.contacts.models.CallButtonEntity;
import com.torteren.call.dialer.contacts.models.PhotoBackgroundEntity;
import com.torteren.call.dialer.contacts.models.RingtoneEntity;
import com.torteren.call.dialer.contacts.models.VideoBackgroundEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface APIService {
    // ringtone
    @GET("ringtone-{page}.json")
    Call<RingtoneEntity> getRingtones(@Path(value = "page", encoded = true) int page);

    // wallpaper
    @GET("image-wallpaper-{page}.json")
    Call<PhotoBackgroundEntity> getPhotoBackgrounds(@Path(value = "page", encoded = true) int page);

    @GET("video-wallpaper-{page}.json")
    Call<VideoBackgroundEntity> getVideoBackgrounds(@Path(value = "page", encoded = true) int page);

    @GET("call-button.json")
    Call<CallButtonEntity> getCallButtonStyle();
}
