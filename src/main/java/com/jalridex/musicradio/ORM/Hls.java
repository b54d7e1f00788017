/*
 * One HLS stream entry, holding its location, bitrate and URL, stored through Sugar ORM and passed
 * as a Parcelable. The parcel carries location, kbps as an int, and url, and the Parcel
 * constructor reads them back in that order.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

public class Hls extends SugarRecord implements Parcelable {

    public String location;
    /**
     * Bitrate as a whole number; it is 0 until something sets it.
     */
    public int kbps;
    public String url;

    /**
     * Setter for location, the same field that is written to and read from the parcel.
     */
    public void setLoc(String location){
        this.location = location;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.location);
        dest.writeInt(this.kbps);
        dest.writeString(this.url);
    }

    public Hls() {
    }

    /**
     * Reads location, kbps and url back in the order writeToParcel wrote them.
     */
    protected Hls(Parcel in) {
        this.location = in.readString();
        this.kbps = in.readInt();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<Hls> CREATOR = new Parcelable.Creator<Hls>() {
        @Override
        public Hls createFromParcel(Parcel source) {
            return new Hls(source);
        }

        @Override
        public Hls[] newArray(int size) {
            return new Hls[size];
        }
    };
}
