/*
 * DJ record filled from JSON through Gson, stored through Sugar ORM, and passed between Android
 * components as a Parcelable. The JSON key introduction0 is mapped onto introductionTop, while
 * introduction keeps its own key. writeToParcel and the Parcel constructor move twelve strings in
 * one fixed order, so a new field has to be added to both at the same position. The image URL is
 * private and is read through a getter that turns null into an empty string.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

public class DJ extends SugarRecord implements Parcelable{

    public String idx;
    public String created_uidx;
    public String last_modified_uidx;
    public String type;
    public String name;
    /**
     * Gson fills this field from the JSON key introduction0, not from a key named introductionTop.
     */
    @SerializedName("introduction0")
    public String introductionTop;
    public String introduction;
    public String image_name;
    public String fb_fans_link;
    /**
     * Weight and enable flag are kept as the raw strings received.
     */
    public String weight;
    public String enable;
    private String image_url;

    /**
     * Returns an empty string when no image URL was set, so callers can pass it on without a null
     * check.
     */
    public String getImage_url() {
        return image_url != null ? image_url : "";
    }

    /**
     * Sugar ORM needs a no-argument constructor to build the rows it reads back.
     */
    public DJ() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.created_uidx);
        dest.writeString(this.last_modified_uidx);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.introductionTop);
        dest.writeString(this.introduction);
        dest.writeString(this.image_name);
        dest.writeString(this.fb_fans_link);
        dest.writeString(this.weight);
        dest.writeString(this.enable);
        dest.writeString(this.image_url);
    }

    /**
     * Reads the twelve strings back in the order writeToParcel wrote them.
     */
    protected DJ(Parcel in) {
        this.idx = in.readString();
        this.created_uidx = in.readString();
        this.last_modified_uidx = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.introductionTop = in.readString();
        this.introduction = in.readString();
        this.image_name = in.readString();
        this.fb_fans_link = in.readString();
        this.weight = in.readString();
        this.enable = in.readString();
        this.image_url = in.readString();
    }

    public static final Creator<DJ> CREATOR = new Creator<DJ>() {
        @Override
        public DJ createFromParcel(Parcel source) {
            return new DJ(source);
        }

        @Override
        public DJ[] newArray(int size) {
            return new DJ[size];
        }
    };
}
