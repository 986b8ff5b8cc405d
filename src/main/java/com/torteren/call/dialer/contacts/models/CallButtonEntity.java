/*
 * Gson model for a list of call-button entries, each holding answer, decline, id, is_premium, type
 * and zip values read from JSON plus a CallButtonsType that only code sets. The outer class and
 * its nested Data both implement Serializable, so a filled list can go through Java serialization
 * along with its holder.
 */
package com.torteren.call.dialer.contacts.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torteren.call.dialer.contacts.enums.CallButtonsType;

import java.io.Serializable;
import java.util.List;

public final class CallButtonEntity implements Serializable {

    /**
     * Read from the JSON key data; like every field here it stays null when the key is missing
     * from the response.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public final List<Data> getData() {
        return this.data;
    }

    public final void setData(List<Data> list) {
        this.data = list;
    }

    public static final class Data implements Serializable {

        @SerializedName("answer")
        @Expose
        private String answer;
        private CallButtonsType callButton;

        @SerializedName("decline")
        @Expose
        private String decline;

        @SerializedName("id")
        @Expose
        private String id;

        /**
         * Boxed Integer, so an absent is_premium stays null, and a caller that unboxes it must
         * check for null first.
         */
        @SerializedName("is_premium")
        @Expose
        private Integer isPremium;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("zip")
        @Expose
        private String zip;

        public final String getAnswer() {
            return this.answer;
        }

        public final CallButtonsType getCallButton() {
            return this.callButton;
        }

        public final String getDecline() {
            return this.decline;
        }

        public final String getId() {
            return this.id;
        }

        public final String getType() {
            return this.type;
        }

        public final String getZip() {
            return this.zip;
        }

        /**
         * Returns the raw number from JSON, or null, with no conversion to a boolean.
         */
        public final Integer isPremium() {
            return this.isPremium;
        }

        public final void setAnswer(String answer) {
            this.answer = answer;
        }

        public final void setCallButton(CallButtonsType callButtonsType) {
            this.callButton = callButtonsType;
        }

        public final void setDecline(String decline) {
            this.decline = decline;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setPremium(Integer isPremium) {
            this.isPremium = isPremium;
        }

        public final void setType(String type) {
            this.type = type;
        }

        public final void setZip(String zip) {
            this.zip = zip;
        }
    }
}
