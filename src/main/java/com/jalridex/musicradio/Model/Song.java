/*
 * One song record, with its identifiers, texts, file and web links, and two image URLs. The JSON
 * key "order" is mapped onto sorder. Both image URLs are private and are read through getters that
 * never return null. The thirteen fields are parcelled in one fixed order, which the Parcel
 * constructor repeats.
 */
package com.jalridex.musicradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Song implements Parcelable {
    public String vidx, sidx;
    /**
     * Gson reads and writes this field under the JSON name "order" instead of "sorder".
     */
    @SerializedName("order")
    public String sorder;
    public String name, singer, album, publisher, image_name, file_name,
            web_url, audio_url;

    private String image_url_s, image_url;

    public String getImage_url_s() {
        // A missing small image gives "" so callers do not need a null check.
        return image_url_s != null ? image_url_s : "";
    }

    public String getImage_url() {
        return image_url != null ? image_url : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vidx);
        dest.writeString(this.sidx);
        dest.writeString(this.sorder);
        dest.writeString(this.name);
        dest.writeString(this.singer);
        dest.writeString(this.album);
        dest.writeString(this.publisher);
        dest.writeString(this.image_name);
        dest.writeString(this.file_name);
        dest.writeString(this.web_url);
        // The parcel order differs from the declaration order: both image URLs are written before
        // audio_url. Song(Parcel) reads them in that same order, so any new field must be added at
        // the same position in both methods.
        dest.writeString(this.image_url_s);
        dest.writeString(this.image_url);
        dest.writeString(this.audio_url);
    }

    /**
     * Declaring Song(Parcel) suppresses the implicit no-argument constructor, so this one is
     * declared explicitly.
     */
    public Song() { }

    protected Song(Parcel in) {
        this.vidx = in.readString();
        this.sidx = in.readString();
        this.sorder = in.readString();
        this.name = in.readString();
        this.singer = in.readString();
        this.album = in.readString();
        this.publisher = in.readString();
        this.image_name = in.readString();
        this.file_name = in.readString();
        this.web_url = in.readString();
        this.image_url_s = in.readString();
        this.image_url = in.readString();
        this.audio_url = in.readString();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
