/*
 * Gson model for a paged video-background response holding a status string, a have_next_page flag
 * and a list of items. Each item carries a video string, a thumbnail string and an is_premium
 * flag. Every field is a reference type, so a key absent from the JSON leaves its field null.
 */
package com.torteren.call.dialer.contacts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class VideoBackgroundEntity implements Serializable {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    /**
     * Boxed Integer that stays null without the key, so a caller must null-check it before using
     * it to decide on another page.
     */
    @SerializedName("have_next_page")
    @Expose
    private Integer haveNextPage;

    @SerializedName("status")
    @Expose
    private String status;

    public final List<Data> getData() {
        return this.data;
    }

    public final Integer getHaveNextPage() {
        return this.haveNextPage;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setData(List<Data> list) {
        this.data = list;
    }

    public final void setHaveNextPage(Integer haveNextPage) {
        this.haveNextPage = haveNextPage;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * One element of data; video and thumbnail are independent strings, and nothing here requires
     * both to be present.
     */
    public static final class Data {

        @SerializedName("is_premium")
        @Expose
        private Integer isPremium;

        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

        @SerializedName("video")
        @Expose
        private String video;

        public final String getThumbnail() {
            return this.thumbnail;
        }

        public final String getVideo() {
            return this.video;
        }

        /**
         * Returns the raw Integer, not a boolean, and gives null when is_premium was absent.
         */
        public final Integer isPremium() {
            return this.isPremium;
        }

        public final void setPremium(Integer isPremium) {
            this.isPremium = isPremium;
        }

        public final void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public final void setVideo(String video) {
            this.video = video;
        }
    }
}
