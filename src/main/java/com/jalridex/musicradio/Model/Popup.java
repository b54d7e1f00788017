/*
 * Data for one popup: its type, texts, link, start and end times, and image URL. The image URL is
 * private and is read only through a getter that turns an empty value into "". The fields are
 * parcelled in the order listed in writeToParcel and read back in the same order.
 */
package com.jalridex.musicradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalridex.java.lib.Tool.JAVATool;

public class Popup implements Parcelable {
    public String idx, type, title, summary, url, start_time, end_time, target_idx;
    private String image_url;

    public String getImage_url() {
        // This returns "" whenever JAVATool.isStringEmpty reports image_url as empty, and
        // otherwise returns the stored value.
        return JAVATool.isStringEmpty(image_url) ? "" : image_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.url);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // image_url is written last, and Popup(Parcel) reads it last, so the two methods must
        // change together.
        dest.writeString(this.image_url);
    }

    /**
     * Declaring Popup(Parcel) removes Java's implicit no-argument constructor, so this explicit
     * one is needed for code that builds a Popup without a Parcel.
     */
    public Popup() { }

    protected Popup(Parcel in) {
        this.idx = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.url = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.image_url = in.readString();
    }

    public static final Creator<Popup> CREATOR = new Creator<Popup>() {
        public Popup createFromParcel(Parcel source) {
            return new Popup(source);
        }

        public Popup[] newArray(int size) {
            return new Popup[size];
        }
    };
}
