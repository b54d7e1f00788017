/*
 * Holds one image as both a Sugar ORM record and a Parcelable; only nidx and image_url go through
 * a parcel, written and read back in that same order.
 */
package com.jalridex.musicradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * One image of a news item or coupon; nidx is the idx of the news item it belongs to.
 */
public class Images extends SugarRecord implements Parcelable {

    public String nidx;
    private String image_url;

    public String getImage_url() {
        // Null becomes an empty string, so callers always get a non-null URL, even for a record
        // saved without one.
        return image_url != null ? image_url : "";
    }

    public Images() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nidx);
        dest.writeString(this.image_url);
    }

    /**
     * Must read the fields in the order writeToParcel wrote them; adding a field means changing
     * both methods together.
     */
    protected Images(Parcel in) {
        this.nidx = in.readString();
        this.image_url = in.readString();
    }

    public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
