/*
 * Holds the details of the track now playing, all kept as strings, including the UTC timestamp,
 * the play offset and the duration in milliseconds. It parcels its six fields in one fixed order.
 * No numeric parsing happens here, so whoever reads the offset or duration has to convert them.
 */
package com.jalridex.musicradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class NowPlay implements Parcelable {

    public String timestamp_utc;
    public String title, artists, album;
    public String play_offset_ms, duration_ms;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timestamp_utc);
        dest.writeString(this.title);
        dest.writeString(this.artists);
        dest.writeString(this.album);
        // The offset and duration travel as text, so a value that is not a number passes through
        // unchecked.
        dest.writeString(this.play_offset_ms);
        dest.writeString(this.duration_ms);
    }

    /**
     * Used by Gson; unparcelling goes through NowPlay(Parcel).
     */
    public NowPlay() {
    }

    /**
     * All six fields are strings, so reading them in a different order from writeToParcel would
     * not fail. It would silently swap values, for example title with artists.
     */
    protected NowPlay(Parcel in) {
        this.timestamp_utc = in.readString();
        this.title = in.readString();
        this.artists = in.readString();
        this.album = in.readString();
        this.play_offset_ms = in.readString();
        this.duration_ms = in.readString();
    }

    public static final Creator<NowPlay> CREATOR = new Creator<NowPlay>() {
        public NowPlay createFromParcel(Parcel source) {
            return new NowPlay(source);
        }

        public NowPlay[] newArray(int size) {
            return new NowPlay[size];
        }
    };
}
