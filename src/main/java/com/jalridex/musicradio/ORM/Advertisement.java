/*
 * Advertisement record stored through Sugar ORM that can also be passed between Android components
 * as a Parcelable. writeToParcel writes eleven strings in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. A new field must
 * therefore go into both methods at the same position. The two image URL fields are private and
 * are read through getters.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Advertisement extends SugarRecord implements Parcelable{

    public String idx;
    public String show_type;
    public String location_type;
    public String name;
    public String begin_time;
    public String end_time;
    public String show_time;
    public String link;
    public String video_url;
    private String banner_url;
    private String image_url;

    /**
     * Returns an empty string when no image URL was set, so callers can use the result without
     * checking for null.
     */
    public String getImage_url() {
        return image_url!=null?image_url : "";
    }

    /**
     * Unlike getImage_url, this returns the stored value unchanged, so it may be null.
     */
    public String getBanner_url() {
        return banner_url;
    }

    /**
     * Sugar ORM needs a no-argument constructor to build the records it reads back.
     */
    public Advertisement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.show_type);
        dest.writeString(this.location_type);
        dest.writeString(this.name);
        dest.writeString(this.begin_time);
        dest.writeString(this.end_time);
        dest.writeString(this.show_time);
        dest.writeString(this.link);
        dest.writeString(this.video_url);
        dest.writeString(this.banner_url);
        dest.writeString(this.image_url);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, ending with banner_url and then
     * image_url.
     */
    protected Advertisement(Parcel in) {
        this.idx = in.readString();
        this.show_type = in.readString();
        this.location_type = in.readString();
        this.name = in.readString();
        this.begin_time = in.readString();
        this.end_time = in.readString();
        this.show_time = in.readString();
        this.link = in.readString();
        this.video_url = in.readString();
        this.banner_url = in.readString();
        this.image_url = in.readString();
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
