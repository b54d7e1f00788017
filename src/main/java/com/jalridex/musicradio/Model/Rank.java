package com.jalridex.musicradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of a rank list, as the rank_url returns it; MusicDialog gets it in its arguments.
 */
public class Rank implements Parcelable {
    /**
     * Gson fills these public fields by name from the rank_url's JSON, so renaming one stops it
     * from being read.
     */
    public String name, singer, album, audio_url;

    /**
     * Gson fills these private fields by reflection too. Code outside reads them only through the
     * getters, which never return null.
     */
    private String image_url, image_url_s;

    public String getImage_url() {
        // Returns "" instead of null, so the URL can go straight to Uri.parse.
        return image_url != null ? image_url : "";
    }

    public String getImage_url_s() {
        return image_url_s != null ? image_url_s : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the fields back in this same order.
        dest.writeString(this.name);
        dest.writeString(this.singer);
        dest.writeString(this.album);
        dest.writeString(this.audio_url);
        dest.writeString(this.image_url);
        dest.writeString(this.image_url_s);
    }

    public Rank() { }

    /**
     * Reads the fields in the same order writeToParcel writes them. A field added to one must go
     * to the other at the same place.
     */
    protected Rank(Parcel in) {
        this.name = in.readString();
        this.singer = in.readString();
        this.album = in.readString();
        this.audio_url = in.readString();
        this.image_url = in.readString();
        this.image_url_s = in.readString();
    }

    public static final Creator<Rank> CREATOR = new Creator<Rank>() {
        public Rank createFromParcel(Parcel source) {
            return new Rank(source);
        }

        public Rank[] newArray(int size) {
            return new Rank[size];
        }
    };
}
