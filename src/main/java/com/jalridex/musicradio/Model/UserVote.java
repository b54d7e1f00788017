/*
 * A single vote, identified only by the string sidx. It goes into a Parcel as that one string and
 * comes back the same way.
 */
package com.jalridex.musicradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserVote implements Parcelable {
    public String sidx;

    /**
     * This builds a vote directly from an id. A null sidx is accepted and parcels as null.
     */
    public UserVote(String sidx) {
        this.sidx = sidx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sidx);
    }

    /**
     * The no-argument constructor is kept alongside the sidx one, because declaring any
     * constructor removes the implicit one.
     */
    public UserVote() {}

    protected UserVote(Parcel in) {
        this.sidx = in.readString();
    }

    public static final Creator<UserVote> CREATOR = new Creator<UserVote>() {
        public UserVote createFromParcel(Parcel source) {
            return new UserVote(source);
        }

        public UserVote[] newArray(int size) {
            return new UserVote[size];
        }
    };
}
